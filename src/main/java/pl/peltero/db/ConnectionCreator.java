/*
 * Opens JDBC connections after loading the named driver class, always with auto-commit switched
 * off, so callers must commit their work themselves. Any failure, including a missing driver, is
 * rethrown as a RuntimeException whose message carries the stack trace text.
 */
package pl.peltero.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import pl.peltero.tools.StackTrace;

public final class ConnectionCreator {
	
	public static Connection create(String dbDriver, String dbUrl) {
		return create(dbDriver, dbUrl, new Properties());
	}
	
	public static Connection create(String dbDriver, String dbUrl, String dbUser, String dbPassword) {
		Properties props = new Properties();
		
		// Properties.setProperty rejects a null user or password with an exception, which the
		// overload below does not catch.
		props.setProperty("user", dbUser);
		props.setProperty("password", dbPassword);
		
		return create(dbDriver, dbUrl, props);
	}

	public static Connection create(String dbDriver, String dbUrl, Properties props) {
		try {
			Class.forName(dbDriver);
			Connection conn = DriverManager.getConnection(dbUrl, props);
			conn.setAutoCommit(false);
			return conn;
		}
		catch (Throwable e) {
			throw new RuntimeException("Nie można nawiązać połączenia JDBC: \"" + StackTrace.toString(e) + "\".");
		}
	}
	
	private ConnectionCreator() {
	}
}
