/*
 * Runs JDBC lambdas, rethrowing any SQLException wrapped in SqlRuntimeException so callers need no
 * checked handling: call for void work, callWithReturn for a result.
 */
package pl.peltero.db.misc;

import java.sql.SQLException;

import lombok.NonNull;

public class SqlExceptionTranslator {

	public static void call(@NonNull CallWithException f) {
		// Only SQLException is caught; unchecked exceptions from f pass through unwrapped.
		try {
			f.call();
		} catch (SQLException e) {
			throw new SqlRuntimeException(e);
		}
	}

	@FunctionalInterface
	public static interface CallWithException {
		public void call() throws SQLException;
	}

	public static <T> T callWithReturn(@NonNull CallWithExceptionT<T> f) {
		try {
			return f.call();
		} catch (SQLException e) {
			throw new SqlRuntimeException(e);
		}
	}

	@FunctionalInterface
	public static interface CallWithExceptionT<T> {
		public T call() throws SQLException;
	}
}
