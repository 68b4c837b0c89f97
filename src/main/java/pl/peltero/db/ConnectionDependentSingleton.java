/*
 * Each instance registers itself with ConnectionHolder, which closes it together with the
 * connection.
 */
package pl.peltero.db;

public abstract class ConnectionDependentSingleton {
	
	protected abstract void close() throws Exception;

	protected ConnectionDependentSingleton() {
		ConnectionHolder.getInstance().registerDependentSingleton(this);
	}
}
