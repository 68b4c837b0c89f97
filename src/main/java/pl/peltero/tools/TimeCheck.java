/*
 * Checks that the local clock agrees with the server before an operation is allowed. At store
 * organization level, the check is delegated to a database procedure that also logs the operation
 * with the user and computer name. At every other level, the client time is compared with the
 * server's current date against a tolerance read from the setup. A mismatch raises an exception
 * either way.
 */
package pl.peltero.tools;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Map;

import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.db.Session;
import pl.peltero.db.StoredProc;
import pl.peltero.db.SystemDate;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.convert.DateTime;

public final class TimeCheck {

	private TimeCheck() {
	}

	/**
	 * Wewnątrz operation_time_logger lub poprzez sprawdzenie jawne kontroluj czas poprzez sprawdzenie czasu systemowego serwera .
	 * @param operationType               Typ operacji.
	 * @param info                        Dodatkowa informacja opisująca sesję.                
	 * @param userId                      ID użytkownika                       
	 */
	public static void check(String operationType, String info, long userId) throws Exception {
		if (OrganizationLevel.getOrganizationLevel() == OrganizationLevel.Store)
			checkByOperationTimeLoggerPlSql(operationType, info, userId);
		else
			checkTimeDifference();
	}
	
	/**
	 * Wywołuje procedurę wewnętrzną sprawdzającą czas.
	 */
	private static void checkByOperationTimeLoggerPlSql(String operationType, String info, long userId) throws SQLException {
		// Each call opens its own session, and try-with-resources closes the procedure and the
		// session afterwards.
		try (Session session = new Session();
				StoredProc proc = session.createStoredProc(
						"{:return_value = call operation_time_logger.check_and_log(:operation_type, :info, :system_time, :windows_compname, :user_id)}")) {
			proc.setString("operation_type", operationType);
			proc.setString("info", info);
			// The client's current time is sent so the procedure can compare it with the database
			// clock.
			proc.setDate("system_time", new Date());
			proc.setString("windows_compname", getWindowsComputerName());			
			proc.setLong("user_id", userId);
			proc.registerOutParameter("return_value", Types.NUMERIC);
			try {
				proc.executeObsolete();
			} catch (SQLException e) {
				// Only this error code becomes a TimeCheckError with a user-facing message. Any
				// other SQLException is rethrown unchanged.
				if (e.getErrorCode() == 20110)
					throw new TimeCheckError(Messages.tr("Została wykryta niezgodność czasu. Operacja została zablokowana. Skontaktuj się z serwisem."));
				else
					throw e;
			}
		}
	}
	
	private static String getWindowsComputerName() {
		Map<String, String> env = System.getenv();
		  
		// Falls back to fixed text when the variable is absent, so the procedure never receives
		// null.
		if (env.containsKey("COMPUTERNAME"))
		    return env.get("COMPUTERNAME");
		  
		return "Unknown computer name";
	}
	
	private static void checkTimeDifference() throws Exception {
		// kontroluj czas poprzez sprawdzenie czasu systemowego serwera
		Date clientTime = new Date();
		Date serverTime;
		try (Session session = new Session()) {
			serverTime = SystemDate.getCurrentSysdate(session);
		}

		// The tolerance is read from the setup in whole minutes.
		int toleranceInMinutes = new NewSetupKey().get("Parametry programu").get("Inne").get("Tolerancja różnicy czasu klient-serwer").getInt();

		// Minutes are turned into a fraction of a day by multiplying by 1/1440. Example: a
		// tolerance of 5 allows about 0.00347, and the direction of the difference does not
		// matter.
		if (Math.abs(DateTime.getTDateTime(serverTime).doubleValue()
				- DateTime.getTDateTime(clientTime).doubleValue()) > toleranceInMinutes * (1.0 / 1440.0))
			throw new Exception("Niezgodność czasu klienta (" + clientTime + ") z czasem serwera (" + serverTime + ").");
	}

}
