/*
 * Writes one SAP sale summary per call. For the import's source store and the sale's date, write
 * deletes the earlier header that has no SAP document number, inserts a new header, and then adds
 * one child row for each payment, product, VAT rate and cashier operation entry, each linked to
 * the header id. init must run before write, because it prepares the named queries and lookups on
 * the import's session; close releases them. Every id, for the header and all child rows, is drawn
 * from the same SapSequence getter. Payment guids and cashier operation guids must resolve through
 * their lookups, otherwise an assertion stops the write.
 */
package pl.peltero.transfer.imports.writers.PSCN.sap;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapSale;
import pl.peltero.transfer.imports.entities.sap.SapSaleByPayment;
import pl.peltero.transfer.imports.entities.sap.SapSaleByProduct;
import pl.peltero.transfer.imports.entities.sap.SapSaleByVatRate;
import pl.peltero.transfer.imports.entities.sap.SapSaleCashierOperation;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.FinancialTransactionTypeLookup;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public class SapSaleWriter implements IEntityWriter
{
	/**
	 * Prepared once in init and reused for every written sale; the write helpers only set
	 * parameters and execute.
	 */
	private NamedFieldQuery deleteExistingSales;
	private NamedFieldQuery insertSaleHeader;
	private NamedFieldQuery insertSaleByPayment;
	private NamedFieldQuery insertSaleByProduct;
	private NamedFieldQuery insertSaleByVat;
	private NamedFieldQuery insertSaleCashierOperation;
	private PlatnoscByIdLookup paymentLookup;
	private ImportFromStoreProductLookup productLookup;
	private FinancialTransactionTypeLookup financialTransactionTypeLookup;
	/**
	 * Inner lookup below that maps an operation guid to a cashiershiftoptype reference.
	 */
	private CashierOperationLookup cashierOperationLookup;
	/**
	 * Supplies the session, the source store reference used as storeid, and the shared product
	 * lookup.
	 */
	private Import imp;
	/**
	 * Single id source for sapsale and all four child tables, so ids never repeat across them
	 * within this sequence.
	 */
	private SequenceGetter sapSequenceGetter;
	
	
	/**
	 * Rows that already carry a sapdocumentnumber are left in place. Only headers without one for
	 * the same date and store are removed, so re-importing a day replaces them.
	 */
	private static final String DELETE_EXISTING_SALES_SQL = "\n delete from sapsale"
	                                                        + "\n where saledate = :saledate"
	                                                        + "\n and storeid = :storeid"
	                                                        + "\n and sapdocumentnumber is null";
	
	private static final String INSERT_SALE_HEADER_SQL = "\n insert into sapsale (sapsaleid, storeid, saledate)"
	                                                     + "\n values (:sapsaleid, :storeid, :saledate)";
	
	private static final String INSERT_SALE_BY_PAYMENT_SQL = "\n insert into sapsalebypayment (sapsalebypaymentid, sapsaleid, paymentid, value)"
	                                                         + "\n values (:sapsalebypaymentid, :sapsaleid, :paymentid, :value)";
	
	private static final String INSERT_SALE_BY_PRODUCT_SQL = "\n insert into sapsalebyproduct (sapsalebyproductid, sapsaleid, productid, producttype, productvatrateid, quantity, value, financialtransactiontypeid)"
	                                                          + "\n values (:sapsalebyproductid, :sapsaleid, :productid, :producttype, :productvatrateid, :quantity, :value, :financialtransactiontypeid)";
	
	private static final String INSERT_SALE_BY_VAT_SQL = "\n insert into sapsalebyvat (sapsalebyvatid, sapsaleid, vatrateid, value)"
	                                                     + "\n values (:sapsalebyvatid, :sapsaleid, :vatrateid, :value)";
	                                                     
	private static final String INSERT_SALE_CASHIER_OPERATION_SQL = "\n insert into sapsalecashieroperation (sapsaleoperationid, sapsaleid, operationid, value)"
	                                                                 + "\n values (:sapsaleoperationid, :sapsaleid, :operationid, :value)";
	
	/**
	 * Prefix of every assertion message in this writer; the helpers append the guid that failed to
	 * resolve.
	 */
	private static final String ERROR_STRING = "Błąd podczas zapisu sprzedaży (SAP). ";
	
	// Guid operacji kasjerskiej -> id typu operacji (null, gdy nie znaleziono)
	private class CashierOperationLookup extends SimpleLookup
	{
		public CashierOperationLookup(ISession session) throws SQLException
		{
			super(session);
		}

		@Override
		protected String getSql()
		{
			return "select lcashiershiftoptyperef from cashiershiftoptype where guid = :guid";
		}
		
		/**
		 * Binds the guid by position 1, the only parameter in getSql, and reads the
		 * lcashiershiftoptyperef column through the inherited getLong.
		 */
		public Long get(String guid) throws SQLException
		{
			query.setString(1, guid);
			return getLong();
		}
	}
	
	@Override
	public void init(Import imp) throws Exception
	{
		// Kept for write, which reads the source store reference from it on each call.
		this.imp = imp;
		ISession s = imp.getSession();
		deleteExistingSales = s.createNamedFieldQuery(DELETE_EXISTING_SALES_SQL);
		insertSaleHeader = s.createNamedFieldQuery(INSERT_SALE_HEADER_SQL);
		insertSaleByPayment = s.createNamedFieldQuery(INSERT_SALE_BY_PAYMENT_SQL);
		insertSaleByProduct = s.createNamedFieldQuery(INSERT_SALE_BY_PRODUCT_SQL);
		insertSaleByVat = s.createNamedFieldQuery(INSERT_SALE_BY_VAT_SQL);
		insertSaleCashierOperation = s.createNamedFieldQuery(INSERT_SALE_CASHIER_OPERATION_SQL);
		// Unlike the lookups that take the session in their constructor, this one is created empty
		// and bound to the session through init.
		paymentLookup = new PlatnoscByIdLookup();
		paymentLookup.init(s);
		// Taken from the import rather than created here, which is why close does not release it.
		productLookup = imp.getImportFromStoreProductLookup();
		cashierOperationLookup = new CashierOperationLookup(s);
		financialTransactionTypeLookup = new FinancialTransactionTypeLookup(imp.getSession());
		sapSequenceGetter = new SequenceGetter(imp.getSession(), "SapSequence");
	}

	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(deleteExistingSales);
		ResourceCloser.close(insertSaleHeader);
		ResourceCloser.close(insertSaleByPayment);
		ResourceCloser.close(insertSaleByProduct);
		ResourceCloser.close(insertSaleByVat);
		ResourceCloser.close(insertSaleCashierOperation);
		ResourceCloser.close(paymentLookup);
		ResourceCloser.close(cashierOperationLookup);
		ResourceCloser.close(financialTransactionTypeLookup);
		ResourceCloser.close(sapSequenceGetter);
	}

	@Override
	public void write(Object entity) throws Exception
	{
		SapSale sale = (SapSale) entity;
		
		// The date is written as the int part of DateTime.getTDateTime. The delete and the header
		// insert both use this one value, so a repeated day from the same store matches the header
		// inserted the time before.
		int saleDate = DateTime.getTDateTime(sale.getSaledate()).intValue();
		Long storeId = imp.getSourceFirmaRef();
		
		deleteExistingSales.setInt("saledate", saleDate);
		deleteExistingSales.setLong("storeid", storeId);
		// Runs before the header insert so the new header does not sit beside an older unnumbered
		// one for the same store and day.
		deleteExistingSales.execute();
		
		// The id is taken before the insert and passed to every child writer as the link back to
		// this header.
		long sapSaleId = sapSequenceGetter.get();
		insertSaleHeader.setLong("sapsaleid", sapSaleId);
		insertSaleHeader.setLong("storeid", storeId);
		insertSaleHeader.setInt("saledate", saleDate);
		insertSaleHeader.execute();
		
		// Child lists are written in this fixed order. If an assertion fails in one list, the
		// header and the lists before it have already been executed in the session.
		writeSaleByPayments(sale.getSaleByPayments(), sapSaleId);
		writeSaleByProducts(sale.getSaleByProducts(), sapSaleId);
		writeSaleByVatRates(sale.getSaleByVatRates(), sapSaleId);
		writeCashierOperations(sale.getCashierOperations(), sapSaleId);
	}

	/**
	 * Each entry resolves its payment guid to a payment ref through paymentLookup; a null ref
	 * fails the assertion before anything is inserted for that entry. An empty list inserts
	 * nothing.
	 */
	private void writeSaleByPayments(List<SapSaleByPayment> saleByPayments, long sapSaleId) throws SQLException
	{
		for(SapSaleByPayment sale : saleByPayments) 
		{
			Long paymentId = paymentLookup.getPlatnoscRefById(sale.getPaymentguid());
			Assert.assertNotNull(paymentId, ERROR_STRING + "Nie odnaleziono płatności o guidzie " + sale.getPaymentguid());
			
			insertSaleByPayment.setLong("sapsalebypaymentid", sapSequenceGetter.get());
			insertSaleByPayment.setLong("sapsaleid", sapSaleId);
			insertSaleByPayment.setLong("paymentid", paymentId);
			insertSaleByPayment.setDouble("value", sale.getValue());
			insertSaleByPayment.execute();
		}
	}

	/**
	 * The product index goes through the shared import product lookup. The financial transaction
	 * type guid is optional, but when present it must resolve.
	 */
	private void writeSaleByProducts(List<SapSaleByProduct> saleByProducts, long sapSaleId) throws SQLException
	{
		for(SapSaleByProduct sale : saleByProducts) 
		{
			Long productId = productLookup.getProductId(sale.getProductindex());			
			Long financialTransactionId = financialTransactionTypeLookup.getLong(sale.getFinancialtransactiontypeguid());
			
			// Passes when the guid is absent, or when it is present and resolved. For example, a
			// null guid passes whatever the lookup returned, while a non-null guid with a null id
			// throws.
			Assert.assertTrue(sale.getFinancialtransactiontypeguid() == null || financialTransactionId != null, 
				ERROR_STRING + "Nie odnaleziono typu transakcji finansowej o guidzie " + sale.getFinancialtransactiontypeguid());

			insertSaleByProduct.setLong("sapsalebyproductid", sapSequenceGetter.get());
			insertSaleByProduct.setLong("sapsaleid", sapSaleId);
			insertSaleByProduct.setLong("productid", productId);
			insertSaleByProduct.setInt("producttype", sale.getProducttype());
			insertSaleByProduct.setInt("productvatrateid", sale.getVatrateid());
			insertSaleByProduct.setDouble("quantity", sale.getQuantity());
			insertSaleByProduct.setDouble("value", sale.getValue());
			insertSaleByProduct.setLong("financialtransactiontypeid", financialTransactionId);
			insertSaleByProduct.execute();
		}
	}

	/**
	 * VAT rows need no lookup: the vat rate id and the value are copied from the entity as they
	 * are.
	 */
	private void writeSaleByVatRates(List<SapSaleByVatRate> saleByVatRates, long sapSaleId) throws SQLException
	{
		for(SapSaleByVatRate sale : saleByVatRates)
		{
			insertSaleByVat.setLong("sapsalebyvatid", sapSequenceGetter.get());
			insertSaleByVat.setLong("sapsaleid", sapSaleId);
			insertSaleByVat.setInt("vatrateid", sale.getVatrateid());
			insertSaleByVat.setDouble("value", sale.getValue());
			insertSaleByVat.execute();
		}
	}
	
	/**
	 * Same pattern as payments, but the guid goes through the inner CashierOperationLookup and
	 * must resolve to a non-null operation type id.
	 */
	private void writeCashierOperations(List<SapSaleCashierOperation> cashierOperations, long sapSaleId) throws SQLException
	{
		for(SapSaleCashierOperation sale : cashierOperations)
		{
			Long operationId = cashierOperationLookup.get(sale.getOperationguid());
			Assert.assertNotNull(operationId, ERROR_STRING + "Nie odnaleziono operacji kasjerskiej o guidzie " + sale.getOperationguid());
			
			insertSaleCashierOperation.setLong("sapsaleoperationid", sapSequenceGetter.get());
			insertSaleCashierOperation.setLong("sapsaleid", sapSaleId);
			insertSaleCashierOperation.setLong("operationid", operationId);
			insertSaleCashierOperation.setDouble("value", sale.getValue());
			insertSaleCashierOperation.execute();
		}
	}
}
