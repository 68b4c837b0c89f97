/*
 * Hands out zero-padded product indexes by calling the GETWOLNYINDEX database function through a
 * single prepared procedure held in a lazily created singleton. Each call passes the last numeric
 * index returned as the search start, so successive calls move forward. close releases the session
 * and drops the instance, so the next getInstance starts again from the configured minimum.
 */
package pl.peltero.business.towar;

import java.sql.SQLException;
import java.sql.Types;

import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.db.Session;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;

public final class TowarArtIndexGenerator extends ConnectionDependentSingleton {

	private static TowarArtIndexGenerator instance;

	public static TowarArtIndexGenerator getInstance() throws SQLException {
		if (instance == null) {
			instance = new TowarArtIndexGenerator();
		}
		return instance;
	}

	public String generate() throws SQLException {
		return padIndexWithZeros(generateNextFreeIndex());
	}

	@Override
	protected void close() throws Exception {
		ResourceCloser.close(session);
		instance = null;
	}

	private String generateNextFreeIndex() throws SQLException {
		sp.registerOutParameter(1, Types.VARCHAR);
		sp.setLong(2, searchFromIndex);
		sp.setInt(3, localIndexLength);
		sp.execute();
		String newArtIndex = sp.getString(1);
		try {
			searchFromIndex = Integer.parseInt(newArtIndex);
		} catch (NumberFormatException e) {
			// indeks nienumeryczny -- punkt startowy wyszukiwania pozostaje bez zmian
		}
		return newArtIndex;
	}

	private String padIndexWithZeros(String newArtIndex) {
		StringBuffer buf = new StringBuffer(newArtIndex);
		for (int i = newArtIndex.length(); i < localIndexLength; i++) {
			// With a local length of 6, "42" becomes "000042". A result already at or over the
			// length is returned unchanged.
			buf.insert(0, "0");
		}
		return buf.toString();
	}

	private TowarArtIndexGenerator() throws SQLException {
		// The session field initializer has already run before this body, so the procedure can be
		// prepared here even though the fields are declared below.
		sp = session.createStoredProc("{?= call GETWOLNYINDEX(?, ?)}");
	}

	private Session session = new Session();
	private StoredProc sp;
	private int localIndexLength = ProductIndexConfig.localLength();
	private int searchFromIndex = ProductIndexConfig.getMinimumIndex();
}
