package pl.peltero.db.misc;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;

/**
 * Celem klasy jest uproszczenie dostępu do LOB.
 */
public class LobAccessor {
	/**
	 * Zwraca zawartość Clob.
	 * 
	 * @param query zapytanie wybierające.
	 * @param field nazwa/alias pola.
	 * 
	 * @return zawartość Clob.
	 * 
	 * @throws SQLException 
	 */
	public static String getClob(NamedFieldQuery query, String field) throws SQLException {
		// Only the first row is used. An empty result raises an unchecked RuntimeException, not an
		// SQLException.
		ResultSet rs = query.executeQuery();
		if (rs.next() == false)
			throw new RuntimeException("getClob failed - empty ResultSet");
		
		Clob clob = rs.getClob(field);
		// JDBC LOB positions start at 1. The cast limits the read to Integer.MAX_VALUE characters.
		return clob.getSubString(1, (int)clob.length());
	}
	
	/**
	 * Zwraca zawartość Blob.
	 * 
	 * @param query zapytanie wybierające.
	 * @param field nazwa/alias pola.
	 * 
	 * @return zawartość Blob.
	 * 
	 * @throws SQLException 
	 */
	public static byte[] getBlob(NamedFieldQuery query, String field) throws SQLException {
		ResultSet rs = query.executeQuery();
		if (rs.next() == false)
			throw new RuntimeException("getBlob failed - empty ResultSet");
		
		Blob blob = rs.getBlob(field);
		return blob.getBytes(1, (int)blob.length());
	}
	
	/**
	 * Zapisuje wartość do Clob.
	 * 
	 * @param query zapytanie wybierające.
	 * @param field nazwa/alias pola.
	 * @param value zawartość Clob.
	 * 
	 * @throws SQLException 
	 */
	public static void setClob(NamedFieldQuery query, String field, String value) throws SQLException {
		ResultSet rs = query.executeQuery();
		if (rs.next() == false)
			throw new RuntimeException("setClob failed - empty ResultSet");
		
		Clob clob = rs.getClob(field);
		// Overwrites from the first character without truncating. A shorter value leaves the old
		// tail unless the CLOB was emptied beforehand.
		clob.setString(1, value);
	}
	
	/**
	 * Zapisuje wartość do Blob.
	 * 
	 * @param query zapytanie wybierające.
	 * @param field nazwa/alias pola.
	 * @param value zawartość Blob.
	 * 
	 * @throws SQLException 
	 */
	public static void setBlob(NamedFieldQuery query, String field, byte[] value) throws SQLException {
		ResultSet rs = query.executeQuery();
		if (rs.next() == false)
			throw new RuntimeException("setBlob failed - empty ResultSet");
		
		Blob blob = rs.getBlob(field);
		// Like setClob, this overwrites from byte 1 and keeps any longer old tail.
		blob.setBytes(1, value);
	}
}
