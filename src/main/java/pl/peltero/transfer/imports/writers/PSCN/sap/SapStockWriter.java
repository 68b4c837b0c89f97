/*
 * Writes one stock snapshot of the import's source store per call. write first looks for an
 * existing SapStock for the snapshot's date and store. If one is found, it logs a warning when
 * that stock's export status is anything but NotExported, deletes it, and then inserts a new
 * header. It then asserts that the snapshot date equals the import's exported data date and
 * inserts one SapStockProduct row per position under the new header. The header id that is found
 * or created is kept in a field and read by the later steps, so the helpers must run in the order
 * write calls them.
 */
package pl.peltero.transfer.imports.writers.PSCN.sap;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapStock;
import pl.peltero.transfer.imports.entities.sap.SapStockPosition;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;
import pl.peltero.transfer.webservices.exports.ExportStatus;

public class SapStockWriter implements IEntityWriter
{
	private Import imp;
	/**
	 * Per-write state: stock, stockId and stockExportStatus are set during write and shared by the
	 * helpers it calls rather than passed as arguments.
	 */
	private SapStock stock;
	private ImportFromStoreProductLookup productLookup;
	private NamedFieldQuery findStock;
	private NamedFieldQuery insertStock;
	private NamedFieldQuery deleteStock;
	private NamedFieldQuery insertStockProduct;
	private SequenceGetter sapSequenceGetter;
	/**
	 * Holds the found header id until deleteExistingStock uses it; writeStock then overwrites it
	 * with the new id that all positions reference.
	 */
	private Long stockId;
	/**
	 * Set only when findStock finds a row, and read right after within the same call.
	 */
	private int stockExportStatus;
	
	//Argumenty: 
	// - data
	// - id firmy zdalnej
	private static final String FIND_STOCK = "\n" +
			"	select SapStockId,\n" +
			"		ExportStatus\n" +
			"	from SapStock\n" +
			"	where StockDate = :stockDate\n" +
			"		and StoreId = :storeId";
	//Argumenty:
	// - id stanu
	// - id firmy zdalnej
	// - data
	// - flaga informująca o całościowym zrzucie towarów
	private static final String INSERT_STOCK = "\n" +
			"	insert into SapStock\n" +
			"	(\n" +
			"		SapStockId,\n" +
			"		StoreId,\n" +
			"		StockDate,\n" +
			"		FullExport\n" +
			"	)\n" +
			"	values\n" +
			"	(\n" +
			"		:stockId,\n" +
			"		:storeId,\n" +
			"		:stockDate,\n" +
			"		:fullExport\n" +
			"	)";
	//Argumenty:
	// - id stanu
	private static final String DELETE_STOCK = "\n" +
			"	delete from SapStock\n" +
			"	where SapStockId = :stockId";
	//Argumenty: 
	// - id pozycji stanu
	// - id stanu
	// - id produktu
	// - ilość produktu
	private static final String INSERT_STOCK_PRODUCT = "\n" +
			"	insert into SapStockProduct\n" +
			"	(\n" +
			"		SapStockProductId,\n" +
			"		SapStockId,\n" +
			"		ProductId,\n" +
			"		Quantity\n" +
			"	)\n" +
			"	values\n" +
			"	(\n" +
			"		:stockProductId,\n" +
			"		:stockId,\n" +
			"		:productId,\n" +
			"		:quantity\n" +
			"	)";
			
	@Override
	public void init(Import imp) throws Exception 
	{
		this.imp = imp;
		productLookup = imp.getImportFromStoreProductLookup();
		findStock = imp.getSession().createNamedFieldQuery(FIND_STOCK);
		insertStock = imp.getSession().createNamedFieldQuery(INSERT_STOCK);
		deleteStock = imp.getSession().createNamedFieldQuery(DELETE_STOCK);
		insertStockProduct = imp.getSession().createNamedFieldQuery(INSERT_STOCK_PRODUCT);
		
		// Uses the same sequence name as the sale writer, so stock and position ids also come from
		// SapSequence.
		sapSequenceGetter = new SequenceGetter(imp.getSession(), "SapSequence");
	}

