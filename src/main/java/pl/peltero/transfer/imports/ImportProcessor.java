/*
 * Runs one import file into the database. processImportFile opens a session, a database logger,
 * the Import and a history logger, checks the CRC, then reads the file (through gzip when
 * GZIPUtils detects it) and feeds it to Parser with a RootXMLHandler built around a HeaderHandler.
 * That handler holds a FileHeaderObserver, which checks the header against the file description,
 * fills the source and destination data of the shared Import and, for sequential imports, asks
 * ImportSequenceGuard whether the number comes next. The result is the integer code of an
 * ImportStatus.
 */
package pl.peltero.transfer.imports;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import lombok.val;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.common.IHistoryChangesLogger;
import pl.peltero.common.ILogger;
import pl.peltero.db.DBHistoryChangesLogger;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.DebugTextLogger;
import pl.peltero.tools.ExceptionMessageEncoder;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.TimeCheck;
import pl.peltero.tools.compression.GZIPUtils;
import pl.peltero.transfer.imports.handlers.HeaderHandler;
import pl.peltero.transfer.imports.handlers.RootXMLHandler;
import pl.peltero.transfer.imports.parser.engine.Parser;
import pl.peltero.transfer.imports.tools.CrcChecker;
import pl.peltero.transfer.imports.types.IImportType;

public class ImportProcessor {
	/**
	 * Checks a parsed header against the file description and company records; each mismatch
	 * throws ImportException with a translated message before any source or destination value is
	 * written into imp.
	 */
	private class FileHeaderObserver implements IFileHeaderObserver {
		private final Import imp;
		String fileDescription;

		FileHeaderObserver(final Import imp, final String fileDescription) {
			this.imp = imp;
			this.fileDescription = fileDescription;
		}

		@Override
		public void onHeaderParsed(final FileHeaderData fileHeaderData) throws ImportException {
			val fileDesc = FileDescription.parse(fileDescription);
			// The sequential flag is set first because the source-number, import-number and
			// sequence checks below read it back from imp.
			imp.setSequential(fileDesc.isSequential());

			final ImportPart sourceFirma, destinationFirma;
			try {
				sourceFirma = ImportPartLookup.getInstance().getFirmaByGuid(fileHeaderData.getSourceGuid());
				destinationFirma = ImportPartLookup.getInstance().getFirmaByGuid(fileHeaderData.getDestinationGuid());
			} catch (final SQLException e) {
				throw new ImportException(StackTrace.toString(e));
			}
			val site = ImportPartHierarchyLevel.getInstance().getSite();

			if (!fileDesc.getMainImportFolder().equalsIgnoreCase(fileDesc.getImportType().getSourceFolderName())) {
				throw new ImportException(Messages.tr("Nieprawidłowy folder dla typu importu."));	}

			// The import folder name is read as a company number; Long.parseLong throws
			// NumberFormatException for a non-numeric name, even for non-sequential imports where
			// the number is never compared.
			Long folderFirmaNr = Long.parseLong(fileDesc.getImportFolder());
			if (imp.isSequential() && !sourceFirma.getNrFirmy().equals(folderFirmaNr)) {
				throw new ImportException(Messages.tr("Niezgodność numeru źródła importu."));	}

			if (!fileHeaderData.getImportType().getName().equals(fileDesc.getImportType().getName())) {
				throw new ImportException(Messages.tr("Niezgodność typu importu (nagłówek: ''{0}'')(plik: ''{1}'').",
						fileHeaderData.getImportType().getName(), fileDesc.getImportType().getName()));	}

			if (imp.isSequential() && fileHeaderData.getTransferNumber().intValue() != fileDesc.getImportNumber().intValue()) {
				throw new ImportException(Messages.tr("Niezgodność numeru importu."));	}

			if (!destinationFirma.isJednostkaMacierzysta()) {
				throw new ImportException(Messages.tr("Nieprawidłowy odbiorca importu.")); }

			IImportType importType = fileHeaderData.getImportType();
			if (!importType.getDestinationLevels().contains(site)) {
				throw new ImportException(Messages.tr("Nieprawidłowy poziom hierarchii odbiorcy.")); }

			// A null source type accepts any source company: with null the first comparison is
			// true, but the null check makes the whole test false.
			if (importType.getSourceFirmaType() != sourceFirma.getTypFirmy() && importType.getSourceFirmaType() != null ) {
				throw new ImportException(Messages.tr("Nieprawidłowy typ źródła importu."));
			}

			// The destination type must equal the import type's, with one exception: an import
			// meant for Sklep is also accepted by a SklepMacierzysty destination.
			if (importType.getDestinationFirmaType() != destinationFirma.getTypFirmy()
					&& !(importType.getDestinationFirmaType() == TypFirmy.Sklep && destinationFirma.getTypFirmy() == TypFirmy.SklepMacierzysty)) {
				throw new ImportException(Messages.tr("Nieprawidłowy typ odbiorcy importu."));
			}

			// These values are stored before the sequence check because ImportSequenceGuard
			// queries by imp.getSourceFirmaRef().
			imp.setDestinationFirmaRef(destinationFirma.getFirmaRef());
			imp.setDestinationGuid(destinationFirma.getGuid());
			imp.setDestinationNrFirmy(destinationFirma.getNrFirmy());

			imp.setSourceFirmaRef(sourceFirma.getFirmaRef());
			imp.setSourceGuid(sourceFirma.getGuid());
			imp.setSourceNrFirmy(sourceFirma.getNrFirmy());

			imp.getLogger().logInfo(fileHeaderData.getImportType().toString());

			if (imp.isSequential()) {
				val guard = new ImportSequenceGuard();
				guard.checkIfNextInSequence(fileHeaderData, imp);
				// checkIfNextInSequence throws when the number is out of order, so reaching this
				// line means the import is either next or an allowed repeat of an older number.
				imp.setRepeated(guard.isRepeatedImport());
			}
		}

	}

