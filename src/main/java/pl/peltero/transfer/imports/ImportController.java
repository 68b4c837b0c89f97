/*
 * Keeps one import run in step with its row in the Imports table, so a later run of the same
 * import reads back how far an earlier one got and an already loaded import is not loaded again.
 * onStartImport reads the commit batch size from setup and then calls readImportData, which finds
 * or inserts the row and restores the committed count. The importer then reports each entity
 * through onEntityProcessStart, onEntityProcessed or onEntitySkipped, and calls
 * onEntitiesTypeProcessed and onEndImport. storeImportData writes the count and status to the row
 * and commits the shared session, with registered observers called around the commit. All
 * callbacks share the two counters, so onStartImport must run first.
 */
package pl.peltero.transfer.imports;

import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.firma.HqCompanyPackageManager;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.convert.DateTime;

public class ImportController implements IImportController {

	/**
	 * Entities per transaction; it stays null until onStartImport sets it, so getCommitFrequency
	 * must not be called before then.
	 */
	private Long commitFrequency; // czestotliwosc commitow
	/**
	 * Count written to nRecordsImported: restored from an existing Imports row on start and set to
	 * entitiesProcessed on each store.
	 */
	private long entitiesCommitted; // liczba poprawnie zcommitowanych encji
	private long entitiesProcessed; // liczba przetworzonych encji
	/**
	 * Key of the Imports row that every update targets; readImportData sets it from an existing
	 * row or from ImportsSequence.
	 */
	private Long importRef; // referencja do tabeli imports
	private ImportStatus importStatus; // obecny status importu
	private Import imp; // import na ktorym dzialamy...
	private ISession session;
	// Obserwatorzy czestotliwosci commitow
	private Set<ICommitObserver> commitObservers = new HashSet<ICommitObserver>();
	private Set<IEntitiesEndObserver> entitiesEndObservers = new HashSet<IEntitiesEndObserver>();
	
	public ImportController(Import imp) {
		this.imp = imp;
		this.session = imp.getSession();
	}
	
	/**
	 * Metoda inicjalizujaca
	 */
	public void onStartImport() throws Exception {
		SetupKey key = new NewSetupKey().get("Parametry programu").get("Importy");
		if (key.hasKey("Liczba encji zapisywanych w transakcji"))
			this.commitFrequency = key.get("Liczba encji zapisywanych w transakcji").getLong();
		
		// A missing, zero or negative setting falls back to 1500 entities per commit.
		if (this.commitFrequency == null || this.commitFrequency <= 0)
			this.commitFrequency = 1500L;
		
		// Counters are reset before readImportData, which may raise entitiesCommitted to the count
		// stored by an earlier run.
		this.entitiesProcessed = 0;
		this.entitiesCommitted = 0;
		
		readImportData(imp);
	}
	
	/**
	 * Inkrementuje liczbe aktualnie przetworzonych encji
	 */
	public void onEntityProcessed() {
		this.entitiesProcessed++;
	}
	
	/**
	 * Sprawdza czy nastapil moment commitu
	 */
	public void onEntityProcessStart() throws Exception {
		// Commits on entry to the entity that starts a new batch: with frequency 1500, processed =
		// 1500 fires the check when entity 1501 begins, then again at 3000; it never fires before
		// the first entity because processed is 0.
		if (this.entitiesProcessed>0 && this.entitiesProcessed%this.commitFrequency==0) {
			this.importStatus = ImportStatus.PARTIALLY_IMPORTED;
			storeImportData();
		}
	}
	
	/**
	 * Sprawdza czy nastapil moment kolejnego przetworzenia elementow danego typu
	 */
	public void onEntitiesTypeProcessed() throws Exception {
		// Stores only when something was counted since the last store: processed 3200 with
		// committed 3000 notifies the end observers and commits, while 3000 against 3000 does
		// nothing.
		if (this.entitiesProcessed > this.entitiesCommitted) {
			for (IEntitiesEndObserver observer : entitiesEndObservers) {
				observer.onEntitiesEnd();
			}
			this.importStatus = ImportStatus.PARTIALLY_IMPORTED;
			storeImportData();
		}
	}
	
	/**
	 * Pominieta encja rowniez zwieksza liczbe przetworzonych encji
	 */
	public void onEntitySkipped() {
		this.entitiesProcessed++;
	}
	
	/**
	 * Oznacza import jako zakonczony i zapisuje jego stan
	 */
	public void onEndImport() throws Exception {
		// The only place the controller writes status IMPORTED, which readImportData treats as
		// already loaded on any later attempt.
		this.importStatus = ImportStatus.IMPORTED;
		storeImportData();
	}
	
