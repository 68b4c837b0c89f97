/*
 * Command-line entry point for stocktaking settlement. main requires exactly seven key=value
 * arguments, installs a connection built from the driver and connection strings into the shared
 * ConnectionHolder, and then calls reckonUp. reckonUp runs ReckonupFacade and commits on the
 * holder's connection. The holder is closed afterwards in either case, and no commit happens if
 * the facade throws.
 */
package pl.peltero.business.stocktakings;

import pl.peltero.db.ConnectionCreator;
import pl.peltero.db.ConnectionHolder;

public class Stocktakings {

	public static void main(String[] args) throws Exception {
		String sDriver = null;
		String sConnection = null;
		long lStocktakingRef = 0;
		long nUserRef = 0;
		long lLocationRef = 0;
		double nCommitTime = 0;
		String locale = null;
		// Only the count is checked here; with a repeated key the later value wins and the unset
		// key keeps its initial null or 0.
		if (args.length != 7) {
			throw new Exception("Błąd. Liczba argumentów: " + args.length);
		}
		for (int i = 0; i < args.length; i++) {
			// Keys are matched case-insensitively, but each value is cut from the original
			// argument after the first '=', so "Locale=PL" yields "PL" with its case kept.
			String sTmp = args[i].toLowerCase();
			String sArg = args[i].substring(args[i].indexOf("=") + 1);
			if (sTmp.startsWith("driver="))
				sDriver = sArg;
			else if (sTmp.startsWith("connection="))
				sConnection = sArg;
			else if (sTmp.startsWith("stocktakingref="))
				lStocktakingRef = Long.valueOf(sArg);
			else if (sTmp.startsWith("userref="))
				nUserRef = Integer.valueOf(sArg);
			else if (sTmp.startsWith("locationref="))
				lLocationRef = Long.valueOf(sArg);
			else if (sTmp.startsWith("committime="))
				nCommitTime = Double.valueOf(sArg);
			else if (sTmp.startsWith("locale="))
				locale = sArg;
			else
				throw new Exception("Błędny parametr wywołania: " + sTmp);
		}
		ConnectionHolder conHolder = ConnectionHolder.getInstance();
		conHolder.reset(ConnectionCreator.create(sDriver, sConnection));
		reckonUp(lStocktakingRef, nUserRef, lLocationRef, nCommitTime, locale);
	}

	public static void reckonUp(long lStocktakingRef, long nUserRef, long lLocationRef, double nCommitTime, String locale) throws Exception {
		try (ConnectionHolder conHolder = ConnectionHolder.getInstance()) {
			ReckonupFacade.reckonup(lStocktakingRef, nUserRef, lLocationRef, nCommitTime, locale);
			conHolder.getConnection().commit();
		}
	}
}
