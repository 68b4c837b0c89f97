/*
 * Callback that builds an object of type T for a table from a session.
 */
package pl.peltero.db.misc;

import java.sql.SQLException;

import pl.peltero.db.Session;

@FunctionalInterface
public interface StatementCreator<T> {
	T create(String table, Session session) throws SQLException;
}
