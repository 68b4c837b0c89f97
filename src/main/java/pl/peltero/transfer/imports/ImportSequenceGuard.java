/*
 * Decides whether a sequential import's number follows the last row in the imports table for the
 * same source company and import type. checkIfNextInSequence reads that row and analyzeResult
 * derives the expected number; a matching import must not be dated more than a second before the
 * stored one, and a lower number passes only when the setup allows repeats, which sets
 * repeatedImport for the caller.
 */
package pl.peltero.transfer.imports;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.db.PreparedQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

/**
 * Sprawdzenie, czy dany import jest kolejnym importem w sekwencji importów ze źródła
 */

final class ImportSequenceGuard {

	private boolean repeatedImport;
	/**
	 * Sprawdza, czy numer importu jest kolejnym spodziewanym numerem i czy data importu nie jest wcześniejsza
	 * niż data poprzedniego importu.
	 * @param fileHeaderData - dane nagłówka pliku importu
	 * @param imp - obiekt importu
	 * @throws ImportException gdy import nie jest kolejnym w sekwencji
	 */
	public void checkIfNextInSequence(FileHeaderData fileHeaderData, Import imp) throws ImportException {
		// The first branch takes the row with the highest nimportnumber for the company and type;
		// the second is a fallback row (number 0, time 0, status IMPORTED). Ordering by
		// orderColumn and keeping rownum = 1 returns the real row when one exists, so the query
		// always yields one row and a first import is expected to be number 1.
		String sql = ""
		+ "select numer, czaswygenerowania, nstatus from ("
		+ "select 0 orderColumn, n.numer, i.dczaswygenerowaniaeksportu czaswygenerowania, i.nstatus"
		+ " from ("
		+ "select max(nimportnumber) numer from imports where lfirmaref = ? and simporttype = ?"
		+ ") n, "
		+ "imports i "
		+ "where n.numer = i.nimportnumber and i.lfirmaref = ? and i.simporttype = ? "
		+ "union all "
		+ "select 1 orderColumn, 0 numer, 0 czaswygenerowania, "+ImportStatus.IMPORTED+" nstatus "
		+ "from dual "
		+ "order by orderColumn) where rownum = 1";

		PreparedQuery query = null;
		ResultSet result = null;
		try {
			try {
				query = imp.getSession().createPreparedQuery(sql);
				// Company and type are bound twice because they filter both the max subquery and
				// the joined imports rows.
				query.setLong(1, imp.getSourceFirmaRef());
				query.setString(2, imp.getImportType().getName());
				query.setLong(3, imp.getSourceFirmaRef());
				query.setString(4, imp.getImportType().getName());
				result = query.executeQuery();

				result.next();
				analyzeResult(result, fileHeaderData);
			} catch (SQLException e) {
				String message = Messages.tr("Wystąpił niespodziewany błąd podczas wykonywania zapytania sql: {0}", StackTrace.toString(e));
				throw new ImportException(message);
			}
		} finally {
			try {
				if (result != null) result.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				String message = Messages.tr("Wystąpił niespodziewany błąd podczas wykonywania zapytania sql: {0}", StackTrace.toString(e));
				throw new ImportException(message);
			}
		}
	}

	public boolean isRepeatedImport() {
		return repeatedImport;
	}

	/**
	 * True only when Parametry programu / Importy / <import name> / Zezwalaj na powtórzenie
	 * importu exists and is set; hasKey guards each level so a missing key gives false.
	 */
	private boolean allowRepeatedImport(final String importName) throws SQLException {
		SetupKey importKey = new NewSetupKey().get("Parametry programu").get("Importy");
		return importKey.hasKey(importName) &&
				importKey.get(importName).hasKey("Zezwalaj na powtórzenie importu") &&
				importKey.get(importName).get("Zezwalaj na powtórzenie importu").getBoolean();
	}

	private void analyzeResult(ResultSet result, FileHeaderData fileHeaderData) throws SQLException, ImportException {

		repeatedImport = false;

		int expectedNumber;

		Integer transferNumber = fileHeaderData.getTransferNumber();
		// The last stored number is expected again unless it finished as IMPORTED: last 7 IMPORTED
		// expects 8, last 7 PARTIALLY_IMPORTED expects 7. An unknown status code from
		// ImportStatus.get becomes ImportException.
		expectedNumber = result.getInt(1);
		try {
			ImportStatus readStatus = ImportStatus.get(result.getInt(3));
			if (readStatus == ImportStatus.IMPORTED) expectedNumber++;
		} catch(RuntimeException e) {
			throw new ImportException(e.getMessage());
		}

		if(expectedNumber == transferNumber) {

			//Sprawdzenie warunku numeracji kolejno: DATA(poprzedni) <= DATA(obecny)
			Date transferTimeDate = fileHeaderData.getTransferDate();
			double transferTime = DateTime.getTDateTime(transferTimeDate);

			double precedingTransferTime = result.getDouble(2);

			// Tolerancja jednej sekundy wyrażona w dniach: 1 / (24 * 3600)
			double zaokraglenie = 0.00001157407407407407407407;

			// Fails when the stored time is later than this file's by more than the tolerance,
			// both in days: stored 100.5 against file 100.49999 differs by 0.00001 and passes.
			if ((precedingTransferTime - transferTime - zaokraglenie) > 0) {
				String message = Messages.tr(" Import pochodzi z błędnego zbioru importów."
						+ "Zachowana data ({0}) wykonania"
						+ " importu o numerze {1} jest datą "
						+ "późniejszą niż data ({2}) wczytywanego importu ({3})."
						+ " [Różnica = {4}]",
						DateTime.getDate(precedingTransferTime).toString(),
						Integer.toString(expectedNumber),
						DateTime.getDate(transferTime).toString(),
						transferNumber.toString(),
						(precedingTransferTime - transferTime));

				throw new ImportException(message);
			}
		} else {
			// Off-sequence numbers pass only when repeats are allowed and the number is below the
			// expected one: expecting 8, number 5 is a repeat, while number 9 always fails.
			if (!allowRepeatedImport(fileHeaderData.getImportType().getName()) || transferNumber >= expectedNumber) {
				String message = Messages.tr("Numer importu {0} nie jest spodziewanym numerem {1}.", transferNumber.toString(), Integer.toString(expectedNumber));
				throw new ImportException(message);
			}
			repeatedImport = true;
		}
	}
}
