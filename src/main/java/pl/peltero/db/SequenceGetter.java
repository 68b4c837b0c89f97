/*
 * Reads successive values of the named sequence by running one prepared select of its nextval from
 * dual per get call, and reuses that query until close releases it.
 */
package pl.peltero.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.tools.ResourceCloser;

public class SequenceGetter implements ISequenceGetter {
	
	private NamedFieldQuery selectNextVal;

	public SequenceGetter(ISession session,String name) throws SQLException {
		selectNextVal = session.createNamedFieldQuery("select " + name + ".nextval from dual");
	}
	
	public long get() throws SQLException {
		ResultSet rset = selectNextVal.executeQuery();
		rset.next();
		return rset.getLong("nextval");
	}

	public void close() throws SQLException {
		ResourceCloser.close(selectNextVal);		
	}

}
