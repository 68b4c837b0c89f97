/*
 * Imports official exchange-rate tables, each entity being one table for a bank and date plus a
 * list of per-payment rates. write resolves the bank guid to a bankid, reuses the stored
 * exchangeratetableid for that bank and date or allocates a new one, then merges the table row and
 * afterwards one rate row per entry. Two lookup helpers, a payment lookup and two merge queries
 * are opened in init and shared by all writes until close. A bank or payment guid with no match
 * aborts the write with a RuntimeException.
 */
package pl.peltero.transfer.imports.writers.CNPS.currency;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.currency.ExchangeRate;
import pl.peltero.transfer.imports.entities.currency.OfficialExchangeRate;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;

public class OfficialExchangeRateWriter implements IEntityWriter
{
	
	private LookupBankByGuid lookupBankByGuid;
	private LookupExchangeRateTable lookupExchangeRate;
	private PlatnoscByIdLookup platnoscByIdLookup;
	private NamedFieldQuery mergeExchangeRateTable;
	private NamedFieldQuery mergeOfficialExchangeRate;
	
	/**
	 * Matched on bankid and exchangeratedate; a match updates only tablenumber, so the bound
	 * exchangeratetableid is used only on insert. That is why write looks up the existing id
	 * first: the rates must point at the id actually stored.
	 */
	private static final String MERGE_EXCHANGE_RATE_TABLE =
		"merge into exchangeratetable ert\n"
		+ "using\n"
		+ "(\n"
		+ "	select\n"
		+ "		:bankid bankid\n"
		+ "		, :exchangeratedate exchangeratedate\n"
		+ "		, :tablenumber tablenumber\n"
		+ "		, :exchangeratetableid exchangeratetableid\n"
		+ "	from dual\n"
		+ ") dataset\n"
		+ "on\n"
		+ "(\n"
		+ "	ert.bankid = dataset.bankid\n"
		+ "	and ert.exchangeratedate = dataset.exchangeratedate\n"
		+ ")\n"
		+ "when matched then update set\n"
		+ "	ert.tablenumber = dataset.tablenumber\n"
		+ "when not matched then insert(\n"
		+ "	exchangeratetableid\n"
		+ "	, bankid\n"
		+ "	, exchangeratedate\n"
		+ "	, tablenumber)\n"
		+ "values (\n"
		+ "	dataset.exchangeratetableid\n"
		+ "	, dataset.bankid\n"
		+ "	, dataset.exchangeratedate\n"
		+ "	, dataset.tablenumber)";
	
