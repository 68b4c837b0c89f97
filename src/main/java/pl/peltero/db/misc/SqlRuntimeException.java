/*
 * Carries an SQLException through code that cannot throw checked exceptions and keeps its database
 * error code readable.
 */
package pl.peltero.db.misc;

import java.sql.SQLException;

import lombok.NonNull;

public class SqlRuntimeException extends RuntimeException {
	private final int errorCode;

	public SqlRuntimeException(@NonNull SQLException e) {
		super(e);
		errorCode = e.getErrorCode();
	}
	public int getErrorCode() {
		return errorCode;
	}
}
