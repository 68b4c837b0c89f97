/*
 * Lists the additional measure units of one product, looked up by its article index through a
 * subquery on towar, using one statement prepared at construction and released by close().
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.JednostkaMiary;

public class MeasureUnitsDao implements AutoCloseable{

	private NamedFieldQuery getAdditionalMeasureUnitsQuery;

	public MeasureUnitsDao(ISession session) throws SQLException{
		// When no towar row has the given index, the subquery yields null, the equality matches
		// nothing and the query returns no rows.
		getAdditionalMeasureUnitsQuery = session.createNamedFieldQuery("select nJm, dPrzelicznikJm2base, lTowarRef from jmiar where lTowarRef = (select lTowarRef from towar where sartindex = :product_index)");
	}


	public List<JednostkaMiary> getAdditionalMeasureUnits(String productIndex)	throws SQLException{
		getAdditionalMeasureUnitsQuery.setString("product_index", productIndex);
		ResultSet resultSet = getAdditionalMeasureUnitsQuery.executeQuery();
		List<JednostkaMiary> result = new ArrayList<JednostkaMiary>();
		JednostkaMiary currentMeasureUnit;
		while(resultSet.next()){
			currentMeasureUnit = new JednostkaMiary();
			currentMeasureUnit.setNjm(resultSet.getInt("nJm"));
			currentMeasureUnit.setDprzelicznik(resultSet.getDouble("dPrzelicznikJm2base"));
			currentMeasureUnit.setLtowarref(resultSet.getLong("lTowarRef"));
			result.add(currentMeasureUnit);
		}
		// Returns an empty list, never null, when the product has no units or is unknown.
		return result;
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(getAdditionalMeasureUnitsQuery);

	}

}
