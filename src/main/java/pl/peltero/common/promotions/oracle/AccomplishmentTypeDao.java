/*
 * Resolves an accomplishment type id by xml_name and inserts a new row when none exists. It uses
 * two named queries that the constructor prepares and close closes together.
 */
package pl.peltero.common.promotions.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.common.promotions.IAccomplishmentTypeDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;

public class AccomplishmentTypeDao implements IAccomplishmentTypeDao {

	private NamedFieldQuery select, insert;

	public AccomplishmentTypeDao(ISession session) throws SQLException {
		select = session.createNamedFieldQuery(""
			+ "\n select pat.accomplishment_type_id"
			+ "\n from promotion_accomplishment_type pat"
			+ "\n where pat.xml_name = :xml_name");

		// The insert computes the new id in the same statement as one more than the current
		// maximum, for example 7 when the highest id is 6.
		insert = session.createNamedFieldQuery(""
			+ "\n insert into promotion_accomplishment_type"
			+ "\n (accomplishment_type_id, xml_name)"
			+ "\n select max(accomplishment_type_id) + 1, :xml_name"
			+ "\n from promotion_accomplishment_type");
	}

	@Override
	public Integer getAccomplishmentTypeId(String xmlName) throws SQLException {
		select.setString("xml_name", xmlName);
		ResultSet rs = select.executeQuery();
		if(rs.next()) {
			return rs.getInt("accomplishment_type_id");
		}

		insert.setString("xml_name", xmlName);
		Assert.assertTrue(insert.executeUpdate() == 1);
		// After the insert, the recursive call re-runs the select, which now finds the new row and
		// returns its id.
		return getAccomplishmentTypeId(xmlName);
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(select);
		ResourceCloser.close(insert);
	}
}
