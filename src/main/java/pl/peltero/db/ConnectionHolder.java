/*
 * Holds the process-wide JDBC connection and the singletons that depend on it. Closing rolls back
 * uncommitted work, closes and forgets the registered singletons, and then closes the connection,
 * ignoring failures at every step.
 */
package pl.peltero.db;

import java.sql.Connection;
import java.util.LinkedList;
import java.util.List;

public final class ConnectionHolder implements AutoCloseable {
	
	public void reset(Connection connection) {
		// The previous connection is rolled back and closed before the new one is stored.
		close();
		this.connection = connection;
	}
	
	@Override
	public void close() {
		if (connection != null) {
			try {
				connection.rollback();
			} catch (Exception e) {
				// błąd rollbacku nie przerywa zamykania połączenia
			}
			
			try {
				closeDependentSingletons();
			} catch (Exception e) {
			}
			
			try {
				connection.close();
			} catch (Exception e) {
			}

			connection = null;
		}
	}
	
	private void closeDependentSingletons() {
		for (ConnectionDependentSingleton dependentSingleton : dependentSingletons) {
			try {
				dependentSingleton.close();
			} catch (Exception e) {
				// połykamy
			}
		}
		
		// The list is cleared so that singletons created later register again against the next
		// connection.
		dependentSingletons.clear();
		
		// wycofanie niezatwierdzonych zmian po zamknięciu singletonów
		try {
			connection.rollback();
		} catch (Exception e) {
		}
	}
	
	public boolean hasConnection() {
		return connection != null;
	}
	
	
	public Connection getConnection() {
		if (!hasConnection()) {
			// Throws until reset has supplied a connection, and again after close().
			throw new RuntimeException("Nie zainicjowano połączenia z bazą danych.");
		}
		
		return connection;
	}
	
	void registerDependentSingleton(ConnectionDependentSingleton singleton) {
		dependentSingletons.add(singleton);
	}
	
	private Connection connection;
	
	private final List<ConnectionDependentSingleton> dependentSingletons = new LinkedList<>();
	
	
	// Singleton
	
	private static ConnectionHolder instance;
	
	public static ConnectionHolder getInstance() {
		if (instance == null) {
			instance = new ConnectionHolder();
		}
		
		return instance;
	}
	
	private ConnectionHolder() {
	}
}
