/*
 * Records the outcome of a store's import of one export, and optionally a text log of that import,
 * for each received import-status entity. write finds the export from the transfer number and the
 * store GUID. It then inserts or updates the ImportStatus row, depending on whether a row already
 * exists for that export. The row's identifier is also stored as the attribute of a TextLog
 * header, whose numbered TextLogPoz entries carry the log messages. All statements are prepared
 * once in init on the import's session and reused by every write, so init must run first.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.Iterator;
import java.util.Objects;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.GUIDGenerator;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ImportStatus;
import pl.peltero.transfer.imports.entities.LogEntry;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * 
 * Zapis statusu importu eksportu w sklepie wraz z logiem importu
 * 
 */
public class ImportStatusWriter implements IEntityWriter
{
	/**
	 * Written as the operation value of each text log header this writer creates through the
	 * stored procedure or rewrites through the header update.
	 */
	private static final String EXTERNAL_LOG_OPERATION = "{" + "548D2CE3-F750-474B-8C70-FFC564A98A4A" + "}";
	
	/**
	 * These statements stay null until init runs, so both write and close depend on init having
	 * been called on the same instance.
	 */
	private NamedFieldQuery insertImportStatusStmt = null;
	private NamedFieldQuery updateImportStatusStmt = null;
	private NamedFieldQuery importStatusLookup = null;
	private NamedFieldQuery exportLookup = null;
	private NamedFieldQuery textLogLookup = null;
	private NamedFieldQuery existingTextLogPozCount = null;
	/**
	 * Supplies the identifier for new status rows; that identifier also links a status to its log
	 * header.
	 */
	private GUIDGenerator guidGenerator;
	private StoredProc insertTextLogStmt = null;
	private NamedFieldQuery updateTextLogStmt = null;
	private NamedFieldQuery insertTextLogPozStmt = null;
	private Import imp;
	
	@Override
	public void init(Import imp) throws Exception
	{
		ISession session = imp.getSession();
		
		insertImportStatusStmt = session.createNamedFieldQuery(getImportStatusInsertSQL());
		updateImportStatusStmt = session.createNamedFieldQuery(getImportStatusUpdateSQL());
		importStatusLookup = session.createNamedFieldQuery(getImportStatusLookupSql());
		exportLookup = session.createNamedFieldQuery(getExportInfoSQL());
		textLogLookup = session.createNamedFieldQuery(getLookupTextLogSql());
		existingTextLogPozCount = session.createNamedFieldQuery(getExistingTextLogPozCountSql());
		guidGenerator = new GUIDGenerator(session);
		
		// The header insert is a stored procedure call rather than a named query because the new
		// header key comes back through the sixth parameter, an out parameter.
		insertTextLogStmt = session.createStoredProc("{call LOGS.TEXT_LOG_INSERT_HEADER(?, ?, ?, ?, ?, ?)}");
		updateTextLogStmt = session.createNamedFieldQuery(getTextLogUpdateSQL());
		insertTextLogPozStmt = session.createNamedFieldQuery(getTextLogPozInsertSQL());
		
		this.imp = imp;
	}
	
