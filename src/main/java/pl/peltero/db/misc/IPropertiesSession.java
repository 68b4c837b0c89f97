/*
 * Declares typed access to properties keyed by a string id, plus lock and exists, on a closeable
 * query; the boolean and long setters take the value before the id, unlike setString.
 */
package pl.peltero.db.misc;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;

public interface IPropertiesSession extends ICloseableQuery {
	public void lock(String id) throws SQLException;
	public String getString(String id) throws SQLException;
	public void setString(String id, String value) throws SQLException;
	public boolean getBoolean(String id) throws SQLException;
	public void setBoolean(boolean value, String id) throws SQLException; 
	public long getLong(final String id) throws SQLException;
	public void setLong(final long value, final String id) throws SQLException;
	public boolean exists(final String id) throws SQLException;
}
