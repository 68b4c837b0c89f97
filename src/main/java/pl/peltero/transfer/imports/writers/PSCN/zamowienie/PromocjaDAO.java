/*
 * Looks up a promotion's LPROMOCJAREF by its GUID through a query prepared once in the constructor
 * and reused for each call.
 */
package pl.peltero.transfer.imports.writers.PSCN.zamowienie;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;

public class PromocjaDAO {
	private NamedFieldQuery update;
	private NamedFieldQuery insert;
	private NamedFieldQuery promocjaLookup;

	public PromocjaDAO(Import imp) throws Exception {
		update = imp.getSession().createNamedFieldQuery("");
		insert = imp.getSession().createNamedFieldQuery("");
		promocjaLookup = imp.getSession().createNamedFieldQuery("select LPROMOCJAREF from promocja where sguid = :SGUID");
	}

	/**
	 * Returns the ref from the first matching row, or 0 when no promotion has that GUID. The
	 * caller cannot tell a missing promotion from a stored ref of 0.
	 */
	public long getPromocjaRefByGuid(String guid) throws SQLException {
		promocjaLookup.setString("SGUID", guid);
		ResultSet rs = promocjaLookup.executeQuery();
		if (rs.next()) {
			return rs.getLong("LPROMOCJAREF");
		}
		return 0;
	}

	public boolean update(String guid) throws SQLException {
		return update.executeUpdate() > 0;
	}

	public void insert(String guid) throws SQLException {
		insert.executeUpdate();
	}
}
