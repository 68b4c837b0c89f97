/*
 * Reports the fixed importer and protocol versions and the database patch version, read once from
 * patchversion with the newest deploymentdate first and cached in a static field.
 */
package pl.peltero.transfer.imports;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;

public class ImporterInfo {
	public static String getVersion() {
		return "1.0";
	}

	public static String getProtocolVersion() {
		return "1.0";
	}

	private static String dbVersion;

	public static String getDBVersion(final ISession session) throws SQLException {
		if (dbVersion != null) {
			return dbVersion;
		}

		// Cached as empty before the query, so an empty patchversion table yields an empty string
		// on this and every later call.
		dbVersion = "";
		String sql = "select versionnumber from patchversion pv\n"
				+ " order by deploymentdate desc";

		try(NamedFieldQuery query = session.createNamedFieldQuery(sql)) {
			ResultSet resultSet = query.executeQuery();
			if (resultSet.next()) {
				dbVersion = resultSet.getString("versionnumber");
			}
		}

		return dbVersion;

	}
}
