/*
 * Replaces a store's financial transaction values for one day. write deletes every row for the
 * import's source store at the batch date, then inserts one row per value. Before each insert, the
 * product id is resolved through the shared product lookup, which creates the product when a
 * hierarchy index is given, and the transaction type id is resolved from its GUID. init must be
 * called first. close releases the statements and the type lookup but not the product lookup,
 * which is obtained from the Import.
 */
package pl.peltero.transfer.imports.writers.PSCN.financialtransactionvalue;

import java.util.Date;
import java.util.List;

import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRateType;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.FinancialTransactionValue;
import pl.peltero.transfer.imports.entities.FinancialTransactionValues;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.FinancialTransactionTypeLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public class FinancialTransactionValueWriter implements IEntityWriter
{
	private Long storeId;
	private ImportFromStoreProductLookup productLookup;
	private FinancialTransactionTypeLookup financialTransactionTypeLookup;
	private NamedFieldQuery insertFinancialTransactionValue;
	private NamedFieldQuery deleteFinancialTransactionValues;
	private VatRate vatRate;

	/*
	 * (non-Javadoc)
	 * 
	 * @see pl.peltero.transfer.imports.writers.IEntityWriter#close()
	 */
	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(this.insertFinancialTransactionValue);
		ResourceCloser.close(this.deleteFinancialTransactionValues);
		ResourceCloser.close(this.financialTransactionTypeLookup);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pl.peltero.transfer.imports.writers.IEntityWriter#init(pl.peltero.transfer.imports.Import)
	 */
	@Override
	public void init(Import imp) throws Exception
	{
		this.storeId = imp.getSourceFirmaRef();
		this.insertFinancialTransactionValue = imp.getSession().createNamedFieldQuery(
				getInsertFinancialTransactionValueSql());
		this.deleteFinancialTransactionValues = imp.getSession().createNamedFieldQuery(
				getDeleteFinancialTransactionValueSql());
		this.productLookup = imp.getImportFromStoreProductLookup();
		this.financialTransactionTypeLookup = new FinancialTransactionTypeLookup(imp.getSession());
		// The no-VAT rate valid when init runs is fetched once and used for every product created
		// during this writer's lifetime.
		this.vatRate = VatRates.getInstance().getVatRateByType(VatRateType.NoVatRateType, new Date());
	}

	private String getInsertFinancialTransactionValueSql()
	{
		final String sql =
"\n insert into FINANCIALTRANSACTIONVALUE" +
"\n (" +
"\n\tproductId" +
"\n\t, storeId" +
"\n\t, financialTransactionTypeId" +
"\n\t, transactionDate" +
"\n\t, quantity" +
"\n\t, transactionValue" +
"\n ) " +
"\n values" +
"\n (" +
"\n\t:PRODUCTID" +
"\n\t, :STOREID" +
"\n\t, :FINANCIALTRANSACTIONTYPEID" +
"\n\t, :TRANSACTIONDATE" +
"\n\t, :QUANTITY" +
"\n\t, :TRANSACTIONVALUE" +
"\n )";
		return sql;
	}

	private String getDeleteFinancialTransactionValueSql()
	{
		final String sql =
"\n delete from  FINANCIALTRANSACTIONVALUE ftv" +
"\n where" +
"\n\tftv.transactionDate = :TRANSACTIONDATE" +
"\n\tand ftv.storeId = :STOREID";
		return sql;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pl.peltero.transfer.imports.writers.IEntityWriter#write(java.lang.Object)
	 */
	@Override
	public void write(Object entity) throws Exception
	{
		FinancialTransactionValues financialTransactionValues = (FinancialTransactionValues)entity;
		
		// The TDateTime value is cut to its whole-day part, so every value in the batch shares one
		// integer date; for example, 45000.75 becomes 45000.
		int financialTransactionValueDate = DateTime.getTDateTime(financialTransactionValues.getFinancialtransactionsdate()).intValue();
		
		// usuniecie ew. juz istniejacych na ten dzien wartosci
		deleteFinancialTransactionValues.setInt("TRANSACTIONDATE", financialTransactionValueDate);
		// Deleting before inserting makes a repeated import of the same day replace its rows
		// rather than duplicate them; with an empty value list, the day is left with no rows.
		deleteFinancialTransactionValues.setLong("STOREID", storeId);
		deleteFinancialTransactionValues.execute();
		
		// zapisanie wartosci
		writeFinancialTransactionValues(financialTransactionValues.getFinancialTransactionValues(), 
											financialTransactionValueDate);
	}
	
	private void writeFinancialTransactionValues(List<FinancialTransactionValue> financialTransactionValues, int date) throws Exception
	{
		// Bound once outside the loop, because only the other parameters change between rows of
		// the reused statement.
		insertFinancialTransactionValue.setInt("TRANSACTIONDATE", date);
		for (FinancialTransactionValue financialTransactionValue : financialTransactionValues)
		{
			// Resolved ids are also written back into each entity, so the caller's objects carry
			// them after the write.
			financialTransactionValue.setProductid(lookupProduct(financialTransactionValue));
			financialTransactionValue.setStoreid(storeId);
			// The assertion below fails when a non-null GUID resolves to no id; a null GUID passes
			// and the row is inserted with a null type id.
			Long financialTransactionId = financialTransactionTypeLookup.getLong(financialTransactionValue.getFinancialtransactiontypeguid());
			
			Assert.assertTrue(financialTransactionValue.getFinancialtransactiontypeguid() == null || financialTransactionId != null, "Błąd podczas importu Wartości transakcji finansowych." +
					"\nNie odnaleziono typu transakcji finansowej o guidzie " + financialTransactionValue.getFinancialtransactiontypeguid());
			
			financialTransactionValue.setFinancialtransactiontypeid(financialTransactionId);
			
			insertFinancialTransactionValue.setLong("PRODUCTID", financialTransactionValue.getProductid());			
			insertFinancialTransactionValue.setLong("STOREID", storeId);
			insertFinancialTransactionValue.setLong("FINANCIALTRANSACTIONTYPEID", financialTransactionValue.getFinancialtransactiontypeid());
			insertFinancialTransactionValue.setDouble("QUANTITY", financialTransactionValue.getQuantity());
			insertFinancialTransactionValue.setDouble("TRANSACTIONVALUE", financialTransactionValue.getTransactionvalue());
			insertFinancialTransactionValue.execute();			
		}
	}
	
	private Long lookupProduct(FinancialTransactionValue financialTransactionValue) throws Exception
	{
		// Without a hierarchy index, only an existing product id is looked up. With one,
		// lookupOrCreate may add the product under that hierarchy with the no-VAT rate.
		if (financialTransactionValue.getHierarchyindex() == null)
		{
			return productLookup.getProductId(financialTransactionValue.getProductindex());
		}
		StandardProductLookupData towar = (StandardProductLookupData) productLookup.lookupOrCreate(
							financialTransactionValue.getProductindex(),
							financialTransactionValue.getHierarchyindex(),
							vatRate
							);
		return towar.getLtowarref();
	}
}