	/**
	 * Metoda wskazujaca czy liczba przetworzonych encji nie jest mniejsza
	 * od liczby zacommitowanych encji
	 */
	public boolean isImportable() {
		// True once this run's count reaches the count restored from the Imports row: restored
		// 5000 with processed 4999 gives false, and 5000 gives true.
		return this.entitiesProcessed >= this.entitiesCommitted; 
	}
	
	/**
	 * Metoda czytajaca dane o liczbie przetworzonych encji i czy bylo
	 * juz importowanie tego samego  
	 * @param imp ImportEntity
	 */
	private void readImportData(Import imp) throws Exception {
		// For the PSCN import type, checkStoreTables runs for the source company number before the
		// row lookup, and the manager is closed even if the check throws.
		if ("PSCN".equals(imp.getImportType().getName())) {
			HqCompanyPackageManager packageManager = new HqCompanyPackageManager(session);
			try {
				packageManager.checkStoreTables(imp.getSourceNrFirmy().intValue());
			} finally {
				packageManager.close();
			}
		}
		
		PreparedQuery q;
		
		// Defaults kept when the import is repeated or no row is found.
		this.importStatus = ImportStatus.NOT_IMPORTED;
		this.entitiesCommitted = 0;
		
		// A repeated import neither reads nor inserts an Imports row, so its counters start at
		// zero.
		if (imp.isRepeated()) 
			return;
		
		// Sequential imports are matched by company, import type and number, and the others by
		// identifier; ImportInfoProvider uses the same keys.
		if (imp.isSequential()) {
			q = session.createPreparedQuery(
				"\n select lImportRef, nStatus, nRecordsImported\n"+
				" from Imports\n"+
				" where lFirmaRef = ?\n" +
				"   and sImportType = ?\n"+
				"   and nImportNumber = ?");
			q.setLong(1, imp.getSourceFirmaRef());
			q.setString(2, imp.getImportType().getName());
			q.setLong(3, imp.getTransferNumber().longValue());
		} else {
			q = session.createPreparedQuery(
			"\n select lImportRef, nStatus, nRecordsImported\n"+
			" from Imports\n"+
			" where sIdentifier = ?");
			q.setString(1, imp.getImportId());
		}
		
		try {
		ResultSet rs = q.executeQuery();
		try {
		// Only the first matching row is used; its status and committed count are restored so
		// counting continues from that count.
		if (rs.next()) {
			importStatus = ImportStatus.get(rs.getInt("nStatus"));
			// Either way the run stops here: ImportException when the setup flag is set, otherwise
			// FinishProcessWithoutErrorException.
			if (importStatus==ImportStatus.IMPORTED) {
				String message = Messages.tr("Import o danym GUID: {0} został już wcześniej wczytany.", imp.getImportId());
				boolean isError = new NewSetupKey().get("Parametry programu").get("Importy").get("Błąd gdy wcześniej wczytano plik importowy").getBoolean();
				if (isError)
					throw new ImportException(message);
				else
					throw new FinishProcessWithoutErrorException(message);
			} else {
				entitiesCommitted = rs.getLong("nRecordsImported");
				importRef = rs.getLong("lImportRef");
			}
		} else {
			// No row yet, so one is inserted with status NOT_IMPORTED and zero committed, keyed by
			// the next ImportsSequence value.
			NamedFieldQuery uq = session.createNamedFieldQuery(
	      "\n insert into Imports\n" +
	      "   (lImportRef\n" +
	      "     , lFirmaRef\n" +
	      "     , sImportType\n" +
	      "     , nImportNumber\n" +
	      "     , nStatus\n" +
	      "     , nRecordsImported\n" +
	      "     , sIdentifier\n" +
	      "     , lUzytkRef\n" +
	      "     , czas\n" +
	      "     , dczaswygenerowaniaeksportu\n" +
	      "     , protocolVersion\n" +
	      "     , clientVersion\n" +
	      "     , dbVersion\n" +
	      "     , clientProtocolVersion\n" +
	      "   ) values\n" +
	      "   (:lImportRef\n" +
	      "     , :lFirmaRef\n" +
	      "     , :sImportType\n" +
	      "     , :nImportNumber\n" +
	      "     , :nStatus\n" +
	      "     , :nRecordsImported\n" +
	      "     , :sIdentifier\n" +
	      "     , :lUzytkRef\n" +
	      "     , :czas\n" +
	      "     , :dczaswygenerowaniaeksportu\n" +
	      "     , :protocolVersion\n" +
	      "     , :clientVersion\n" +
	      "     , :dbVersion\n" +
	      "     , :clientProtocolVersion\n" +
	      "   )"
			);
			try {
				SequenceGetter sg = new SequenceGetter(session, "ImportsSequence");
				try {
					this.importRef = sg.get();
				} finally {
					sg.close();
				}
				uq.setLong("lImportRef", this.importRef);
				uq.setLong("lFirmaRef", imp.getSourceFirmaRef());
				uq.setString("sImportType", imp.getImportType().getName());
				uq.setInt("nImportNumber", imp.getTransferNumber());
				uq.setInt("nStatus", this.importStatus.status());
				uq.setLong("nRecordsImported", entitiesCommitted);
				uq.setString("sIdentifier", imp.getImportId());
				uq.setLong("lUzytkRef", imp.getUzytkownikRef());
				uq.setDouble("czas", imp.getCzasImportu());
				uq.setDouble("dczaswygenerowaniaeksportu", DateTime.getTDateTime(imp.getTransferDate()));
				uq.setString("protocolVersion", imp.getProtocolVersion());
				uq.setString("clientVersion", ImporterInfo.getVersion());
				uq.setString("dbVersion", ImporterInfo.getDBVersion(session));
				uq.setString("clientProtocolVersion", ImporterInfo.getProtocolVersion());
				uq.executeUpdate();
			} finally {
				uq.close();
			}
			// Committing here makes the new row durable before any entity is processed, so later
			// storeImportData updates find it by importRef.
			session.commit();
		}
		} finally {
			rs.close();
		}
		} finally {
			q.close();
		}
	}
	
