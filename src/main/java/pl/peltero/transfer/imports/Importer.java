/*
 * Static entry points that take the ConnectionHolder instance, delegate to ImportFacade and commit
 * its connection only when the delegate returns normally; on an exception the commit is skipped
 * and try-with-resources still closes the holder. processImportFile passes the status code
 * through.
 */
package pl.peltero.transfer.imports;

import pl.peltero.db.ConnectionHolder;

public class Importer {

	/**
	 * Metoda która wykonuje faktyczny przebieg procesu analizy plików importowych
	 */
	public static void analyzeImportList(final String fileId, final String locale) throws Exception {

		try (final ConnectionHolder connectionHolder = ConnectionHolder.getInstance()) {
			ImportFacade.analyzeImportList(fileId, locale);
			connectionHolder.getConnection().commit();
		}
	}

	public static int processImportFile(
			final String fileId,
			final long userId,
			final double importTime,
			final String locale,
			final String filePath,
			final String fileDescription) throws Exception {

		try (final ConnectionHolder connectionHolder = ConnectionHolder.getInstance()) {
			final int status = ImportFacade.processImportFile(fileId, userId, importTime, locale, filePath, fileDescription);
			connectionHolder.getConnection().commit();
			return status;
		}

	}
}
