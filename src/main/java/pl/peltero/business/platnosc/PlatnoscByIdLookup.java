/*
 * Caches each Platnosc row's guid-to-lplatnoscref pair during init, so getPlatnoscRefById answers
 * without querying. init must run first, because the map is null until then.
 */
package pl.peltero.business.platnosc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import pl.peltero.db.ISession;
import pl.peltero.db.PreparedQuery;
import pl.peltero.tools.StackTrace;

public class PlatnoscByIdLookup implements AutoCloseable {

	private HashMap<String, Long> mapIdToRef;

	public void init(ISession session) {
		try (PreparedQuery qryPlatnoscById = session.createPreparedQuery("select lplatnoscref, guid from Platnosc");) {
			mapIdToRef = new HashMap<>();
			ResultSet rs = qryPlatnoscById.executeQuery();
			while (rs.next()) {
				// A repeated guid keeps the last row read, and an SQL NULL lplatnoscref is stored
				// as 0 by getLong.
				mapIdToRef.put(rs.getString("guid"), rs.getLong("lplatnoscref"));
			}
		} catch (SQLException ex) {
			throw new RuntimeException(StackTrace.toString(ex));
		}
	}

	public Long getPlatnoscRefById(String id) {
		// Returns null for a guid that was absent when init ran.
		return mapIdToRef.get(id);
	}

	@Override
	public void close() {
		// no need

	}

}