	public int processImportFile(
			final String fileId, final long userId, final double importTime, final String locale, final String filePath, final String fileDescription,
			final Map<String, Object> repository) throws Exception {
		// The locale is set first so every Messages.tr text produced during this call uses it.
		Messages.setLocale(locale);

		var importStatus = ImportStatus.NOT_IMPORTED;
		val debugTextLogger = new DebugTextLogger();

		// The nested resources close in reverse order (history logger, Import, logger, session),
		// so the logger and session are still open while Import closes.
		try (ISession session = new Session()) {
			try (ILogger logger = new DBLogger(session, "{12AED1A5-CC50-4D9A-8421-762357021F43}", fileId, "Import java'owy.", userId)) {
				try (final Import imp = new Import(session, logger, debugTextLogger, userId, importTime, fileId, repository)) {
					try (IHistoryChangesLogger historyChangesLogger = new DBHistoryChangesLogger(session)) {
						imp.setHistoryChangesLogger(historyChangesLogger);

						logger.logInfo("Zainicjowano log [" + DateFormat.getDateTimeInstance().format(new Date()) + "]");

						try {
							final File file = new File(filePath);
							TimeCheck.check("Import Java", file.getName(), userId);

							// The CRC setup flag is handed to CrcChecker; a false result from
							// checkCrc stops the import before the file is opened for reading.
							val shouldCheckCrc = new NewSetupKey()
									.get("Parametry programu", "Importy", "Sprawdzanie sumy CRC")
									.getBoolean();

							val crcChecker = new CrcChecker(file, shouldCheckCrc);
							if (!crcChecker.checkCrc()) {
								throw new ImportException(Messages.tr("Kod CRC niezgodny z kodem z nazwy pliku."));
							}

							final int bufferSize = 1048576;
							try (final FileInputStream fis = new FileInputStream(file)) {
								try (final BufferedInputStream bis = new BufferedInputStream(fis, bufferSize)) {
									// Compressed files are read through GZIPInputStream over the 1
									// MiB buffer, other files straight from the buffer.
									try(final InputStream is = GZIPUtils.isGzipFile(file) ? new GZIPInputStream(bis) : bis) {
										final HeaderHandler headerHandler = new HeaderHandler(imp);
										headerHandler.setObserver(new FileHeaderObserver(imp, fileDescription));

										final Parser parser = new Parser(new RootXMLHandler(imp, headerHandler), logger, debugTextLogger);

										logger.logInfo("Rozpoczęcie przetwarzania pliku " + filePath + " [" + DateFormat.getDateTimeInstance().format(new Date()) + "]");
										logger.logInfo("");

										try {
											parser.parse(is);
											importStatus = imp.getImportController().getImportStatus();
										} catch (FinishProcessWithoutErrorException finished) {
											var msg = (finished.getMessage() == null) ? "" : finished.getMessage();
											logger.logInfo(msg);
											importStatus = ImportStatus.ALREADY_IMPORTED;
										}

										logger.logInfo("");
										logger.logInfo("Zakończono przetwarzanie [" + DateFormat.getDateTimeInstance().format(new Date()) + "]");
									}

								}
							}
						} catch (final Exception e) {
							// Any failure while checking or parsing is logged in full as a
							// critical error, then rethrown with its message passed through
							// ExceptionMessageEncoder and the original exception as cause.
							final StringWriter stringWriter = new StringWriter();
							e.printStackTrace(new PrintWriter(stringWriter));
							logger.logCriticalError(stringWriter.toString());

							if (imp.getImportController() != null) {
								importStatus = imp.getImportController().getImportStatus();
							}

							throw new Exception(ExceptionMessageEncoder.encode(e.getMessage()), e);
						}
					}
				}
			}
		}

		// Returns the numeric code, e.g. 1 for IMPORTED or 4 for ALREADY_IMPORTED.
		return importStatus.status();
	}
}