	@Override
	public void close() throws Exception 
	{
		ResourceCloser.close(findStock);
		ResourceCloser.close(insertStock);
		ResourceCloser.close(deleteStock);
		ResourceCloser.close(insertStockProduct);
		ResourceCloser.close(sapSequenceGetter);
	}

	@Override
	public void write(Object entity) throws Exception 
	{
		stock = (SapStock) entity;
		
		checkPreconditions();
		checkDataIntegrity();		
		
		writeStockProduct();
	}

	private void checkPreconditions() throws SQLException 
	{
		// Deletion must come after findStock, which loads the stockId that deleteExistingStock
		// binds.
		if (findStock())
		{
			if (stockWasExported())
			{
				logWarningAboutRepeatedImport();
			}
			
			deleteExistingStock();
		}
		
		// Runs whether or not an old stock existed, so every successful write inserts a new
		// header.
		writeStock();	
	}

	private boolean stockWasExported() 
	{
		// Any status other than NotExported counts as exported; the warning is logged, but the
		// overwrite still goes ahead.
		return stockExportStatus != ExportStatus.NotExported.status().intValue();
	}

	private void logWarningAboutRepeatedImport() 
	{
		imp.getLogger().logWarning("Dane o stanach ze sklepu " + imp.getSourceNrFirmy()
				+ " zostały już wyeksportowane i zostaną nadpisane.");
	}

	private void deleteExistingStock() throws SQLException 
	{
		deleteStock.setLong("stockId", getStockId());
		deleteStock.execute();
	}

	private Long getStockId() 
	{
		return stockId;
	}

	private void writeStockProduct() throws SQLException 
	{
		// Each position gets a new id and has its product index resolved through the shared
		// product lookup; the quantity comes from getStock.
		for (SapStockPosition sapStockPosition: stock.getPositions())
		{
			insertStockProduct.setLong("stockProductId", getNewStockProductId());
			insertStockProduct.setLong("stockId", getStockId());
			insertStockProduct.setLong("productId", productLookup.getProductId(sapStockPosition.getProductindex()));
			insertStockProduct.setDouble("quantity", sapStockPosition.getStock());
			
			insertStockProduct.execute();
		}
	}

	private Long getNewStockProductId() throws SQLException 
	{
		return sapSequenceGetter.get();
	}
	
	private Integer convertDate(Date date)
	{
		return DateTime.getTDateTime(date).intValue();
	}

	/**
	 * Only the first matching row is read. When none matches, it returns false and leaves stockId
	 * and stockExportStatus unchanged.
	 */
	private boolean findStock() throws SQLException
	{
		findStock.setInt("stockDate", convertDate(stock.getDate()));
		findStock.setLong("storeId", getStoreId());
		
		ResultSet rs = findStock.executeQuery();
		
		if (!rs.next())
			return false;
		
		stockId = rs.getLong("SapStockId");
		stockExportStatus = rs.getInt("ExportStatus"); 
		return true;
	}

	private void checkDataIntegrity() 
	{
		// Compares the int forms of both dates, so any two dates that convert to the same int
		// count as equal.
		Integer stockDate = convertDate(stock.getDate());
		Integer importDate = convertDate(imp.getExportedDataDate());
		
		Assert.assertTrue(stockDate.equals(importDate));
	}

	private Long getStoreId() 
	{
		return imp.getSourceFirmaRef();
	}

	private void writeStock() throws SQLException 
	{
		stockId = getNewStockId();
		
		insertStock.setLong("stockId", stockId);
		insertStock.setLong("storeId", getStoreId());
		insertStock.setInt("stockDate", convertDate(stock.getDate()));
		insertStock.setBoolean("fullExport", stock.getFullexport());
		
		insertStock.execute();
	}

	private Long getNewStockId() throws SQLException 
	{
		return sapSequenceGetter.get();
	}
}
