package pl.peltero.db.misc;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

/**
 * Klasa obsługuje zapis i odczyt zawartości plików z tabeli databasefile.
 */
public class DatabaseFileDao implements AutoCloseable {
	private final NamedFieldQuery selectQuery;
	private final NamedFieldQuery mergeQuery;
	
	private static final String SELECT_SQL = "\n select xml_content from databasefile where sidentifier = :id";
	/**
	 * Upsert keyed by id. It always resets xml_content to an empty CLOB, and the content is then
	 * written through the locator.
	 */
	private static final String MERGE_SQL =
		"\n merge into databasefile df\n using (select :id id, :description description from dual) data\n on (df.sidentifier = data.id)\n" +
		" when matched then\n" +
		"  update set df.sdescription = data.description, df.xml_content = empty_clob()\n" +
		" when not matched then\n" +
		"  insert (sidentifier, sdescription, xml_content)\n" +
		"  values(data.id, data.description, empty_clob())";
	
	/**
	 * Tworzy obiekt.
	 * @param session sesja bazy danych.
	 * @throws SQLException 
	 */
	public DatabaseFileDao(ISession session) throws SQLException {
		// Both statements are prepared once, reused by every call and released in close().
		selectQuery = session.createNamedFieldQuery(SELECT_SQL);
		mergeQuery = session.createNamedFieldQuery(MERGE_SQL);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.AutoCloseable#close()
	 */
	@Override
	public void close() throws Exception {
		ResourceCloser.close(selectQuery);
		ResourceCloser.close(mergeQuery);
	}

	/**
	 * Umożliwia odczyt zawartości pliku z tabeli databasefile.
	 * 
	 * @param id identyfikator pliku.
	 * @return zawartość pliku.
	 * @throws SQLException 
	 */
	public String get(String id) throws SQLException {
		// Throws a RuntimeException when no row has this id.
		selectQuery.setString("id", id);
		return LobAccessor.getClob(selectQuery, "xml_content");
	}
	
	/**
	 * Umożliwia zapis zawartości pliku o identyfikatorze id do tabeli databasefile.
	 * Jeżeli plik już istnieje, to aktualizuje jego opis i zawartość.
	 * 
	 * @param id identyfikator pliku.
	 * @param description opis pliku.
	 * @param xmlContent zawartość pliku.
	 * @throws SQLException 
	 */
	public void save(String id, String description, String xmlContent) throws SQLException {
		// The merge must run first so that the row and its empty CLOB exist. Writing over an
		// emptied CLOB also leaves no tail from longer earlier content.
		mergeQuery.setString("id", id);
		mergeQuery.setString("description", description);
		mergeQuery.execute();
		
		selectQuery.setString("id", id);
		LobAccessor.setClob(selectQuery, "xml_content", xmlContent);
	}
}
