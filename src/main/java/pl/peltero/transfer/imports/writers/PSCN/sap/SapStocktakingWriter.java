/*
 * Writes imported stocktakings into SapStocktaking and their product lines into
 * SapStocktakingProduct for the import's source store. init must run before write: it keeps the
 * import, builds the lookup, prepares the three named-field statements and creates a getter for
 * the sequence named SapSequence, all on the import's session. For each entity, write first asks
 * the lookup about the same stocktaking id and store and stops with a warning if it returns a
 * value. Otherwise it deletes the matching header rows, inserts a new header and then one row per
 * product. close releases what init created.
 */
package pl.peltero.transfer.imports.writers.PSCN.sap;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapStocktaking;
import pl.peltero.transfer.imports.entities.sap.SapStocktakingProduct;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public class SapStocktakingWriter implements IEntityWriter
{
	/**
	 * Supplies the session, the source store ref used as StoreId, the logger and the product
	 * lookup.
	 */
	private Import imp;

	private StocktakingLookup stocktakingLookup;
	private ImportFromStoreProductLookup productLookup;
	
	private NamedFieldQuery deleteStocktaking;
	private NamedFieldQuery insertStocktaking;
	private NamedFieldQuery insertStocktakingProduct;

	/**
	 * Header ids and product line ids are both drawn from this one getter.
	 */
	private SequenceGetter sapSequenceGetter;

	private static final String INSERT_STOCKTAKING_PRODUCT = "\n insert into SapStocktakingProduct"
					       +"\n ("
					       +"\n \tSapStocktakingProductId"
					       +"\n \t, SapStocktakingId"
					       +"\n \t, ProductId"
					       +"\n \t, SaleMeasureUnit"
					       +"\n \t, MultiPrice"
					       +"\n \t, ActualQuantity"
					       +"\n \t, ActualSaleValue"
					       +"\n \t, SaleMovement"
					       +"\n \t, DocumentMovement"
					       +"\n )"
					       +"\n values"
					       +"\n ("
					       +"\n \t:SapStocktakingProductId"
					       +"\n \t, :SapStocktakingId"
					       +"\n \t, :ProductId"
					       +"\n \t, :SaleMeasureUnit"
					       +"\n \t, :MultiPrice"
					       +"\n \t, :ActualQuantity"
					       +"\n \t, :ActualSaleValue"
					       +"\n \t, :SaleMovement"
					       +"\n \t, :DocumentMovement"
					       +"\n )";

	private static final String INSERT_STOCKTAKING = "\n insert into SapStocktaking"
                                               +"\n ("
                                               +"\n \tSapStocktakingId"
                                               +"\n \t, StocktakingId"
                                               +"\n \t, StoreId"
                                               +"\n \t, DateFrom"
                                               +"\n \t, DateTo"
                                               +"\n \t, Description"
                                               +"\n )"
                                               +"\n values"
                                               +"\n ("
                                               +"\n \t:SapStocktakingId"
                                               +"\n \t, :StocktakingId"
                                               +"\n \t, :StoreId"
                                               +"\n \t, :DateFrom"
                                               +"\n \t, :DateTo"
                                               +"\n \t, :Description"
                                               +"\n )";

	private static final String DELETE_STOCKTAKING = "\n delete from SapStocktaking"
                                                  +"\n where StocktakingId = :StocktakingId"
                                                  +"\n and StoreId = :StoreId";

	@Override
	public void init(Import imp) throws Exception
	{
		this.imp = imp;

		stocktakingLookup = new StocktakingLookup(imp.getSession());		
		productLookup = imp.getImportFromStoreProductLookup();

		deleteStocktaking = imp.getSession().createNamedFieldQuery(DELETE_STOCKTAKING);
		insertStocktaking = imp.getSession().createNamedFieldQuery(INSERT_STOCKTAKING);
		insertStocktakingProduct = imp.getSession().createNamedFieldQuery(INSERT_STOCKTAKING_PRODUCT);

		sapSequenceGetter = new SequenceGetter(imp.getSession(), "SapSequence");
	}

	@Override
	public void write(Object entity) throws Exception
	{
		SapStocktaking stocktaking = (SapStocktaking)entity;
		// Any non-null result from the lookup skips the whole stocktaking. A null result lets the
		// delete and insert below replace any earlier row for the same stocktaking and store.
		if (stocktakingLookup.get(stocktaking.getStocktakingid(), imp.getSourceFirmaRef()) != null)
		{
			imp.getLogger().logWarning("Dane inwentaryzacji " + stocktaking.getStocktakingid() + " zostały już wyeksportowane i nie zostaną zapisane.");
			return;
		}

		// The delete filters on the same stocktaking id and store the lookup checked. It touches
		// only SapStocktaking header rows, not SapStocktakingProduct rows.
		deleteExistingStocktaking(stocktaking.getStocktakingid());

		insertStocktaking(stocktaking);
	}

	private void insertStocktaking(SapStocktaking stocktaking) throws SQLException
	{
		// The new id is stored back on the entity because insertStocktakingProducts reads it as
		// the parent key of every product line.
		stocktaking.setSapstocktakingid(sapSequenceGetter.get());

		insertStocktaking.setLong("SapStocktakingId", stocktaking.getSapstocktakingid());
		insertStocktaking.setLong("StocktakingId", stocktaking.getStocktakingid());
		insertStocktaking.setLong("StoreId", imp.getSourceFirmaRef());
		// intValue keeps only the integer part of the converted date value, so any fractional part
		// is dropped before binding. The same applies to DateTo below.
		insertStocktaking.setInt("DateFrom", DateTime.getTDateTime(stocktaking.getDatefrom()).intValue());
		insertStocktaking.setInt("DateTo", DateTime.getTDateTime(stocktaking.getDateto()).intValue());
		insertStocktaking.setString("Description", stocktaking.getDescription());
		insertStocktaking.execute();

		// Products are written after the header has executed, so their SapStocktakingId points at
		// a row that already exists.
		insertStocktakingProducts(stocktaking);
	}

	private void insertStocktakingProducts(SapStocktaking stocktaking) throws SQLException 
	{
		for(SapStocktakingProduct product : stocktaking.getProducts())
		{
			// The product index is mapped to a product id through the import's shared store
			// product lookup. The id is stored on the entity before binding.
			Long productId = productLookup.getProductId(product.getProductindex());

			product.setProductid(productId);
			// Each line takes the next value from the same sequence as the header, so header and
			// line ids share one range.
			product.setSapstocktakingproductid(sapSequenceGetter.get());

			insertStocktakingProduct.setLong("SapStocktakingProductId", product.getSapstocktakingproductid());
			insertStocktakingProduct.setLong("SapStocktakingId", stocktaking.getSapstocktakingid());
			insertStocktakingProduct.setLong("ProductId", product.getProductid());
			insertStocktakingProduct.setLong("SaleMeasureUnit", product.getSalemeasureunit());
			insertStocktakingProduct.setBoolean("MultiPrice", product.getMultiprice());
			insertStocktakingProduct.setDouble("ActualQuantity", product.getActualquantity());
			insertStocktakingProduct.setDouble("ActualSaleValue", product.getActualsalevalue());
			insertStocktakingProduct.setDouble("SaleMovement", product.getSalemovement());
			insertStocktakingProduct.setDouble("DocumentMovement", product.getDocumentmovement());
			insertStocktakingProduct.execute();
		}
	}

	private void deleteExistingStocktaking(Long stocktakingid) throws SQLException 
	{
		deleteStocktaking.setLong("StocktakingId", stocktakingid);
		deleteStocktaking.setLong("StoreId", imp.getSourceFirmaRef());
		deleteStocktaking.execute();
	}

	@Override
	public void close() throws Exception
	{
		// Statements are closed first, then the lookup and the sequence getter. productLookup is
		// not closed here; it was obtained from the import, not created by this writer.
		ResourceCloser.close(insertStocktakingProduct);
		ResourceCloser.close(insertStocktaking);
		ResourceCloser.close(deleteStocktaking);
		
		ResourceCloser.close(stocktakingLookup);

		ResourceCloser.close(sapSequenceGetter);
	}

	/**
	 * Answers whether a SapStocktaking row exists for a stocktaking and store by reading its
	 * SapDocumentNumber through SimpleLookup's query.
	 */
	private class StocktakingLookup extends SimpleLookup
        {
		public StocktakingLookup(ISession session) throws SQLException
		{
			super(session);
		}

	        @Override
        	protected String getSql()
        	{
			return "\n select SapDocumentNumber"
			      +"\n from SapStocktaking"
			      +"\n where StocktakingId = :StocktakingId"
			      +"\n and StoreId = :StoreId";
		}

		public String get(Long stocktakingId, Long storeId) throws SQLException
		{
			// Parameters are bound by position, 1 for StocktakingId and 2 for StoreId, matching
			// the order the named fields appear in getSql.
			query.setLong(1, stocktakingId);
			query.setLong(2, storeId);

			return getString();
		}
	}
}
