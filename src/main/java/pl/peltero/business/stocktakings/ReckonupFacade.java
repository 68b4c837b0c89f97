/*
 * Settles one stocktaking inside its own database session. The five-argument entry point sets the
 * message locale, then opens a Session, a DBLogger and a DBHistoryChangesLogger bound to that
 * session, reads the server time and hands everything to Reckonup.reckonupStocktaking. The
 * four-argument overload always uses the locale "pl". Runtime failures are rethrown through
 * ExceptionConstructor with an encoded message, and the three resources close in reverse order of
 * opening.
 */
package pl.peltero.business.stocktakings;

import java.util.Date;

import pl.peltero.common.IHistoryChangesLogger;
import pl.peltero.common.ILogger;
import pl.peltero.db.DBHistoryChangesLogger;
import pl.peltero.db.DBLogger;
import pl.peltero.db.Session;
import pl.peltero.db.SystemDate;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ExceptionConstructor;
import pl.peltero.tools.ExceptionMessageEncoder;
import pl.peltero.tools.TimeCheck;
import pl.peltero.tools.Tools;

public class ReckonupFacade {

	/**
	 * Operation identifier given to the DBLogger, so log entries of every settlement run share it.
	 */
	private static final String RECKONUP_OPERATION_ID = "{6FBD9B3C-4510-4753-BD4C-E0DCC735E214}"; 
	
	public static void reckonup(long lStocktakingRef, long nUserRef, long lLocationRef, double nCommitTime) throws Exception {
		reckonup(lStocktakingRef, nUserRef, lLocationRef, nCommitTime, "pl");
	}

	public static void reckonup(long lStocktakingRef, long nUserRef, long lLocationRef, double nCommitTime, String locale) throws Exception {
		Messages.setLocale(locale);
		// Log key made of the stocktaking id, the commit time rounded to six decimal places and
		// the user id, joined by slashes.
		String logId = Long.toString(lStocktakingRef) + "/" + Tools.round(nCommitTime, 6) + "/" + Long.toString(nUserRef);
		try (Session session = new Session();
				ILogger logger = new DBLogger(session, RECKONUP_OPERATION_ID, logId, "Inwentaryzacja", nUserRef);	
				IHistoryChangesLogger historyChangesLogger = new DBHistoryChangesLogger(session)) {
			// Time is taken from the database through the session, not from the local clock, and
			// is passed to Reckonup.
			Date serverTime = SystemDate.getCurrentSysdate(session);
			TimeCheck.check("Stocktaking reckonup", Long.toString(lStocktakingRef), nUserRef);
			Reckonup r = new Reckonup(session, nUserRef, lLocationRef, serverTime, logger, historyChangesLogger);
			r.reckonupStocktaking(lStocktakingRef);
		} catch (RuntimeException e) {
			String msg = ExceptionMessageEncoder.encode(e.getMessage());
			throw ExceptionConstructor.newInstance(e, msg);
		}
	}
}
