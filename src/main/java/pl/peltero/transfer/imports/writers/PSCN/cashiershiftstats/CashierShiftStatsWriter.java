/*
 * Stores imported cashier shift statistics as one CashierShiftStats header row per entity, plus
 * one row per operation type and payment in CASHIERSHIFTOPSTATS. init prepares every statement
 * once and registers the writer for the end-of-entities callback. Each write replaces the header
 * for the source store and date, takes a new key from the sequence, resolves payment references,
 * checks that the operation types exist, then merges the operations under that key. The statsDate
 * field links the calls: the first write sets it, later writes must match it, and onEntitiesEnd
 * exports that date to the external procedure, recording a failed export in FailedStatsExport.
 */
package pl.peltero.transfer.imports.writers.PSCN.cashiershiftstats;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.IEntitiesEndObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.cashiershiftstats.CashierShiftOpStats;
import pl.peltero.transfer.imports.entities.cashiershiftstats.CashierShiftStats;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class CashierShiftStatsWriter implements IEntityWriter, IEntitiesEndObserver {
	private Import imp;
	private NamedFieldQuery deleteExistingCashierShiftStats;
	private NamedFieldQuery insertShiftStatsStmt;
	private PlatnoscByIdLookup paymentLookup;
	private NamedFieldQuery selectCashierShiftOpTypeByGuid;
	/**
	 * Key of the header row inserted by the latest write; its operations are merged under it.
	 */
	private Long lShiftStatsRef;
	/**
	 * Source firm reference taken in init; fills lPsRef in both the delete and the insert.
	 */
	private Long lPsRef;
	private CashierShiftOpStatsWriter operationWriter;
	private StoredProc externalExportStats;
	/**
	 * Null until the first write, then fixed for the rest of the run.
	 */
	private Double statsDate;
	private NamedFieldQuery failedExportQuery;
	private SequenceGetter sequenceGetter;
	
	@Override
	public void close() throws Exception {
		// Undoes the registration made in init before the statements that onEntitiesEnd uses are
		// closed.
		imp.getImportController().unregisterEntitiesEndObserver(this);
		
		ResourceCloser.close(externalExportStats);
		ResourceCloser.close(failedExportQuery);
		ResourceCloser.close(insertShiftStatsStmt);
		ResourceCloser.close(selectCashierShiftOpTypeByGuid);
		ResourceCloser.close(deleteExistingCashierShiftStats);
		ResourceCloser.close(paymentLookup);
		ResourceCloser.close(operationWriter);
		ResourceCloser.close(sequenceGetter);
	}

	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		// Statements are created once here and rebound for every entity, so init must run before
		// any write.
		deleteExistingCashierShiftStats = imp.getSession().createNamedFieldQuery(getDeleteExistingCashierShiftStatsSql());
		insertShiftStatsStmt = imp.getSession().createNamedFieldQuery(getInsertShiftStatsSql());
		paymentLookup = new PlatnoscByIdLookup();
		paymentLookup.init(imp.getSession());
		// Returns a row only when the operation type exists; checkOperations relies on this.
		selectCashierShiftOpTypeByGuid = imp.getSession().createNamedFieldQuery("select 1 from cashiershiftoptype where guid = :guid");
		lPsRef = imp.getSourceFirmaRef();
		operationWriter = new CashierShiftOpStatsWriter();
		operationWriter.init(imp.getSession());
		
		// Pairs with the unregister call in close.
		imp.getImportController().registerEntitiesEndObserver(this);
		// Takes two positional parameters, the date as a long and the store number, which are
		// bound in onEntitiesEnd.
		externalExportStats = imp.getSession().createStoredProc("{call ExternalExport.StatsToExternalRepository(?, ?)}");
		// The merge is keyed on date and store, so a repeated failure for the same pair only
		// refreshes FailureTime instead of adding a row.
		failedExportQuery = imp.getSession()
				.createNamedFieldQuery(""
						+ "\n merge into FailedStatsExport fse"
						+ "\n using"
						+ "\n ("
						+ "\n \tselect"
						+ "\n \t\t:StatsDate StatsDate"
						+ "\n \t\t, :StoreNumber StoreNumber"
						+ "\n \t\t, borlandsysdate FailureTime"
						+ "\n \tfrom dual"
						+ "\n ) n"
						+ "\n on (fse.StatsDate = n.StatsDate and fse.StoreNumber = n.StoreNumber)"
						+ "\n when matched then update set fse.FailureTime = n.FailureTime"
						+ "\n when not matched then insert (StatsDate, StoreNumber, FailureTime)"
						+ "\n \tvalues (n.StatsDate, n.StoreNumber, n.FailureTime)");	
		// Supplies LCASHIERSHIFTSTATSREF for each header; the operation merge draws keys from the
		// same sequence via nextval.
		sequenceGetter = new SequenceGetter(imp.getSession(), "CashierShiftStatsSequence");
	}
	
	/**
	 * Removes any header already stored for this store and date, so importing a date again
	 * replaces its row.
	 */
	private String getDeleteExistingCashierShiftStatsSql() {
		return "\n\tDELETE FROM CashierShiftStats"
				+ "\n\tWHERE lPsRef = :psref AND dDate = :data";
	}
	
	private String getInsertShiftStatsSql() {
		return "\n insert into CASHIERSHIFTSTATS"
				+ "\n (\n"
				+ " \tLCASHIERSHIFTSTATSREF,\n"
				+ " \tLPSREF,\n"
				+ " \tDDATE,\n"
				+ " \tDMINBEGINTIME,\n"
				+ " \tDMAXENDTIME,\n"
				+ " \tNSUMWORKTIMEINSEC,\n"
				+ " \tNSUMBREAKTIMEINSEC,\n"
				+ " \tNSUMIDLETIMEINSEC,\n"
				+ " \tNSUMENTEREDPOSITIONSTIMEINSEC,\n"
				+ " \tNSUMSCANNEDPOSITIONSTIMEINSEC,\n"
				+ " \tNSUMFIRSTPAYMENTTIMEINSEC,\n"
				+ " \tNSUMREMAININGPAYMENTSTIMEINSEC,\n"
				+ " \tNSUMCHANGETIMEINSEC,\n"
				+ " \tNSUMCUSTOMERCOUNT,\n"
				+ " \tNSUMARTICLECOUNT,\n"
				+ " \tDSUMTURNOVER,\n"
				+ " \tDSUMNONFISCALTURNOVER,\n"
				+ " \tDSUMDRAWERINCONSISTENCYVALUE,\n"
				+ " \tDSUMNEXTSHIFTSUBSIDY,\n"
				+ " \tDMAXLASTOPERATIONTIME,\n"
				+ " \tNSHITFSCOUNT\n"
				+ " )\n"
				+ " values\n"
				+ " ("
				+ "\n \t:LCASHIERSHIFTSTATSREF,\n"
				+ " \t:LPSREF,\n"
				+ " \t:DDATE,\n"
				+ " \t:DMINBEGINTIME,\n"
				+ " \t:DMAXENDTIME,\n"
				+ " \t:NSUMWORKTIMEINSEC,\n"
				+ " \t:NSUMBREAKTIMEINSEC,\n"
				+ " \t:NSUMIDLETIMEINSEC,\n"
				+ " \t:NSUMENTEREDPOSITIONSTIMEINSEC,\n"
				+ " \t:NSUMSCANNEDPOSITIONSTIMEINSEC,\n"
				+ " \t:NSUMFIRSTPAYMENTTIMEINSEC,\n"
				+ " \t:NSUMREMAININGPAYMENTSTIMEINSEC,\n"
				+ " \t:NSUMCHANGETIMEINSEC,\n"
				+ " \t:NSUMCUSTOMERCOUNT,\n"
				+ " \t:NSUMARTICLECOUNT,\n"
				+ " \t:DSUMTURNOVER,\n"
				+ " \t:DSUMNONFISCALTURNOVER,\n"
				+ " \t:DSUMDRAWERINCONSISTENCYVALUE,\n"
				+ " \t:DSUMNEXTSHIFTSUBSIDY,\n"
				+ " \t:DMAXLASTOPERATIONTIME,\n"
				+ " \t:NSHITFSCOUNT\n"
				+ " )";
	}

	/**
	 * Collects distinct guids so each is queried once, e.g. five operations using two guids cost
	 * two queries. An empty list runs no query, and the first unknown guid aborts with an
	 * exception.
	 */
	public void checkOperations(List<CashierShiftOpStats> list) throws Exception {
		HashSet<String> operations = new HashSet<>();
		for (CashierShiftOpStats stats : list) {
			operations.add(stats.getOperationguid());
		}
		
		for (String operation : operations) {
			selectCashierShiftOpTypeByGuid.setString("guid", operation);
			ResultSet rset = selectCashierShiftOpTypeByGuid.executeQuery();
			// Without this check an unknown guid would make the merge's source select return no
			// rows, and the operation would be skipped silently.
			if (!rset.next()) {
				throw new Exception(Messages.tr("Nie odnaleziono operacji kasjerskiej o guidzie {0}", operation));
			}
		}
	}
	
	/**
	 * Turns each operation's payment guid into a payment reference and stores it with
	 * setPaymentid, which the merge later binds. Operations with a null guid are skipped and keep
	 * their current paymentid.
	 */
	public void checkPayments(List<CashierShiftOpStats> list) throws Exception {
		for (CashierShiftOpStats stats : list) {
			if (stats.getPaymentguid() == null) {
				continue;
			}
			Long paymentId = paymentLookup.getPlatnoscRefById(stats.getPaymentguid());
			if (paymentId == null) {
				// Fallback configuration, used only when a payment guid does not resolve.
				SetupKey paymentKey = new NewSetupKey().get("Parametry programu")
						.get("Importy")
						.get("PSCN")
						.get("Statystyki kasjerskie")
						.get("Mapowanie nieistniejących płatności");
				
				// With mapping switched off, an unknown payment fails the whole entity.
				if (!paymentKey.get("Włączone").getBoolean()) {
					throw new Exception(Messages.tr("Nie odnaleziono płatności o guidzie {0}", stats.getPaymentguid()));			
				}
				// With mapping on, every unknown payment is replaced by this single configured
				// guid.
				String replacementPaymentGuid = paymentKey.get("GUID płatności").getString();
				if (StringTools.isBlank(replacementPaymentGuid)) {
					throw new Exception(Messages.tr("Parametry programu->Importy->PSCN->Statystyki kasjerskie->Mapowanie nieistniejących płatności. Brak zadeklarowanej wartości klucza"));			
				}
				
				// The replacement must resolve too; otherwise the error names the configured guid,
				// not the imported one.
				paymentId = paymentLookup.getPlatnoscRefById(replacementPaymentGuid);
				if (paymentId == null) {
					throw new Exception(Messages.tr("Nie odnaleziono płatności o guidzie {0}", replacementPaymentGuid));			
				}
			}
			stats.setPaymentid(paymentId);
		}
	}
		
	@Override
	public void write(Object entity) throws Exception {
		CashierShiftStats stats = (CashierShiftStats)entity;
		// The first entity fixes the date for the whole run.
		if (statsDate == null) {
			statsDate = stats.getDate();
		}
		// Every entity must carry the same date, because onEntitiesEnd exports only that one date.
		Assert.assertTrue(statsDate.equals(stats.getDate()));
		// Deleting before the insert keeps at most one header per store and date, provided the
		// inserts go through this writer.
		deleteExistingCashierShiftStats.setLong("psref", lPsRef);
		deleteExistingCashierShiftStats.setDouble("data", stats.getDate());
		deleteExistingCashierShiftStats.execute();
		// A new key is taken for every entity and kept in lShiftStatsRef for the operation rows
		// below.
		lShiftStatsRef = sequenceGetter.get();
		insertShiftStatsStmt.setLong("LCASHIERSHIFTSTATSREF", lShiftStatsRef);
		insertShiftStatsStmt.setLong("LPSREF", lPsRef);
		insertShiftStatsStmt.setDouble("DDATE", stats.getDate());
		insertShiftStatsStmt.setDouble("DMINBEGINTIME", stats.getMinbegintime());
		insertShiftStatsStmt.setDouble("DMAXENDTIME", stats.getMaxendtime());
		insertShiftStatsStmt.setInt("NSUMWORKTIMEINSEC", stats.getSumworktimeinsec());
		insertShiftStatsStmt.setInt("NSUMBREAKTIMEINSEC", stats.getSumbreaktimeinsec());
		insertShiftStatsStmt.setInt("NSUMIDLETIMEINSEC", stats.getSumidletimeinsec());
		insertShiftStatsStmt.setInt("NSUMENTEREDPOSITIONSTIMEINSEC", stats.getSumenteredpositionstimeinsec());
		insertShiftStatsStmt.setInt("NSUMSCANNEDPOSITIONSTIMEINSEC", stats.getSumscannedpositionstimeinsec());
		insertShiftStatsStmt.setInt("NSUMFIRSTPAYMENTTIMEINSEC", stats.getSumfirstpaymenttimeinsec());
		insertShiftStatsStmt.setInt("NSUMREMAININGPAYMENTSTIMEINSEC", stats.getSumremainingpaymentstimeinsec());
		insertShiftStatsStmt.setInt("NSUMCHANGETIMEINSEC", stats.getSumchangetimeinsec());
		insertShiftStatsStmt.setInt("NSUMCUSTOMERCOUNT", stats.getSumcustomercount());
		insertShiftStatsStmt.setInt("NSUMARTICLECOUNT", stats.getSumarticlecount());
		insertShiftStatsStmt.setDouble("DSUMTURNOVER", stats.getSumturnover());
		insertShiftStatsStmt.setDouble("DSUMNONFISCALTURNOVER", stats.getSumnonfiscalturnover());
		insertShiftStatsStmt.setDouble("DSUMDRAWERINCONSISTENCYVALUE", stats.getSumdrawerinconsistencyvalue());
		insertShiftStatsStmt.setDouble("DSUMNEXTSHIFTSUBSIDY", stats.getSumnextshiftsubsidy());
		insertShiftStatsStmt.setDouble("DMAXLASTOPERATIONTIME", stats.getMaxlastoperationtime());
		insertShiftStatsStmt.setInt("NSHITFSCOUNT", stats.getShitfscount());
		insertShiftStatsStmt.execute();
		
		// Payments are resolved before the merge because the merge binds PAYMENTID from
		// getPaymentid.
		checkPayments(stats.getOperations());
		checkOperations(stats.getOperations());
		
		// The operations are merged one by one under the header key just inserted.
		for (CashierShiftOpStats operation : stats.getOperations()) {
			operationWriter.write(operation, lShiftStatsRef);
		}		
	}
	
	/**
	 * Inner writer for operation rows; it shares the import session and is closed by the outer
	 * close.
	 */
	private class CashierShiftOpStatsWriter implements AutoCloseable {
		private NamedFieldQuery mergeShiftOpStatsStmt;
		
		public void init(ISession session) throws Exception {
			mergeShiftOpStatsStmt = session.createNamedFieldQuery(getMergeShiftStatsOpSql());
		}
		
		/**
		 * Binds one operation to the merge. The header key comes from the caller, so the operation
		 * carries no reference of its own.
		 */
		public void write(CashierShiftOpStats operation, Long shiftStatsRef) throws Exception {
			mergeShiftOpStatsStmt.setLong("LCASHIERSHIFTSTATSREF", shiftStatsRef);
			mergeShiftOpStatsStmt.setString("SOPERATIONGUID", operation.getOperationguid());
			mergeShiftOpStatsStmt.setLong("PAYMENTID", operation.getPaymentid());
			mergeShiftOpStatsStmt.setInt("NSUMCOUNT", operation.getSumcount());
			mergeShiftOpStatsStmt.setDouble("DSUMVALUE", operation.getSumvalue());
			mergeShiftOpStatsStmt.setDouble("DSUMNATIVEVALUE", operation.getSumnativevalue());
			mergeShiftOpStatsStmt.execute();
		}

		@Override
		public void close() throws Exception {
			ResourceCloser.close(mergeShiftOpStatsStmt);			
		}
		
		private String getMergeShiftStatsOpSql() {
			// The merge key is operation type, payment and header, so repeats are summed into one
			// row. For example, two operations with the same type and payment with counts 2 and 3
			// leave nSumCount at 5, with their values added the same way.
			return "\n merge into CASHIERSHIFTOPSTATS opstats"
			+ "\n using"
			+ "\n ( select "
			+ "\n \tLCASHIERSHIFTOPTYPEREF opTypeRef,"
			+ "\n \t:LCASHIERSHIFTSTATSREF statsRef,"
			+ "\n \t:PAYMENTID paymentRef,"
			+ "\n \t:NSUMCOUNT sumCount,"
			+ "\n \t:DSUMVALUE sumValue,"
			+ "\n \t:DSUMNATIVEVALUE sumNativeValue "
			+ "\n \tfrom CashierShiftOpType where guid = :SOPERATIONGUID"
			+ "\n ) data"
			+ "\n on"
			+ "\n ("
			+ "\n \topstats.lCashierShiftOpTypeRef = data.opTypeRef"
			+ "\n \tand opstats.lPlatnoscRef = data.paymentRef"
			+ "\n \tand opstats.lCashierShiftStatsRef = data.statsRef"
			+ "\n )"
			+ "\n when matched then update set"
			+ "\n \topstats.nSumCount = opstats.nSumCount + data.sumCount " 
			+ "\n \t, opstats.dSumValue = opstats.dSumValue + data.sumValue " 
			+ "\n \t, opstats.dSumNativeValue = opstats.dSumNativeValue + data.sumNativeValue " 
			+ "\n when not matched then insert"
			+ "\n ("
			+ "\n\tlCashierShiftOpStatsRef"
			+ "\n\t, lCashierShiftStatsRef"
			+ "\n\t, lCashierShiftOpTypeRef"
			+ "\n\t, lPlatnoscRef"
			+ "\n\t, nSumCount"
			+ "\n\t, dSumValue"
			+ "\n\t, dSumNativeValue"
			+ "\n ) "
			+ "\n values"
			+ "\n ("
			+ "\n \t CashierShiftStatsSequence.nextval"
			+ "\n \t, data.statsRef"
			+ "\n \t, data.opTypeRef"
			+ "\n \t, data.paymentRef"
			+ "\n \t, data.sumCount"
			+ "\n \t, data.sumValue"
			+ "\n \t, data.sumNativeValue"
			+ "\n )";
		}
	}

	@Override
	public void onEntitiesEnd() throws Exception {
		// The export runs only when this setup flag is on; otherwise the end of entities does
		// nothing.
		if (new NewSetupKey().get("Parametry programu").get("Eksporty").get("Eksport do zewnętrznego systemu").getBoolean())
		{
			// The store number is passed as text to both the procedure and the failure record.
			String storeNumber = this.imp.getSourceNrFirmy().toString();
		
			try
			{
				// longValue drops the fractional part of the date, e.g. 45000.75 becomes 45000,
				// and the same value goes into FailedStatsExport.
				this.externalExportStats.setLong(1, statsDate.longValue());
				this.externalExportStats.setString(2, storeNumber);				
				this.externalExportStats.executeObsolete();
			}
			catch (SQLException e)
			{
				// Only SQLException is caught here. The error is logged and not rethrown, so a
				// failed export does not fail the import.
				imp.getLogger().logError("Błąd podczas eksportu statystyk kasjerskich do zewnętrznego systemu:\n" + e.getMessage());
			
				// remember the failed export so it can be retried later
				this.failedExportQuery.setLong("StatsDate", statsDate.longValue());
				this.failedExportQuery.setString("StoreNumber", storeNumber);
				// Upserts on the date and store pair bound above.
				this.failedExportQuery.executeUpdate();
			}
		}
	}
}
