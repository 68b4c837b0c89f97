package pl.peltero.db.misc;

import java.sql.SQLException;

import lombok.NonNull;
import lombok.SneakyThrows;

/**
 * Unchecked wrapper that keeps the vendor error code so callers can branch without unwrapping.
 */
public class SqlRuntimeException extends RuntimeException {
	private final int errorCode;

	@SneakyThrows
	public SqlRuntimeException(@NonNull SQLException e) {
		super(e);
		errorCode = e.getErrorCode();
		// A lock conflict (ORA-00054), a key violation (ORA-02291/02292) or a user error (ORA-20000..20999)
		// goes on as the SQLException itself, to the callers that catch it and test its code.
		if (errorCode == 54 || errorCode == 2291 || errorCode == 2292 || errorCode / 1000 == 20)
			throw e;
	}
	public int getErrorCode() {
		return errorCode;
	}
}
