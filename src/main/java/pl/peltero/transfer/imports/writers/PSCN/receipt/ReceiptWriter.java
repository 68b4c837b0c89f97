/*
 * Writes each imported receipt to the database as a header, its positions and its payments, all
 * stamped with one transfer number chosen in init. init must run first: it registers for commit
 * and end-of-entities callbacks, opens the DAOs, lookups and raw-data query, and reads three setup
 * flags that steer write. On each position, write resolves the product, set and transaction-type
 * ids before inserting and merging position info, and resolves each payment's ref before inserting
 * it. processingFinished is cleared by write and set by onEntitiesEnd, and beforeCommit checks it
 * under repeated import. close unregisters both observers and closes what init opened, except the
 * product lookup, which comes from the import.
 */
package pl.peltero.transfer.imports.writers.PSCN.receipt;

import java.sql.ResultSet;
import java.util.Iterator;

import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.ICommitObserver;
import pl.peltero.transfer.imports.IEntitiesEndObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.receipts.Paragon;
import pl.peltero.transfer.imports.entities.receipts.Platnosc;
import pl.peltero.transfer.imports.entities.receipts.Pozycja;
import pl.peltero.transfer.imports.entities.receipts.ReceiptPositionInfo;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.PSCN.dokument.ReceiptPositionInfoDao;
import pl.peltero.transfer.imports.writers.common.lookups.FinancialTransactionTypeLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public class ReceiptWriter implements IEntityWriter, ICommitObserver, IEntitiesEndObserver
{
	private Import imp;
	private ReceiptDao receiptDao;
	private PlatnoscByIdLookup paymentLookup;
	private ImportFromStoreProductLookup productLookup;
	private FinancialTransactionTypeLookup financialTransactionTypeLookup;
	private Boolean repeatedReceiptImport;
	private Boolean createTechnicalProducts;
	private Boolean skipReceiptsHavingRawData;
	private Integer transferNumber;
	private NamedFieldQuery selectRawDataQuery;
	/**
	 * Starts true so that a commit before any write call passes the check in beforeCommit.
	 */
	private Boolean processingFinished = true;
	private ReceiptPositionInfoDao receiptPositionInfoDao;

	/**
	 * Gives one more than the highest transfer number stored for this store and day, or 1 when
	 * there is none because nvl turns the missing max into 0; for example, a stored max of 3
	 * yields 4.
	 */
	private static final String SELECT_TRANSFER_NUMBER =
		"\n select nvl(max(pn.transfernumber), 0) + 1 transfernumber from paragnag pn" + 
		"\n where pn.lpsref = :storeid" + 
		"\n and pn.data = :date";
	
	/**
	 * Only the existence of a row matters; hasReceiptRawData ignores the selected value.
	 */
	private static final String SELECT_RAWDATA =
		"\n select 1 from receiptRawData" +
		"\n where receiptId = :receiptId and storeId = :storeId";


	@Override
	public void close() throws Exception
	{
		imp.getImportController().unregisterCommitObserver(this);
		imp.getImportController().unregisterEntitiesEndObserver(this);
		ResourceCloser.close(receiptDao);  
		ResourceCloser.close(paymentLookup);
		ResourceCloser.close(financialTransactionTypeLookup);
		ResourceCloser.close(selectRawDataQuery);
		ResourceCloser.close(receiptPositionInfoDao);
	}
	
	@Override
	public void init(Import imp) throws Exception
	{
		this.imp = imp;
		imp.getImportController().registerCommitObserver(this);
		imp.getImportController().registerEntitiesEndObserver(this);
		
		receiptDao = new ReceiptDao(this.imp);
		paymentLookup = new PlatnoscByIdLookup();
		paymentLookup.init(imp.getSession());

		productLookup = imp.getImportFromStoreProductLookup();
		financialTransactionTypeLookup = new FinancialTransactionTypeLookup(imp.getSession());
		receiptPositionInfoDao = new ReceiptPositionInfoDao(imp.getSession());

		// The flags must be loaded here, before the branch below unboxes repeatedReceiptImport.
		initializeFieldsBasedOnSetup();

		selectRawDataQuery = imp.getSession().createNamedFieldQuery(SELECT_RAWDATA);
		
		if (repeatedReceiptImport)
			try(NamedFieldQuery selectTransferNumber = imp.getSession().createNamedFieldQuery(SELECT_TRANSFER_NUMBER))
			{
				selectTransferNumber.setLong("storeid", imp.getSourceFirmaRef());
				// The day is bound as the integer part of the converted export date, so it matches
				// receipts stored for that whole day.
				selectTransferNumber.setInt("date", DateTime.getTDateTime(imp.getExportedDataDate()).intValue());
				ResultSet rs = selectTransferNumber.executeQuery();
				// An aggregate query without grouping returns exactly one row, so a missing row
				// fails the assertion instead of leaving transferNumber unset.
				Assert.assertTrue(rs.next());
				transferNumber = rs.getInt("transfernumber");
			}
		else
			transferNumber = 1;
	}

	/**
	 * When technical products are enabled, a product missing from the lookup is created with the
	 * position's VAT rate and group index. A null group index defaults to "99", which is also
	 * written back onto the position. Otherwise the product must already exist, or an assertion
	 * fails naming the index.
	 */
	private Long getProductId(Pozycja pozycja) throws Exception
	{
		String productIndex = pozycja.getSartindex();
		
		StandardProductLookupData productData;
		if (createTechnicalProducts)
		{
			VatRate vatRate = VatRates.getInstance().get(pozycja.getByvat());
			if (pozycja.getSgrindex() == null)
				pozycja.setSgrindex("99");
			
			productData =
				(StandardProductLookupData) productLookup.lookupOrCreate(productIndex, pozycja.getSgrindex(), vatRate);
		}
		else
		{
			productData = (StandardProductLookupData) productLookup.lookup(productIndex); 				
			Assert.assertNotNull(productData, "Błąd podczas zapisu paragonu. Nie odnaleziono towaru o indeksie " + productIndex);
		}
		
		return productData.getLtowarref();
	}
	 
	
	@Override
	public void write(Object entity) throws Exception
	{
		// Marks the import as mid-stream so a commit arriving before onEntitiesEnd can be caught
		// in beforeCommit.
		processingFinished = false;
		Paragon paragon = (Paragon)entity;
		Long receiptId = paragon.getNaglowek().getLparagref();
		
		// The raw-data check runs before the date check, so skipped receipts are never
		// date-validated.
		if (skipReceiptsHavingRawData && hasReceiptRawData(receiptId))
			return;
		
		if (imp.getExportedDataDate() != null)
			Assert.assertTrue(
					paragon.getNaglowek().getData().compareTo(imp.getExportedDataDate()) == 0,
					"Plik importowy zawiera paragony z niepoprawną datą.");
		
		// Without repeated import every receipt uses transfer number 1, so one already stored
		// under that number is deleted and replaced by the file's version.
		if(!repeatedReceiptImport && receiptDao.receiptLookup(paragon, transferNumber) )
			receiptDao.deleteReceipt(paragon, transferNumber);

		// If a matching receipt is still present, the whole receipt is skipped and nothing of it
		// is written.
		if(receiptDao.receiptExists(paragon))
			return;

		receiptDao.insertHeader(paragon, transferNumber);	
			
		Iterator<Pozycja> pozycje = paragon.getPozycje().iterator();
		while(pozycje.hasNext())
		{
			Pozycja pozycja = pozycje.next();
			
			pozycja.setLtowarref( getProductId(pozycja) );
			
			// The set reference is optional: a blank set index or an index the lookup does not
			// know leaves it null, unlike the product, which must resolve.
			Long setId = null;
			if (!StringTools.isBlank(pozycja.getZestawindex()))
			{
				StandardProductLookupData setData = (StandardProductLookupData) productLookup.lookup(pozycja.getZestawindex());
				if (setData != null)
					setId = setData.getLtowarref();
			}
			pozycja.setLzestawref(setId);

			pozycja.setFinancialtransactiontypeid(financialTransactionTypeLookup.getLong(pozycja.getFinancialtransactiontypeguid()));
			receiptDao.insertPosition(pozycja, receiptId, transferNumber); //Insert Pozycja
			// Info rows are merged only after the position row is inserted, keyed by receipt,
			// store, position number and transfer number.
			mergeReceiptPositionInfo(receiptId, pozycja);
		}
			
		Iterator<Platnosc> platnosci = paragon.getPlatnosci().iterator();
		while(platnosci.hasNext())
		{	
			Platnosc platnosc = platnosci.next();
			Long platnoscref = paymentLookup.getPlatnoscRefById(platnosc.getPlatnoscguid());
			
			// An unknown payment GUID throws after the header and positions have already been
			// written.
			if (platnoscref == null)
				throw new RuntimeException("Nie znaleziono płatności o guid: " + platnosc.getPlatnoscguid());
				
			platnosc.setPlatnoscref(platnoscref);
			receiptDao.insertPayment(platnosc, receiptId, transferNumber); 	//Insert Płatność
		}
	}

	private void mergeReceiptPositionInfo(Long receiptId, Pozycja pozycja) throws Exception
	{
		// A position without info entries has nothing to merge.
		if (pozycja.getReceiptpositioninfos() == null)
			return;
		
		for (ReceiptPositionInfo receiptpositioninfo : pozycja.getReceiptpositioninfos())
			receiptPositionInfoDao.mergeReceiptPositionInfo(
					receiptId,
					imp.getSourceFirmaRef(),
					pozycja.getNlp(),
					transferNumber,
					receiptpositioninfo.getGuid(),
					receiptpositioninfo.getValue());
	}
	
	
	@Override
	public void onEntitiesEnd()
	{
		processingFinished = true;
	};
	
	@Override
	public void beforeCommit()
	{
		// With repeated import, the whole batch must land in one transaction; a commit that
		// arrives before the end of entities fails, asking for a larger entities-per-transaction
		// setting.
		if (repeatedReceiptImport)
			Assert.assertTrue(
				processingFinished,
				"Błąd podczas zapisu paragonów. Należy zwiększyć parametr 'Liczba encji zapisywanych w transakcji'.");
	}
	
	@Override
	public void afterCommit()
	{
	}
	
	/**
	 * The shared query from init is rebound on every call and reports true when any row exists for
	 * the store and receipt.
	 */
	private boolean hasReceiptRawData(long receiptId) throws Exception
	{
		selectRawDataQuery.setLong("storeId", imp.getSourceFirmaRef());
		selectRawDataQuery.setLong("receiptId", receiptId);
		ResultSet rs = selectRawDataQuery.executeQuery();
		return rs.next();
	}
	
	/**
	 * All three flags are read from the same PSCN receipt setup branch.
	 */
	private void initializeFieldsBasedOnSetup() throws Exception
	{
		SetupKey receiptKey =
				new NewSetupKey()
				.get("Parametry programu")
				.get("Importy")
				.get("PSCN")
				.get("Paragony");

		repeatedReceiptImport = receiptKey.get("Ponowny import paragonów").getBoolean();
		createTechnicalProducts = receiptKey.get("Zakładanie towarów technicznych").getBoolean();
		skipReceiptsHavingRawData = receiptKey.get("Pomijaj paragony posiadające ReceiptRawData").getBoolean();
	}
}