	/**
	 * Metoda odpowiedzialna za zapisanie liczby poprawnie zaimportowanych
	 * encji. Ta metoda bedzie commitowac, wiec trzeba przeciez zmienic statusy... 
	 */
	private void storeImportData() throws Exception {
		// The processed count becomes the committed one before the write, so skipped entities are
		// included in nRecordsImported.
		entitiesCommitted = entitiesProcessed;
		// Repeated imports skip the intermediate writes and commits; only the final IMPORTED store
		// reaches the update.
		if (imp.isRepeated()&&importStatus!=ImportStatus.IMPORTED)
			return;
		PreparedQuery q = session.createPreparedQuery(
			"\n update Imports\n" +
			" set nStatus = ?\n" +
			" , nRecordsImported = ?\n" +
			" , czasZakonczenia = ?\n" +
			" , exportedDataDate = ?\n" +
			" where lImportRef = ?"
		);
		try {
			q.setInt(1, importStatus.status());
			q.setLong(2, entitiesCommitted);
			q.setDouble(3, DateTime.getCurrentTDateTime());
			
			// Written as null when the import has no exported data date; otherwise it is converted
			// like the other dates.
			Double value = null;
			if (imp.getExportedDataDate()!=null)
				value = DateTime.getTDateTime(imp.getExportedDataDate());
			
			q.setDouble(4, value);
			
			q.setLong(5, this.importRef);
			q.executeUpdate();
		} finally {
			q.close();
		}
		
		// Observers run immediately around the session commit, which also commits whatever else
		// was written on this session since the previous commit.
		for (ICommitObserver observer : this.commitObservers) {
			observer.beforeCommit();
		}
		
		session.commit();
		
		for (ICommitObserver observer : this.commitObservers) {
			observer.afterCommit();
		}
	}
	
	/**
	 * Rejestruje obserwatora dla commitu
	 */
	public void registerCommitObserver(ICommitObserver observer) {
		// Observers are kept in HashSets, so registering the same one twice has no effect and the
		// order of notification is not defined.
		this.commitObservers.add(observer);
	}
	
	/**
	 * Wyrejestrowuje obserwatora
	 */
	public void unregisterCommitObserver(ICommitObserver observer) {
		this.commitObservers.remove(observer);
	}
	
	/**
	 * Rejestruje obserwatora dla zakonczenia encji
	 */
	public void registerEntitiesEndObserver(IEntitiesEndObserver observer) {
		this.entitiesEndObservers.add(observer);
	}
	
	/**
	 * Wyrejestrowuje obserwatora
	 */
	public void unregisterEntitiesEndObserver(IEntitiesEndObserver observer) {
		this.entitiesEndObservers.remove(observer);
	}
	
	public long getCommitFrequency() {
		return commitFrequency;
	}

	public ImportStatus getImportStatus() {
		return importStatus;
	}
	
}