	/**
	 * Matched on paymentid and exchangeratetableid; a match overwrites quantity and the three
	 * rates, a miss inserts a row whose exchangerateid comes from newref.
	 */
	private static final String MERGE_OFFICIAL_EXCHANGE_RATE =
		"merge into officialexchangerate oer\n"
		+ "using\n"
		+ "(\n"
		+ "	select\n"
		+ "	:paymentid paymentid\n"
		+ "	, :exchangeratetableid exchangeratetableid\n"
		+ "	, :quantity quantity\n"
		+ "	, :averagerate averagerate\n"
		+ "	, :salerate salerate\n"
		+ "	, :purchaserate purchaserate\n"
		+ "	from dual\n"
		+ ") dataset\n"
		+ "on\n"
		+ "(\n"
		+ "	oer.paymentid = dataset.paymentid\n"
		+ "	and oer.exchangeratetableid = dataset.exchangeratetableid\n"
		+ ")\n"
		+ "when matched then update set\n"
		+ "	oer.quantity = dataset.quantity\n"
		+ "	, oer.averagerate = dataset.averagerate\n"
		+ "	, oer.salerate = dataset.salerate\n"
		+ "	, oer.purchaserate = dataset.purchaserate\n"
		+ "when not matched then insert(\n"
		+ "	exchangerateid\n"
		+ "	, paymentid\n"
		+ "	, exchangeratetableid\n"
		+ "	, quantity\n"
		+ "	, averagerate\n"
		+ "	, salerate\n"
		+ "	, purchaserate)\n"
		+ "values(\n"
		+ "	newref\n"
		+ "	, dataset.paymentid\n"
		+ "	, dataset.exchangeratetableid\n"
		+ "	, dataset.quantity\n"
		+ "	, dataset.averagerate\n"
		+ "	, dataset.salerate\n"
		+ "	, dataset.purchaserate)";
	
	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(lookupBankByGuid);
		ResourceCloser.close(lookupExchangeRate);
		ResourceCloser.close(platnoscByIdLookup);
		ResourceCloser.close(mergeExchangeRateTable);
		ResourceCloser.close(mergeOfficialExchangeRate);
	}
	
	@Override
	public void init(Import imp) throws Exception
	{
		lookupBankByGuid = new LookupBankByGuid(imp.getSession());
		lookupExchangeRate = new LookupExchangeRateTable(imp.getSession());
		platnoscByIdLookup = new PlatnoscByIdLookup();
		platnoscByIdLookup.init(imp.getSession());
		mergeExchangeRateTable = imp.getSession().createNamedFieldQuery(MERGE_EXCHANGE_RATE_TABLE);
		mergeOfficialExchangeRate = imp.getSession().createNamedFieldQuery(MERGE_OFFICIAL_EXCHANGE_RATE);
	}
	
	@Override
	public void write(Object entity) throws Exception
	{
		
		OfficialExchangeRate officialExchangeRate = (OfficialExchangeRate)entity;
		
		Long bankId = lookupBankByGuid.get(officialExchangeRate.getBankguid());
		
		// Null means no bank row for this guid; the entity is rejected before anything is written.
		if(bankId == null)
		{
			throw new RuntimeException("Nie znaleziono banku o guid = " + officialExchangeRate.getBankguid());
		}
		
		// Stored on the entity so saveOfficialExchangeRate can bind it.
		officialExchangeRate.setBankid(bankId);
		
		// Uses the same bankid and date conversion as the merge's ON clause, so a found id is the
		// one the merge keeps.
		Long officialExchangeRateId = lookupExchangeRate.get(bankId, officialExchangeRate.getExchangeratedate());
		
		if(officialExchangeRateId == null)
		{
			// No table yet for this bank and date: a fresh id from AutoIncGetter becomes the
			// insert key and the parent of every rate below.
			officialExchangeRate.setExchangeratetableid(new Long(AutoIncGetter.getInstance().get()));
		}
		else
		{
			officialExchangeRate.setExchangeratetableid(officialExchangeRateId);
		}
		
		// The table row is merged before its rates, which reference its exchangeratetableid.
		saveOfficialExchangeRate(officialExchangeRate);
		saveExchangeRates(officialExchangeRate);
	}
	
	private void saveOfficialExchangeRate(OfficialExchangeRate rate) throws SQLException
	{
		mergeExchangeRateTable.setLong("bankid", rate.getBankid());
		// The date is bound as a double from DateTime.getTDateTime, the same conversion
		// LookupExchangeRateTable uses, so lookup and ON clause compare equal values.
		mergeExchangeRateTable.setDouble("exchangeratedate", DateTime.getTDateTime(rate.getExchangeratedate()));
		mergeExchangeRateTable.setString("tablenumber", rate.getTablenumber());
		mergeExchangeRateTable.setLong("exchangeratetableid", rate.getExchangeratetableid());
		mergeExchangeRateTable.executeUpdate();
	}
	
	private void saveExchangeRates(OfficialExchangeRate officialExchangeRate) throws SQLException
	{
		// An empty list merges only the table row. A payment guid with no match throws mid-loop,
		// after earlier rates of the list were already merged; nothing here rolls them back.
		for(ExchangeRate rate : officialExchangeRate.getExchangerates())
		{
			Long paymentId = platnoscByIdLookup.getPlatnoscRefById(rate.getPaymentguid());
			
			if(paymentId == null)
			{
				throw new RuntimeException("Nie znaleziono p\u0142atno\u015bci o guid = " + rate.getPaymentguid());
			}
			
			mergeOfficialExchangeRate.setLong("paymentid", paymentId);
			mergeOfficialExchangeRate.setLong("exchangeratetableid", officialExchangeRate.getExchangeratetableid());
			mergeOfficialExchangeRate.setInt("quantity", rate.getQuantity());
			mergeOfficialExchangeRate.setDouble("averagerate", rate.getAveragerate());
			mergeOfficialExchangeRate.setDouble("salerate", rate.getSalerate());
			mergeOfficialExchangeRate.setDouble("purchaserate", rate.getPurchaserate());
			mergeOfficialExchangeRate.executeUpdate();
		}
		
	}
	
	/**
	 * Resolves a bank guid to its BankId through the SimpleLookup base, which supplies query; the
	 * caller treats a null result as an unknown bank.
	 */
	private class LookupBankByGuid extends SimpleLookup
	{
		
		public LookupBankByGuid(ISession session) throws SQLException
		{
			super(session);
		}
		
		@Override
		protected String getSql()
		{
			return "select BankId from Bank where guid = :guid";
		}
		
		public Long get(String guid) throws SQLException
		{
			// Bound by position 1, the only parameter of the SQL above.
			query.setString(1, guid);
			return getLong();
		}
		
	}
	
	/**
	 * Finds the id of an existing exchange-rate table for a bank and date; one prepared query is
	 * reused across calls and released by close.
	 */
	private class LookupExchangeRateTable implements AutoCloseable
	{
		
		private NamedFieldQuery lookup = null;
		
		private static final String SQL =
			"select exchangeratetableid from exchangeratetable where bankid = :bankid and exchangeratedate = :exchangeratedate";
		
		public LookupExchangeRateTable(ISession session) throws SQLException
		{
			lookup = session.createNamedFieldQuery(SQL);
		}
		
		public Long get(Long bankid, Date date) throws SQLException
		{
			
			Long result = null;
			ResultSet rs = null;
			
			try
			{
				lookup.setLong("bankid", bankid);
				lookup.setDouble("exchangeratedate", DateTime.getTDateTime(date));
				rs = lookup.executeQuery();
				
				// Only the first row is read; no row leaves result null, which write treats as a
				// new table.
				if(rs.next())
				{
					result = new Long(rs.getLong(1));
				}
			}
			finally
			{
				// The result set is closed in finally, also when binding or reading fails; the
				// prepared query stays open for the next call.
				if(rs != null)
				{
					rs.close();
				}
			}
			return result;
		}
		
		@Override
		public void close() throws SQLException
		{
			ResourceCloser.close(lookup);
		}
		
	}
	
}