	@Override
	public void write(Object entity) throws Exception
	{
		// Only ImportStatus entities are accepted; any other type fails here with a
		// ClassCastException.
		ImportStatus importStatus = (ImportStatus) entity;
		
		String destinationGuid = importStatus.getFileHeaderData().getDestinationGuid();
		// Both switches used below, skipping statuses from unknown headquarters and skipping
		// import logs, are read from this one setup key.
		SetupKey key = (new NewSetupKey()).get("Parametry programu", "Importy", "PSCN", "Statusy importów");
		// A status whose source (the headquarters that sent the export) is not this headquarters is
		// dropped only when the setup option is on. Otherwise it is processed and its export is
		// looked up under the status's destination GUID (the store).
		if (!Objects.equals(importStatus.getFileHeaderData().getSourceGuid(), imp.getDestinationGuid())) {
			if (key.get("Pomijaj statusy z nieznanych central").getBoolean()) {
				return;
			}
		}
		
		ImportStatus.Client client = importStatus.getClient();
		ImportStatus.Execution exec = importStatus.getExecution();
	
		// The export is matched on its transfer number together with the company whose GUID is the
		// status's destination (see getExportInfoSQL).
		Long exportRef = getExportRef(importStatus.getFileHeaderData().getTransferNumber(), destinationGuid);
		// Without a matching export nothing is written; the message gives the transfer number and
		// the store GUID that failed to match.
		Assert.assertTrue(exportRef != null, "Nie znaleziono eksportu o numerze: " + importStatus.getFileHeaderData().getTransferNumber() + ", ze sklepu o identyfikatorze: " + destinationGuid);
		
		// Whether a status row already exists for this export decides between insert and update,
		// and its identifier is needed later to find the log header.
		String identifier = getImportStatusIdentifier(exportRef);
		if(identifier == null)//dodanie
		{
			// The new GUID is used twice: as SIDENTIFIER of the status row and as the attribute of
			// the log header created below.
			identifier = guidGenerator.generate();
			
			insertImportStatusStmt.setLong("LEXPORTREF", exportRef);
			insertImportStatusStmt.setString("CLIENTVERSION", client.getVersion());
			insertImportStatusStmt.setString("CLIENTPROTOCOLVERSION", client.getProtocol_version());
			insertImportStatusStmt.setString("DBVERSION", client.getDb_version());
			insertImportStatusStmt.setDouble("CZASROZPOCZECIA", DateTime.getTDateTime(exec.getBeginDate()));
			insertImportStatusStmt.setDouble("CZASZAKONCZENIA", DateTime.getTDateTime(exec.getEndDate()));
			insertImportStatusStmt.setInt("NSTATUS", exec.getStatus());
			insertImportStatusStmt.setString("SSTATUSDESCRIPTION", exec.getDescription());
			insertImportStatusStmt.setInt("NRECORDSIMPORTED", exec.getRecords_imported());
			insertImportStatusStmt.setString("SIDENTIFIER", identifier);
			insertImportStatusStmt.executeUpdate();
			
			// With logs disabled the status row is still stored; only the header and its entries
			// are skipped.
			if (key.get("Pomijaj logi importów").getBoolean()) {
				return;
			}
			insertTextLogStmt.setDouble(1, DateTime.getCurrentTDateTime());		// czas
			insertTextLogStmt.setString(2, EXTERNAL_LOG_OPERATION);				// operacja
			insertTextLogStmt.setString(3, identifier);							// atrybut
			insertTextLogStmt.setString(4, "Import danych w sklepie");			// opis
			insertTextLogStmt.setLong(5, imp.getUzytkownikRef());				// UzytkRef
			insertTextLogStmt.registerOutParameter(6, Types.BIGINT);			// ltextlogref
			insertTextLogStmt.execute();
			// Key of the header just created, read from the out parameter after execute.
			long textlogRef = insertTextLogStmt.getLong(6);
			
			Iterator<LogEntry> it = exec.getLogEntries().iterator();
			// Entries of a new log are numbered from 1 in iteration order; an empty entry list
			// leaves a header with no entries.
			int lp = 1;
			while(it.hasNext())
			{
				LogEntry entry = it.next();
				
				insertTextLogPozStmt.setLong("LTEXTLOGREF", textlogRef);
				insertTextLogPozStmt.setInt("INRPOZYCJI", lp++);
				insertTextLogPozStmt.setDouble("CZAS", DateTime.getCurrentTDateTime());
				insertTextLogPozStmt.setString("ATRYBUT", entry.getType());
				insertTextLogPozStmt.setString("STEXT", entry.getMessage());
				insertTextLogPozStmt.executeUpdate();
			}
		}
		else //modyfikacja
		{
			// The sent status is not stored as is; the decode rules in getImportStatusUpdateSQL
			// decide the stored value.
			updateImportStatusStmt.setLong("LEXPORTREF", exportRef);
			updateImportStatusStmt.setString("CLIENTVERSION", client.getVersion());
			updateImportStatusStmt.setString("CLIENTPROTOCOLVERSION", client.getProtocol_version());
			updateImportStatusStmt.setString("DBVERSION", client.getDb_version());
			updateImportStatusStmt.setDouble("CZASROZPOCZECIA", DateTime.getTDateTime(exec.getBeginDate()));
			updateImportStatusStmt.setDouble("CZASZAKONCZENIA", DateTime.getTDateTime(exec.getEndDate()));
			updateImportStatusStmt.setInt("NSTATUS", exec.getStatus());
			updateImportStatusStmt.setString("SSTATUSDESCRIPTION", exec.getDescription());
			updateImportStatusStmt.setInt("NRECORDSIMPORTED", exec.getRecords_imported());
			updateImportStatusStmt.executeUpdate();
			
			if (key.get("Pomijaj logi importów").getBoolean()) {
				return;
			}
			
			// The header is found through the status identifier stored as its attribute. When none
			// exists, for example because the status was first written while logs were disabled,
			// nothing more is logged for this entity.
			Long textlogRef = getTextLogRef(identifier);
			if(textlogRef != null)
			{
				updateTextLogStmt.setLong("LTEXTLOGREF", textlogRef);
				updateTextLogStmt.setDouble("CZAS", DateTime.getCurrentTDateTime());		// czas
				updateTextLogStmt.setString("OPERACJA", EXTERNAL_LOG_OPERATION);				// operacja
				updateTextLogStmt.setString("SOPIS", "Import danych w sklepie");			// opis
				updateTextLogStmt.setLong("LUZYTKREF", imp.getUzytkownikRef());				// UzytkRef
				updateTextLogStmt.executeUpdate();
				
				Iterator<LogEntry> it = exec.getLogEntries().iterator();
				// Numbering continues after the highest stored position: with positions 1 to 3
				// present, lp starts at 3, two new entries get 4 and 5, and the OK entry below
				// gets 6.
				int lp = getExistingTextLogPozCount(new Long(textlogRef.longValue()));
				while (it.hasNext())
				{
					LogEntry entry = it.next();
					
					insertTextLogPozStmt.setLong("LTEXTLOGREF", textlogRef);
					insertTextLogPozStmt.setInt("INRPOZYCJI", ++lp);
					insertTextLogPozStmt.setDouble("CZAS", DateTime.getCurrentTDateTime());
					insertTextLogPozStmt.setString("ATRYBUT", entry.getType());
					insertTextLogPozStmt.setString("STEXT", entry.getMessage());
					insertTextLogPozStmt.executeUpdate();
				}
				
				// The test uses the incoming status, not the decoded stored one, and the closing
				// OK entry is written only in the update path.
				if(exec.getStatus().intValue() == ImportStatus.Status.Imported.get()) //po zaimportowaniu dopisanie pozycji "OK"
				{
					insertTextLogPozStmt.setLong("LTEXTLOGREF", textlogRef);
					insertTextLogPozStmt.setInt("INRPOZYCJI", ++lp);
					insertTextLogPozStmt.setDouble("CZAS", DateTime.getCurrentTDateTime());
					insertTextLogPozStmt.setString("ATRYBUT", "");
					insertTextLogPozStmt.setString("STEXT", "OK");
					insertTextLogPozStmt.executeUpdate();
				}
			}
		}
	}
	
