/*
 * Reads company records from the Firma table on a Session that the singleton opens for itself and
 * closes in close. getFirmaRef turns a company type and number into a reference. getFirmaByGuid
 * and getJednostkaMacierzysta build an ImportPart through fillFirma and first ask
 * ImportPartHierarchyLevel for the configured level. At store level the parent flag comes from
 * byTypFirmy equal to 10; at other levels it comes from byJednostkaMacierzysta equal to 1. A
 * missing row is reported as SQLException.
 */
package pl.peltero.transfer.imports;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.db.PreparedQuery;
import pl.peltero.db.Session;
import pl.peltero.tools.ResourceCloser;

public class ImportPartLookup extends ConnectionDependentSingleton {

	private static ImportPartLookup instance;
	
	/**
	 * Lazy singleton; close releases its session and resets the instance, so the next call opens a
	 * fresh session.
	 */
	public static ImportPartLookup getInstance() {
		if (instance == null)
			instance = new ImportPartLookup();
		return instance;
	}

	protected void close() throws Exception {
		ResourceCloser.close(session);
		instance = null;
	}
	
	private LinkedHashMap<String, ImportPart> cache = new LinkedHashMap<String, ImportPart>();
	/**
	 * Owned by this instance and separate from any caller's session.
	 */
	private Session session; 
	
	/**
	 * Konstruktor prywatny pozwala uniknąć tworzenia instancji z zewnątrz.
	 * Istnieje tylko środek dostępu - metoda getInstance().
	 */
	private ImportPartLookup() {
		super();
		cache = new LinkedHashMap<String, ImportPart>();
		session = new Session();
	}
	
	/**
	 * Metoda resetująca cache.
	 */
	public void clearCache() {
		cache.clear();
	}

	public long getFirmaRef(TypFirmy firmaType, String firmaId) throws SQLException {
		return getFirmaRef(firmaType, firmaId, false);
	}

	/**
	 * Queries Firma on each call; the first matching row wins, and no match raises SQLException
	 * naming the number.
	 */
	public long getFirmaRef(TypFirmy firmaType, String firmaId, boolean useCache)
				throws SQLException {
		useCache = false;
		
		Long firmaRef = null;
		PreparedQuery query = null;
		ResultSet rs = null;

		try {
			query = session.createPreparedQuery(
						"\n select lFirmaRef from Firma\n" +
						" where byTypFirmy = ? and iNrFirmy = ?");
			query.setInt(1, firmaType.intVal());
			query.setString(2, firmaId);
			rs = query.executeQuery();

			if (rs.next()) {
				firmaRef = new Long(rs.getLong("lFirmaRef"));
			} else {
				throw new SQLException("Brak firmy o numerze: " + firmaId + ".");
			}
		} finally {
			if (rs != null)
				rs.close();

			if (query != null)
				query.close();
		}

		return firmaRef;
	}

	public ImportPart getFirmaByGuid(String guid) throws SQLException {
		return getFirmaByGuid(guid, false);
	}

	public ImportPart getFirmaByGuid(String guid, boolean useCache)
				throws SQLException {
		
		ImportPart firma = null;

		if (useCache) {
			throw new RuntimeException("Cache not implemented.");
		}

		if (firma == null) {
			// The same alias, jednostkaMacierzysta, is put on a different column per level so
			// fillFirma reads one name; at store level the select holds "byTypFirmy
			// jednostkaMacierzysta".
			boolean site = ImportPartHierarchyLevel.getInstance().getSite() == ImportPartHierarchyLevel.Sklep ? true : false;
			String sqlJMColumn;

			if (site) { 
				sqlJMColumn = "byTypFirmy";
			} else {
				sqlJMColumn = "byJednostkaMacierzysta";
			}

			PreparedQuery query = null;
			ResultSet rs = null;

			try {
				query = session.createPreparedQuery("" 
						+ " select lFirmaRef, sKrNazwa, iNrFirmy, byTypFirmy, " + sqlJMColumn + " jednostkaMacierzysta, guid"
						+ " from Firma" 
						+ " where guid = ?"
				);
				query.setString(1, guid);
				rs = query.executeQuery();

				// Only the first row with this GUID is used; none raises SQLException.
				firma = new ImportPart();

				if (rs.next()) {
					fillFirma(firma, rs, site);
				} else {
					throw new SQLException("Nie znaleziono firmy o identyfikatorze " + guid
								+ ".");
				}
			} finally {
				if (rs != null)
					rs.close();

				if (query != null)
					query.close();
			}

			if (useCache) 
				cache.put(guid, firma);
		}

		return firma;
	}

	private void fillFirma(ImportPart firma, ResultSet rs, boolean site)
			throws SQLException {
		
		firma.setGuid(rs.getString("guid"));
		firma.setFirmaRef(new Long(rs.getLong("lFirmaRef")));
		firma.setKrNazwa(rs.getString("sKrNazwa"));
		firma.setNrFirmy(new Long(rs.getInt("iNrFirmy")));
		firma.setTypFirmy(TypFirmy.getTypFirmy(rs.getInt("byTypFirmy")));
		// Mirrors the column chosen in the query: store level needs the value 10, and other levels
		// need 1.
		firma.setJednostkaMacierzysta(site ? rs.getInt("jednostkaMacierzysta") == 10 : rs.getInt("jednostkaMacierzysta") == 1);
	}

	public ImportPart getJednostkaMacierzysta() throws SQLException {
		ImportPart firma = null;
		// At store level the parent unit is the first row whose byTypFirmy is 10; elsewhere it is
		// the first row whose byJednostkaMacierzysta is 1.
		boolean site = ImportPartHierarchyLevel.getInstance().getSite() == ImportPartHierarchyLevel.Sklep ? true : false;
		String sqlJMColumn;

		if (site) { 
			sqlJMColumn = "byTypFirmy";
		} else {
			sqlJMColumn = "byJednostkaMacierzysta";
		}

		PreparedQuery q = null;
		ResultSet rs = null;

		try {
			q = session.createPreparedQuery(
					"\n select lFirmaRef, sKrNazwa, iNrFirmy, byTypFirmy, " + sqlJMColumn + " jednostkaMacierzysta, guid\n" +
					" from Firma where " + sqlJMColumn + " = ?");
			q.setInt(1, site ? 10 : 1);
			rs = q.executeQuery();

			firma = new ImportPart();

			if (rs.next()) {
				fillFirma(firma, rs, site);
			} else {
				throw new SQLException("Nie znaleziono jednostki macierzystej.");
			}
		} finally {
			if (rs != null)
				rs.close();

			if (q != null)
				q.close();
		}

		return firma;
	}	
	
}
