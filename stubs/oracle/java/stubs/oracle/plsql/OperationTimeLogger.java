// Stand-in for the database package OPERATION_TIME_LOGGER (the store's check of the client's clock).
package stubs.oracle.plsql;

import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;

public final class OperationTimeLogger {
	/** CHECK_AND_LOG(operation, info, clientTime, computer, userId): ORA-20110 when the client's date is not the server's. */
	public static int checkAndLog(String operation, String info, Date clientTime, String computer, Long userId) throws SQLException {
		if (clientTime == null || !clientTime.toLocalDate().equals(LocalDate.now()))
			throw Plsql.error(20110, "Niezgodność czasu klienta (" + clientTime + ") z czasem serwera.");
		return 0;
	}

	private OperationTimeLogger() {
	}
}