	/**
	 * Releases every statement opened in init, along with the GUID generator.
	 */
	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(insertImportStatusStmt);
		ResourceCloser.close(updateImportStatusStmt);
		ResourceCloser.close(importStatusLookup);
		ResourceCloser.close(exportLookup);
		ResourceCloser.close(textLogLookup);
		ResourceCloser.close(existingTextLogPozCount);
		ResourceCloser.close(guidGenerator);
		ResourceCloser.close(insertTextLogStmt);
		ResourceCloser.close(updateTextLogStmt);
		ResourceCloser.close(insertTextLogPozStmt);
	}
	
	/**
	 * Returns the highest entry position of the header. max over no rows gives SQL NULL, which
	 * getInt reads as 0, so a header without entries yields 0 and the next entry becomes 1.
	 */
	private int getExistingTextLogPozCount(Long textLogRef) throws Exception
	{	
		int count = 0;
		existingTextLogPozCount.setLong("LTEXTLOGREF", textLogRef);
		
		ResultSet rs = existingTextLogPozCount.executeQuery();
		if(rs.next())
			count = rs.getInt("TextLogPozCount");
					
		return count;
	}
	
	private String getExistingTextLogPozCountSql()
	{
		return 	"select max(nvl(inrpozycji, 0)) TextLogPozCount\n" +
			" from TextLogPoz\n" +
			" where lTextLogRef = :LTEXTLOGREF";
	}
	
	/**
	 * Returns null when no export matches, and write rejects that case through the assertion.
	 */
	private Long getExportRef(Integer transferNumber, String destinationGuid) throws Exception
	{	
		Long exportRef = null;
		exportLookup.setInt("INREXPORTU", transferNumber);
		exportLookup.setString("GUID", destinationGuid);
		
		ResultSet rs = exportLookup.executeQuery();
		if(rs.next())
			exportRef = new Long(rs.getLong("lExportRef"));
			
		return exportRef;
	}

	/**
	 * Returns the identifier from the first matching row, or null when this export has no status
	 * row yet.
	 */
	private String getImportStatusIdentifier(Long exportRef) throws Exception
	{
		String identifier = null;
		importStatusLookup.setLong("LEXPORTREF", exportRef);
		
		ResultSet rs = importStatusLookup.executeQuery();
		if(rs.next())
			identifier = rs.getString("sIdentifier");
		
		return identifier;
	}
	
	/**
	 * Returns the key of the first header whose attribute equals the identifier, or null when
	 * there is none.
	 */
	private Long getTextLogRef(String identifier) throws Exception
	{
		Long textLogRef = null;
		textLogLookup.setString("ATRYBUT", identifier);
		
		ResultSet rs = textLogLookup.executeQuery();
		if(rs.next())
			textLogRef = new Long(rs.getLong("ltextLogRef"));
			
		return textLogRef;
	}
	
	private String getImportStatusLookupSql()
	{
		return "select sIdentifier\n" +
				" from Importstatus\n" +
				" where lexportref = :LEXPORTREF";
	}
	
	private String getImportStatusInsertSQL()
	{
		return "insert into ImportStatus\n" +
				" (\n" +
				"	lexportref\n" +
				"	, clientversion\n" +
				"	, clientprotocolversion\n" +
				"	, dbversion\n" +
				"	, czasrozpoczecia\n" +
				"	, czaszakonczenia\n" +
				"	, nstatus\n" +
				"	, sstatusdescription\n" +
				"	, nrecordsimported\n" +
				"	, sidentifier\n" +
				" )\n" +
				" values\n" +
				" (\n" +
				"	:LEXPORTREF\n" +
				"	, :CLIENTVERSION\n" +
				"	, :CLIENTPROTOCOLVERSION\n" +
				"	, :DBVERSION\n" +
				"	, :CZASROZPOCZECIA\n" +
				"	, :CZASZAKONCZENIA\n" +
				"	, :NSTATUS\n" +
				"	, :SSTATUSDESCRIPTION\n" +
				"	, :NRECORDSIMPORTED\n" +
				"	, :SIDENTIFIER\n" +
				" )";
	}

	/**
	 * A stored Imported is kept whatever arrives. Otherwise an incoming Imported is saved as
	 * Finished, and any other incoming value is saved unchanged. For example, stored Finished with
	 * incoming Imported gives Finished, and stored Imported with incoming Finished gives Imported.
	 * The insert path stores the first status unchanged.
	 */
	private String getImportStatusUpdateSQL()
	{
		return "update ImportStatus SET\n" +
				"	clientversion = :CLIENTVERSION\n" +
				"	, clientprotocolversion = :CLIENTPROTOCOLVERSION\n" +
				"	, dbversion = :DBVERSION\n" +
				"	, czasrozpoczecia = :CZASROZPOCZECIA\n" +
				"	, czaszakonczenia = :CZASZAKONCZENIA\n" +
				"	, nstatus = decode(nstatus, " + ImportStatus.Status.Imported + ", " + ImportStatus.Status.Imported + ", decode(:NSTATUS, " + ImportStatus.Status.Imported + ", " + ImportStatus.Status.Finished + ", :NSTATUS))\n" +
				"	, sstatusdescription = :SSTATUSDESCRIPTION\n" +
				"	, nrecordsimported = :NRECORDSIMPORTED\n" +
				" where lexportref = :LEXPORTREF";
	}
	
	/**
	 * Because the subquery is compared with =, a GUID shared by several companies makes the query
	 * fail rather than match.
	 */
	private String getExportInfoSQL()
	{  
		return "	select e.lExportRef from export e\n" + 
			   " 	where e.INREXPORTU = :INREXPORTU\n" +
			   " 	and e.LDOFIRMAREF =\n" +
			   " 	(\n" +
			   " 		select lFirmaRef from firma f where f.GUID = :GUID\n" +
			   " 	)";
	}
	
	private String getLookupTextLogSql()
	{
		return "select ltextLogRef \n" +
			   " from TextLog\n" +
			   " where atrybut = :ATRYBUT";
	}
	
	private String getTextLogUpdateSQL()
	{
		return "update TEXTLOG set\n" +
				"	 czas = :CZAS\n" +
				"	 , operacja = :OPERACJA\n" +
				"	 , sopis = :SOPIS\n" +
				"	 , luzytkref = :LUZYTKREF\n" + 
				" where ltextlogref = :LTEXTLOGREF";
	}
	
	/**
	 * Shared by both paths; positions come from the callers' running counter, which starts at 1
	 * for a new header and otherwise continues from the highest stored position.
	 */
	private String getTextLogPozInsertSQL()
	{
		return "insert into TEXTLOGPOZ\n" +
				" (\n" +
				"   LTEXTLOGREF,\n" +
				" 	INRPOZYCJI,\n" +
				" 	CZAS,\n" +
				" 	ATRYBUT,\n" +
				" 	STEXT\n" +
				" )\n" +
				" values\n" +
				" (\n" +
				"	 :LTEXTLOGREF\n" +
				"	 , :INRPOZYCJI\n" +
				"	 , :CZAS\n" +
				"	 , :ATRYBUT\n" +
				"	 , :STEXT\n" +
				" )";
	}
}
