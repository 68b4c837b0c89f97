/*
 * Imports sale turnover rows into a temporary table and merges them into the sale data when a
 * transaction commits. Each Obrot passed to write has a null discount replaced by zero, then gets
 * its supplier, promotion, financial transaction type and product references resolved, and is
 * inserted into temporary_sale_data. Sales of PREPAID products are also collected, by VAT rate and
 * product, into a map. beforeCommit runs the merge procedure and then turns that map into prepaid
 * delivery documents, emptying it afterwards. close optionally exports every sale date seen to an
 * external repository and records failed dates. Like the correction writer, it holds the "ObrSiec"
 * parallel-import lock and takes it again after every commit until the entities end.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.ICommitObserver;
import pl.peltero.transfer.imports.IEntitiesEndObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ParallelImportLocker;
import pl.peltero.transfer.imports.entities.Obrot;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;
import pl.peltero.transfer.imports.writers.PSCN.dokument.PrepaidDeliveryCreator;
import pl.peltero.transfer.imports.writers.PSCN.firm.PscnFirmLookup;
import pl.peltero.transfer.imports.writers.common.lookups.FinancialTransactionTypeLookup;
import pl.peltero.transfer.imports.writers.common.lookups.HqPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public final class ObrotWriter implements IDatabaseStatsAwareEntityWriter, ICommitObserver, IEntitiesEndObserver
{
    private ImportFromStoreProductLookup productLookup;
    private PscnFirmLookup firmLookup;
    private HqPromotionLookup promotionLookup;
    private FinancialTransactionTypeLookup financialTransactionTypeLookup;
    private ParallelImportLocker importLocker;
    private boolean entitiesProcessed;
    private NamedFieldQuery insertQuery;
    private StoredProc externalExportSale;
    /**
     * Collects the distinct sale dates written during this writer's whole lifetime. The set is
     * never cleared, so close exports every one of them, not just those of the last batch.
     */
    private HashSet<Date> saleDates = new HashSet<Date>();
    private Import imp;
    private NamedFieldQuery failedExportQuery;
    /**
     * Maps VAT rate id to product id to the copies of PREPAID sales for that rate and product.
     * proccessProduct fills it, and beforeCommit consumes and clears it once per commit.
     */
    private Map<Integer, Map<Long, List<Obrot>>> prepaids = new HashMap<Integer, Map<Long, List<Obrot>>>();
    private PrepaidDeliveryCreator prepaidCreator;
    private Long storeNumber;
    private String paddedStoreNumber;
    private StoredProc mergeSales;
    
    @Override
    public void init(Import imp) throws Exception
    {
        this.imp = imp;
        productLookup = imp.getImportFromStoreProductLookup();
        firmLookup = new PscnFirmLookup(imp);
        promotionLookup = new HqPromotionLookup(imp.getSession());
        financialTransactionTypeLookup = new FinancialTransactionTypeLookup(imp.getSession());
        prepaidCreator = new PrepaidDeliveryCreator(imp);
        
        storeNumber = imp.getSourceNrFirmy();
        paddedStoreNumber = imp.getPaddedStoreNumber();
        // The two corrected_* columns are bound to the same values as their uncorrected
        // counterparts, so they start out equal.
        String insertSql = "\n" +
                " insert into temporary_sale_data\n" +
                " (\n"+
                " \tstore_number\n"+
                " \t, product_id\n"+
                " \t, sale_date\n"+
                " \t, vat_rate_id\n"+
                " \t, supplier_id\n"+
                " \t, simplified_promotion_id\n"+
                " \t, issue_number\n"+
                " \t, eu_sale\n"+
                " \t, financial_transaction_type_id\n"+
                " \t, quantity\n"+
                " \t, net_purchase_value\n"+
                " \t, corrected_net_purchase_value\n"+
                " \t, gross_sale_value\n"+
                " \t, vat_sale_value\n"+
                " \t, vat_purchase_value\n"+
                " \t, corrected_vat_purchase_value\n"+
                " \t, sale_discount_value\n"+
                " )\n"+
                " values\n"+
                " (\n"+
                " \t  :store_number\n"+
                " \t, :product_id\n"+
                " \t, :sale_date\n"+
                " \t, :vat_rate_id\n"+
                " \t, :supplier_id\n"+
                " \t, :simplified_promotion_id\n"+
                " \t, :issue_number\n"+
                " \t, :eu_sale\n"+
                " \t, :financial_transaction_type_id\n"+
                " \t, :quantity\n"+
                " \t, :net_purchase_value\n"+
                " \t, :corrected_net_purchase_value\n"+
                " \t, :gross_sale_value\n"+
                " \t, :vat_sale_value\n"+
                " \t, :vat_purchase_value\n"+
                " \t, :corrected_vat_purchase_value\n"+
                " \t, :sale_discount_value\n"+
                " )";

        insertQuery = imp.getSession().createNamedFieldQuery(insertSql);
        
        String saleServiceProcCall = "{call sale_service.merge_sale_from_temp_table(:par_operation_sign)}";
        mergeSales = imp.getSession().createStoredProc(saleServiceProcCall);
        
        externalExportSale = imp.getSession().createStoredProc("{call ExternalExport.SaleToExternalRepository(:par_date, :par_store_number)}");
        // Upsert keyed on sale date and store: if the same day and store fail again, only
        // FailureTime is updated, so no second row is added.
        failedExportQuery = imp.getSession().createNamedFieldQuery(
            "\n" +
            " merge into FailedSaleExport fse\n" +
            " using\n" +
            " (\n"+
            " \tselect\n"+
            " \t\t:par_date SaleDate\n"+
            " \t\t, :par_store_number StoreNumber\n"+
            " \t\t, borlandsysdate FailureTime\n"+
            " \tfrom dual\n"+
            " ) n\n"+
            " on (fse.SaleDate = n.SaleDate and fse.StoreNumber = n.StoreNumber)\n"+
            " when matched then update set fse.FailureTime = n.FailureTime\n"+
            " when not matched then insert (SaleDate, StoreNumber, FailureTime)\n"+
            " \tvalues (n.SaleDate, n.StoreNumber, n.FailureTime)");
        
        imp.getImportController().registerCommitObserver(this);
        imp.getImportController().registerEntitiesEndObserver(this);
        this.importLocker = new ParallelImportLocker(imp, "ObrSiec");
        
        this.importLocker.lock();
    }
    
    @Override
    public void write(Object entity) throws Exception
    {
        Obrot sale = (Obrot) entity;
        // The date is recorded before any lookup runs, so it is part of the export even if a later
        // step throws for this entity.
        saleDates.add(sale.getDate());
        
        // Order matters: the discount is defaulted and the lookups fill their references before
        // the insert binds them. proccessProduct sets ltowarref, which the insert reads.
        fixValues(sale);
        fillValues(sale);
        proccessProduct(sale);
        insertSaleToTemporaryTable(sale);
    }

    private void fixValues(Obrot sale)
    {
        if (sale.getDwartrabat() == null) sale.setDwartrabat(0.0);
    }
    
    private void fillValues(Obrot sale) throws Exception
    {
        fillSupplierInfo(sale);
        fillPromotionInfo(sale);
        fillFinancialTransactionType(sale);
    }
    
    private void fillSupplierInfo(Obrot obrot) throws Exception
    {
        obrot.getSupplier().setRef(firmLookup.lookup(obrot.getSupplier()).getId());
    }
    
    private void fillPromotionInfo(Obrot sale) throws Exception
    {
        // Without a promotion guid, lpromocjaref keeps whatever value the entity already carries.
        if (StringTools.isNullOrEmpty(sale.getPromocjaguid())) return;
        
        Long id = promotionLookup.getPromoId(sale.getPromocjaguid());
        sale.setLpromocjaref(id);
    }
    
    private void fillFinancialTransactionType(Obrot sale) throws SQLException
    {
        final Long financialTypeId = financialTransactionTypeLookup.getLong(sale.getFinancialtransactiontypeguid());
        sale.setFinancialtransactiontypeid(financialTypeId);
    }
    
    private StandardProductLookupData fillProductInfo(Obrot sale) throws Exception
    {
        // The product is looked up by article index, group index and VAT rate, and created if
        // missing.
        StandardProductLookupData towar = (StandardProductLookupData)productLookup.lookupOrCreate(
            sale.getSartindex(),
            sale.getSgrindex(),
            VatRates.getInstance().get(sale.getByvat()));
        
        sale.setLtowarref(towar.getLtowarref());
        return towar;
    }
    
    private void proccessProduct(Obrot sale) throws Exception
    {
        StandardProductLookupData product = fillProductInfo(sale);
        
        if (product.getBytyp().intValue() == TowarType.PREPAID.intVal())
        {
            Long productId = sale.getLtowarref();
            Integer vat = sale.getByvat();
            // Buckets are created on first use. For example, two prepaid sales of product 42 at
            // VAT id 1 end up as prepaids {1: {42: [s1, s2]}}.
            if (!prepaids.containsKey(vat)) prepaids.put(vat, new HashMap<Long, List<Obrot>>());
            
            Map<Long, List<Obrot>> saleMap = prepaids.get(vat);
            if (!saleMap.containsKey(productId)) saleMap.put(productId, new ArrayList<Obrot>());
            
            saleMap.get(productId).add((Obrot) sale.clone());
        }
    }
    
    private void insertSaleToTemporaryTable(Obrot sale) throws SQLException
    {
        insertQuery.setLong("product_id", sale.getLtowarref());
        insertQuery.setLong("store_number", storeNumber);
        insertQuery.setBorlandDate("sale_date", sale.getDate());
        insertQuery.setInt("vat_rate_id", sale.getByvat());
        insertQuery.setLong("supplier_id", sale.getSupplier().getRef());
        insertQuery.setLong("simplified_promotion_id", sale.getLpromocjaref());
        insertQuery.setInt("issue_number", sale.getNnrwydania());
        insertQuery.setInt("eu_sale", sale.getUeDefault());
        insertQuery.setLong("financial_transaction_type_id", sale.getFinancialtransactiontypeid());
        insertQuery.setDouble("quantity", sale.getDilosc());
        insertQuery.setDouble("net_purchase_value", sale.getDwartsprzzak());
        insertQuery.setDouble("corrected_net_purchase_value", sale.getDwartsprzzak());
        insertQuery.setDouble("gross_sale_value", sale.getDwartsprzbrut());
        insertQuery.setDouble("vat_sale_value", sale.getDwartsprzvat());
        insertQuery.setDouble("vat_purchase_value", sale.getDwartzakvat());
        insertQuery.setDouble("corrected_vat_purchase_value", sale.getDwartzakvat());
        insertQuery.setDouble("sale_discount_value", sale.getDwartrabat());
        insertQuery.execute();
    }
    
    @Override
    public void close() throws Exception
    {
        imp.getImportController().unregisterCommitObserver(this);
        imp.getImportController().unregisterEntitiesEndObserver(this);
        ResourceCloser.close(firmLookup);
        ResourceCloser.close(promotionLookup);
        ResourceCloser.close(financialTransactionTypeLookup);
        ResourceCloser.close(prepaidCreator);
        try
        {
            externalExport();
        }
        finally
        {
            ResourceCloser.close(externalExportSale);
            ResourceCloser.close(failedExportQuery);
            ResourceCloser.close(importLocker);
            ResourceCloser.close(insertQuery);
            ResourceCloser.close(mergeSales);
        }
    }
    
    public void externalExport() throws Exception
    {
        // When this setup key is false, no dates are exported and nothing is written to
        // FailedSaleExport.
        boolean export = new NewSetupKey().get("Parametry programu", "Eksporty", "Eksport do zewnętrznego systemu").getBoolean();

        if (!export) return;
        
        // An SQLException for one date is logged and recorded, and the loop goes on with the
        // remaining dates. An exception thrown while recording the failure leaves the loop.
        for (Date date : saleDates)
        {
            try
            {
                externalExportSale.setBorlandDate("par_date", date);
                externalExportSale.setLong("par_store_number", storeNumber);
                externalExportSale.execute();
            }
            catch (SQLException e)
            {
                String msg = "Błąd podczas eksportu sprzedaży do zewnętrznego systemu:\n";

                imp.getLogger().logError(msg + e.getMessage());

                failedExportQuery.setBorlandDate("par_date", date);
                failedExportQuery.setLong("par_store_number", storeNumber);
                failedExportQuery.execute();
            }
        }
    }
    
    @Override
    public void beforeCommit() throws Exception
    {
        // The merge runs before the prepaid documents are created, and both happen inside the
        // transaction being committed. Clearing the map afterwards limits each commit's documents
        // to the sales written since the previous commit.
        Integer operationSign = 1;
        mergeSales.setInt("par_operation_sign", operationSign);
        mergeSales.execute();
        
        prepaidCreator.createDocument(prepaids);
        prepaids.clear();
    }
    
    @Override
    public void afterCommit() throws Exception
    {
        // Takes the lock again after each commit until onEntitiesEnd marks the input as finished.
        if(!this.entitiesProcessed) this.importLocker.lock();
    }
    
    @Override
    public void onEntitiesEnd()
    {
        this.entitiesProcessed=true;
    }
    
	@Override
	public Set<String> getModifiedTables()
	{
		Set<String> tables = new HashSet<String>();
		tables.add("obr" + paddedStoreNumber);
		return tables;
	}
}
