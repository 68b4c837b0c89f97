/*
 * Resolves a product proposition by folding a proposed product index into its final index. It also
 * creates sale and purchase conditions from the latest document prices when the setup allows it.
 * `init` prepares named SQL queries and DAOs on one session, so it must be called before `write`
 * or `handleEntityAccordingToStatus`. If the final index already exists, references to the
 * proposed product move to it and the proposed product is deleted; otherwise the proposed product
 * row is renamed in place. `handlePropositionByGadget` runs the same flow outside an import, then
 * updates product data and commits.
 */
package pl.peltero.transfer.imports.writers.CNPS.productproposition;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyPS;
import pl.peltero.business.warunki.ManagerWarunkowZakupuPS;
import pl.peltero.business.warunki.OperationType;
import pl.peltero.common.ILogger;
import pl.peltero.common.market.company.oracle.CurrencyLookup;
import pl.peltero.common.market.documents.IDocumentDao;
import pl.peltero.common.market.documents.model.ProductPurchaseData;
import pl.peltero.common.market.documents.oracle.DocumentDao;
import pl.peltero.common.market.productProposition.dao.IProductPropositionStatusDao;
import pl.peltero.common.market.productProposition.dao.ProductPropositionStatusDao;
import pl.peltero.common.market.productProposition.entities.ProductProposition;
import pl.peltero.common.market.purchaseConditions.dao.IPurchaseConditionDao;
import pl.peltero.common.market.purchaseConditions.dao.oracle.PurchaseConditionDao;
import pl.peltero.common.market.saleConditions.dao.ISaleConditionDao;
import pl.peltero.common.market.saleConditions.dao.oracle.SaleConditionDao;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.db.SystemDate;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.DebugTextLogger;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.tools.PluDataHelper;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.SimplifiedWebserviceProduct;
import pl.peltero.transfer.imports.writers.common.Product.StoreProductDao;
import pl.peltero.transfer.imports.writers.common.ProductProposition.PropositionStatus;

public class ProductPropositionWriter implements IEntityWriter
{
	/**
	 * Named queries are prepared once in init and reused for every entity; each call rebinds its
	 * named parameters before execute, so values never carry over between propositions.
	 */
	private NamedFieldQuery updateProductIndex = null, selectProductQuery = null,
			changeProductIndexesOnDocumentPositionsQuery = null, changeProductIndexesOnOrderPositionsQuery = null,
			deleteProductIndexesOnSaleConditionQuery = null, deleteProductIndexesOnPurchaseConditionQuery = null, insertProductPropositionByIndex,
			deleteProductFeatureQuery = null, deleteProductByIndexQuery = null, deleteLabelPrintoutByIndexQuery = null;
	private IProductDao productDao = null;
	private IDocumentDao documentDao = null;
	private IProductPropositionStatusDao propositionDao = null;
	private ManagerWarunkowSprzedazyPS saleManager = null;
	private ManagerWarunkowZakupuPS purchaseManager = null;
	private ISaleConditionDao saleConditionDao;
	private IPurchaseConditionDao purchaseConditionDao;
	private CurrencyLookup currencyLookup;

	/**
	 * Session from the import (or from handlePropositionByGadget) shared by every query and DAO
	 * below; close() releases the queries and DAOs but not this session.
	 */
	private ISession session = null;

	@Override
	public void init(Import imp) throws Exception
	{
		// Everything created here is bound to this session, so all writes made by one writer share
		// its connection and transaction.
		session = imp.getSession();
		updateProductIndex = session.createNamedFieldQuery( getUpdateProductIndexSql() );
		selectProductQuery = session.createNamedFieldQuery( getSelectProductSql() );
		changeProductIndexesOnDocumentPositionsQuery = session.createNamedFieldQuery( getChangeProductIndexesOnDocumentPositionsSql() );
		changeProductIndexesOnOrderPositionsQuery = session.createNamedFieldQuery( getChangeProductIndexesOnOrderPositionsSql() );
		deleteProductIndexesOnSaleConditionQuery = session.createNamedFieldQuery( getDeleteProductIndexesOnSaleConditionSql() );
		deleteProductIndexesOnPurchaseConditionQuery = session.createNamedFieldQuery( getDeleteProductIndexesOnPurchaseConditionSql() );
		deleteProductFeatureQuery = session.createNamedFieldQuery( getDeleteProductFeatureSql() );
		deleteProductByIndexQuery = session.createNamedFieldQuery( getDeleteProductByIndexSql() );
		deleteLabelPrintoutByIndexQuery = session.createNamedFieldQuery( getDeleteLabelPrintoutByIndexSql() );
		productDao = new StoreProductDao( session );
		propositionDao = new ProductPropositionStatusDao( session );
		saleManager = new ManagerWarunkowSprzedazyPS( session );
		purchaseManager = new ManagerWarunkowZakupuPS( session );
		saleConditionDao = new SaleConditionDao( session );
		purchaseConditionDao = new PurchaseConditionDao( session );
		currencyLookup = new CurrencyLookup( session );
		documentDao = new DocumentDao( session );
	}
	/**
	 * Import entry point: handles an entity only when its proposed product still exists, its
	 * status is not New, and the proposed and final indexes differ (compareTo != 0); anything else
	 * is silently skipped.
	 */
	@Override
	public void write(Object entity) throws Exception
	{
		ProductProposition productProposition = (ProductProposition) entity;
		if ( productExists( productProposition.getProposedproductindex() ) )
			if ( PropositionStatus.valueOf( productProposition.getPropositionstatus() ) != PropositionStatus.New &&
				productProposition.getProposedproductindex().compareTo( productProposition.getProductindex() ) != 0 )
			{
				// Identifies the log entry, e.g. proposed "P-17" and final "A100" give
				// "P-17/A100".
				String operationId = productProposition.getProposedproductindex() + "/" + productProposition.getProductindex();
				// The logger lives only for this one proposition and is closed by
				// try-with-resources even when handling throws.
				try ( ILogger logger = new DBLogger( session, "{5DA7B2D4-5181-4F19-5B2B-F75482C0C5DE}",
															operationId, "Akceptacja towaru CKT.", ServiceUser.getUserId() ) )
				{
					handleEntityAccordingToStatus( productProposition.getProposedproductindex(),
												productProposition.getProductindex(), productProposition.getPropositionstatus(), logger );
					//Logger jest zamykany automatycznie, Session nie
				}

			}
	}

	/**
	 * Standalone entry point: opens its own connection holder, session and logger, runs the status
	 * handling, then overwrites product attributes from the arguments and commits. The commit is
	 * reached only when every step succeeds; on any exception the failure and stack trace are
	 * logged and the exception rethrown, so the caller sees it.
	 */
	public static void handlePropositionByGadget(String productPropositionIndex, String productIndex,
												int propositionStatus, int productActivityStatus, int productType,
													int vatRateId, int baseMeasureUnitId, int saleMeasureUnitId, double saleToBaseMeasureUnitFactor,
													int labelMeasureUnitId, double saleToLabelMeasureUnitFactor, boolean isWeightProduct, long attributeMask,
													long attributeValue) throws Exception
	{
		String operationId = productPropositionIndex + "/" + productIndex;
		try ( ConnectionHolder connectionHolder = ConnectionHolder.getInstance();
			ISession session = new Session();
			ILogger logger = new DBLogger( session, "{5DA7B2D4-5188-4F19-9B2B-F75482C0C5DD}",
															operationId, "Akceptacja towaru CKT.", ServiceUser.getUserId() )
		){
			// Import needs a text logger and a repository map; both are fresh and used only for
			// this single call.
			DebugTextLogger debugTextLogger = new DebugTextLogger();
			try ( ProductPropositionWriter ppw = new ProductPropositionWriter() )
			{
				Map<String,Object> repository = new HashMap<>();
				// The empty string and fresh map are just the Import constructor arguments this
				// call needs; nothing else reads them here.
				Import imp = new Import( session, logger, debugTextLogger, ServiceUser.getUserId(),
						DateTime.getCurrentTDateTime(), "", repository );
				ppw.init( imp );
				// Runs before the product update so that, after a rename, updateProduct finds the
				// product under its final index.
				ppw.handleEntityAccordingToStatus( productPropositionIndex, productIndex, propositionStatus,
																						logger );
				// Carries the caller's attributes for the final index; updateProduct applies them
				// after the index has been resolved.
				SimplifiedWebserviceProduct swp = new SimplifiedWebserviceProduct();
				swp.productIndex = productIndex;
				swp.productActivityStatus = productActivityStatus;
				swp.productType = productType;
				swp.vatRateId = vatRateId;
				swp.baseMeasureUnitId = baseMeasureUnitId;
				swp.saleMeasureUnitId = saleMeasureUnitId;
				swp.saleToBaseMeasureUnitFactor = saleToBaseMeasureUnitFactor;
				swp.labelMeasureUnitId = labelMeasureUnitId;
				swp.saleToLabelMeasureUnitFactor = saleToLabelMeasureUnitFactor;
				swp.isWeightProduct = isWeightProduct;
				swp.attributeMask = attributeMask;
				swp.attributeValue = attributeValue;
				ppw.productDao.updateProduct( swp );
				// Weight/PLU data is refreshed for the final index inside the same transaction,
				// before the single commit below.
				PluDataHelper.setProductWeightDataWithoutSessionHandling( productIndex );
				connectionHolder.getConnection().commit();
			}
			catch ( Exception ex )
			{
				logger.logError( "Niepowodzenie zamiany indeksu: " + productPropositionIndex + " -> " + productIndex +
								"; Status propozycji: " + propositionStatus + " " + StackTrace.toString( ex ) );
				throw ex;
			}
		}
	}

	/**
	 * Only Accepted and Rejected statuses change data; any other status value returns without
	 * touching the database. Both acting statuses follow the same path, and the status is stored
	 * on the reinserted proposition.
	 */
	private void handleEntityAccordingToStatus(String productPropositionIndex, String productIndex, int propositionStatusInt, ILogger logger) throws Exception
	{
		PropositionStatus propositionStatus = PropositionStatus.valueOf( propositionStatusInt );
		if ( propositionStatus == PropositionStatus.Accepted || propositionStatus == PropositionStatus.Rejected )
		{
			ProductProposition proposition;
			if ( productExists( productIndex ) ) // target index exists: move references to it and remove the proposed product
			{
				// These statements find the proposed product's id through a subquery on its index,
				// so they must run while that product row still exists; that is why
				// deleteProductByIndex comes last.
				replaceProductIndexOnDocuments( productPropositionIndex, productIndex );
				replaceProductIndexOnOrders( productPropositionIndex, productIndex );
				deleteProductIndexOnSaleCondition( productPropositionIndex );
				deleteProductIndexOnPurchaseCondition( productPropositionIndex );
				deleteProductFeature( productPropositionIndex );
				deleteLabelPrintoutOnProductIndex( productPropositionIndex );
				// The proposition is read before its row is deleted, otherwise its proposed name
				// would be lost; it is reinserted under the new index and status.
				proposition = updatePropositionIndexButPreserveProposedName( productPropositionIndex, productIndex, propositionStatus );
				propositionDao.deleteProductProposition( productPropositionIndex );
				propositionDao.insertProductProposition( proposition );
				deleteProductByIndex( productPropositionIndex );
			}
			else	// target index does not exist: rename the proposed product
				handlePropositionByChangingIndex( productPropositionIndex, productIndex, propositionStatus );

			// Runs after either branch, when the final index is guaranteed to exist, so
			// getProductId can resolve it.
			createConditionsIfNecessary( productIndex, logger );
		}
	}
	/**
	 * Reads two setup values; a kind of condition is created only when its setting is not 3. When
	 * both are 3 the method returns before any lookups.
	 */
	private void createConditionsIfNecessary( String productIndex, ILogger logger ) throws SQLException
	{
		SetupKey key = new NewSetupKey().get( "Parametry programu", "Dokumenty", "Tworzenie warunków" );
		boolean isSaleConditionCreationEnabled = key.get( "Warunki sprzedaży" ).getInt() == 3;
		boolean isPurchaseConditionCreationEnabled = key.get( "Warunki zakupu" ).getInt() == 3;
		if ( isSaleConditionCreationEnabled && isPurchaseConditionCreationEnabled ) return;
		// Looked up once and shared by both the sale and purchase checks below.
		Long productId = productDao.getProductId( productIndex );
		Date currentDate = SystemDate.getCurrentSysdate( session );
		Set<Integer> documentTypes = getDocumentTypesForPriceCheck();
		if ( !isSaleConditionCreationEnabled )
			createSaleConditionsIfNecessary( productId, currentDate, documentTypes, logger );
		if ( !isPurchaseConditionCreationEnabled )
			createPurchaseConditionsIfNecessary( productId, currentDate, documentTypes, logger );
	}
	/**
	 * Fixed set of document types (external deliveries and invoices) whose prices are compared
	 * against current conditions. A new set is built per call, so callers may modify it.
	 */
	private Set<Integer> getDocumentTypesForPriceCheck()
	{
		Set<Integer> documentTypes = new HashSet<>();
		documentTypes.add( DocumentTypes.ExternalDelivery.type() );
		documentTypes.add( DocumentTypes.Invoice.type() );
		return documentTypes;
	}
	/**
	 * Creates a sale condition only when the last document price differs from the price in force
	 * today. A product with no such document gets no condition. The comparison is exact: 10.0
	 * against 10.000001 still creates one. The condition starts today, never ends, and has priority 99.
	 */
	private void createSaleConditionsIfNecessary(Long productId, Date currentDate, Set<Integer> documentTypes, ILogger logger) throws SQLException
	{
		Double lastDocumentPrice = documentDao.getLastSalePriceOnDocumentForProduct( productId, documentTypes );
		Double currentSalePrice = saleConditionDao.getSalePriceForDate( productId, currentDate );
		if ( lastDocumentPrice == null || Objects.equals( lastDocumentPrice, currentSalePrice ) ) return;
		WarunekSprzedazy warunek = new WarunekSprzedazy();
		warunek.setLuzytkref( ServiceUser.getUserId() );
		warunek.setLtowarref( productId );
		warunek.setDcenasprzed( lastDocumentPrice );
		warunek.setDataod( currentDate );
		warunek.setDatado( DateTime.getDate( DateTime.MAX_DATE ) );
		warunek.setNpriority( 99 );
		ManagerResult mr = saleManager.insert( warunek, null, false, true, true, false, OperationType.LocallyCreated );
		logger.logInfo( "Warunek sprzedaży: " + mr.message() );
	}
	/**
	 * Handles each purchase data entry separately, supplier by supplier. An entry is skipped when
	 * its document price equals the supplier's current purchase price; both being null also counts
	 * as equal. Otherwise a condition is inserted for that supplier and its outcome message is
	 * logged.
	 */
	void createPurchaseConditionsIfNecessary(Long productId, Date currentDate, Set<Integer> documentTypes, ILogger logger) throws SQLException
	{
		Set<ProductPurchaseData> docPositions = documentDao.getProductPurchaseDataForProduct( productId, documentTypes );
		for ( ProductPurchaseData docPos : docPositions )
		{
			Double lastDocumentPrice = docPos.getNetPurchasePrice();
			Long supplierId = docPos.getSupplierId();
			Double currentPurchasePrice = purchaseConditionDao.getPurchasePriceForDate( productId, supplierId, currentDate );
			if ( Objects.equals( lastDocumentPrice, currentPurchasePrice ) ) continue;
			// Currency and end date depend on the supplier, so both are looked up inside the loop
			// for each entry.
			Long currencyId = currencyLookup.lookup( supplierId );
			Date conditionEndDate = ManagerWarunkowZakupuPS.getEndingDateForCondition( session, supplierId, currentDate );
			WarunekZakupu warunek = new WarunekZakupu();
			warunek.setLuzytkref( ServiceUser.getUserId() );
			warunek.setLdostawcaref( supplierId );
			warunek.setLtowarref( productId );
			// Purchase price and catalogue price both take the document net price, so the new
			// condition starts without any discount.
			warunek.setDcenazak( lastDocumentPrice );
			warunek.setDcenakat( lastDocumentPrice );
			warunek.setDataod( currentDate );
			warunek.setDatado( conditionEndDate );
			warunek.setNjmzam( docPos.getSaleMeasureUnit() );
			// Units per pack is fixed at 1.0, with the order unit taken from the document's sale
			// measure unit.
			warunek.setDsztukwopak( 1.0 );
			warunek.setSindextowarudost( purchaseConditionDao.getSupplierProductIndex( productId, supplierId ) );
			warunek.setNpriority( 99 );
			warunek.setCurrencyid( currencyId );
			ManagerResult mr = purchaseManager.insert( warunek, null, true, true, true, false );
			logger.logInfo( "Warunek zakupu: " + mr.message() );
		}
	}
	/**
	 * Used when the final index does not exist yet: the proposed product row keeps its id and only
	 * gets its index, type and class rewritten. Documents and conditions pointing at that id stay
	 * valid and need no changes.
	 */
	private void handlePropositionByChangingIndex( String productPropositionIndex,
														String productIndex, PropositionStatus status ) throws SQLException
	{
		// Must read the proposition before deleting it; the delete and reinsert replace the stored
		// record with one carrying the final index and status.
		ProductProposition proposition = updatePropositionIndexButPreserveProposedName( productPropositionIndex, productIndex, status );
		propositionDao.deleteProductProposition( productPropositionIndex );
		replaceProductIndex( productPropositionIndex, productIndex );
		propositionDao.insertProductProposition( proposition );
	}
	/**
	 * Starts from the stored proposition, so its proposed name is kept. If none is stored, a new
	 * record takes the product's current name under the proposed index. Example: no record for
	 * "P-17" named "Milk 1L" gives a proposition named "Milk 1L" with index "A100" and the given
	 * status value.
	 */
	private ProductProposition updatePropositionIndexButPreserveProposedName( String productPropositionIndex,
																				String productIndex, PropositionStatus status ) throws SQLException
	{
		ProductProposition proposition = propositionDao.getProductProposition( productPropositionIndex );
		if ( proposition == null )
		{
			proposition = new ProductProposition();
			proposition.setProposedname( productDao.getProductName( productPropositionIndex )  );
		}
		proposition.setProductindex( productIndex );
		proposition.setPropositionstatus( status.getValue() );
		return proposition;
	}
	/**
	 * A database error is rethrown unchecked, so it is never taken for "does not exist".
	 */
	private boolean productExists(String productIndex)
	{
		try
		{
			selectProductQuery.setString( "productIndex", productIndex );
			selectProductQuery.execute();
			// True when the select returns at least one row; called both by write and by the
			// status handling.
			return selectProductQuery.getResultSet().next();
		}
		catch ( SQLException e )
		{
			throw new RuntimeException( e );
		}
	}
	/**
	 * Renames the product row itself, using the update built in getUpdateProductIndexSql.
	 */
	private void replaceProductIndex( String proposedProductIndex, String productIndex ) throws SQLException
	{
		executeQueryWithGivenProductIndexes( updateProductIndex,
														proposedProductIndex, productIndex );
	}

	private void replaceProductIndexOnDocuments( String proposedProductIndex,
														String productIndex ) throws SQLException
	{
		executeQueryWithGivenProductIndexes( changeProductIndexesOnDocumentPositionsQuery,
														proposedProductIndex, productIndex );
	}

	private void replaceProductIndexOnOrders( String proposedProductIndex,
														String productIndex ) throws SQLException
	{
		executeQueryWithGivenProductIndexes( changeProductIndexesOnOrderPositionsQuery,
														proposedProductIndex, productIndex );
	}

	private void deleteProductIndexOnSaleCondition( String proposedProductIndex ) throws SQLException
	{
		executeQueryWithGivenProductIndex( deleteProductIndexesOnSaleConditionQuery, proposedProductIndex );
	}

	private void deleteProductIndexOnPurchaseCondition( String proposedProductIndex ) throws SQLException
	{
		executeQueryWithGivenProductIndex( deleteProductIndexesOnPurchaseConditionQuery, proposedProductIndex );
	}
	private void deleteLabelPrintoutOnProductIndex( String proposedProductIndex ) throws SQLException
	{
		executeQueryWithGivenProductIndex( deleteLabelPrintoutByIndexQuery, proposedProductIndex );
	}
	private void deleteProductFeature( String proposedProductIndex ) throws SQLException
	{
		deleteProductFeatureQuery.setString( "proposedProductIndex", proposedProductIndex );
		deleteProductFeatureQuery.execute();
	}

	/**
	 * Argument order is proposed index first, final index second, which is the reverse of the
	 * SQL's set/where reading; callers pass them in that order.
	 */
	private void executeQueryWithGivenProductIndexes( NamedFieldQuery query, String proposedProductIndex,
																String productIndex ) throws SQLException
	{
		query.setString( "productIndex", productIndex );
		query.setString( "proposedProductIndex", proposedProductIndex );
		query.execute();
	}

	/**
	 * For single-index statements that only reference :proposedProductIndex.
	 */
	private void executeQueryWithGivenProductIndex( NamedFieldQuery query, String proposedProductIndex ) throws SQLException
	{
		query.setString( "proposedProductIndex", proposedProductIndex );
		query.execute();
	}

	private void deleteProductByIndex( String proposedProductIndex ) throws SQLException
	{
		deleteProductByIndexQuery.setString( "proposedProductIndex", proposedProductIndex );
		deleteProductByIndexQuery.execute();
	}

	/**
	 * Closes every prepared query and DAO created in init; the shared session is left open for its
	 * owner.
	 */
	@Override
	public void close() throws Exception
	{
		ResourceCloser.close( updateProductIndex );
		ResourceCloser.close( selectProductQuery );
		ResourceCloser.close( changeProductIndexesOnDocumentPositionsQuery );
		ResourceCloser.close( changeProductIndexesOnOrderPositionsQuery );
		ResourceCloser.close( deleteProductIndexesOnSaleConditionQuery );
		ResourceCloser.close( deleteProductIndexesOnPurchaseConditionQuery );
		ResourceCloser.close( insertProductPropositionByIndex );
		ResourceCloser.close( deleteLabelPrintoutByIndexQuery );
		ResourceCloser.close( deleteProductFeatureQuery );
		ResourceCloser.close( deleteProductByIndexQuery );
		ResourceCloser.close( productDao );
		ResourceCloser.close( propositionDao );
		ResourceCloser.close( saleManager );
		ResourceCloser.close( purchaseManager );
		ResourceCloser.close( saleConditionDao );
		ResourceCloser.close( purchaseConditionDao );
		ResourceCloser.close( currencyLookup );
		ResourceCloser.close( documentDao );
	}

	/**
	 * Existence check only; the selected constant is ignored and only the presence of a row
	 * matters.
	 */
	private String getSelectProductSql()
	{
		return "select 1 from towar where sArtIndex = :productIndex";
	}

	/**
	 * Repoints document positions from the proposed product's id to the final product's id. If the
	 * final index had no product, the subquery would yield null; callers run this only after
	 * productExists confirmed it.
	 */
	private String getChangeProductIndexesOnDocumentPositionsSql()
	{
		return "update dokpoz dp \tset dp.LTOWARREF = (select ltowarref from towar where sartindex = :productIndex) where dp.LTOWARREF " +
				"\t= (select ltowarref from towar where sartindex = :proposedProductIndex)";
	}

	/**
	 * Same repointing as for documents, applied to order positions.
	 */
	private String getChangeProductIndexesOnOrderPositionsSql()
	{
		return "update zamowPoz zp \tset zp.LTOWARREF = (select ltowarref from towar where sartindex = :productIndex) where zp.LTOWARREF " +
				"\t= (select ltowarref from towar where sartindex = :proposedProductIndex)";
	}

	/**
	 * The proposed product's sale conditions are dropped rather than moved, so the final product
	 * keeps only its own; createConditionsIfNecessary may add a new one afterwards.
	 */
	private String getDeleteProductIndexesOnSaleConditionSql()
	{
		return "delete warSprz ws where ws.LTOWARREF " +
				"\t= (select ltowarref from towar where sartindex = :proposedProductIndex)";
	}

	/**
	 * Purchase conditions of the proposed product are dropped in the same way, leaving the final
	 * product's own conditions in place.
	 */
	private String getDeleteProductIndexesOnPurchaseConditionSql()
	{
		return "delete warZak wz where wz.LTOWARREF " +
				"\t= (select ltowarref from towar where sartindex = :proposedProductIndex)";
	}
	/**
	 * Removes the proposed product's feature rows before the product itself is deleted.
	 */
	private String getDeleteProductFeatureSql()
	{
		return "delete from cechatowaru ct where ct.LTOWARREF " +
				"\t= (select ltowarref from towar where sartindex = :proposedProductIndex)";
	}
	/**
	 * Removes label printout rows for the proposed product, which would otherwise still reference
	 * it once the product row is gone.
	 */
	private String getDeleteLabelPrintoutByIndexSql()
	{
		return "delete from ETYKWYDRUK ew where ew.LTOWARREF = " +
			"\t(select ltowarref from towar where sartindex = :proposedProductIndex)";
	}

	/**
	 * Runs last in the existing-target branch, after every dependent row has been repointed or
	 * deleted.
	 */
	private String getDeleteProductByIndexSql()
	{
		return "delete from towar where sArtIndex = :proposedProductIndex";
	}

	/**
	 * Besides renaming, the product's type is reset to TowarType.ZWYKLY and its class is set to
	 * the Klasa row with a fixed guid. If no Klasa row has that guid, the subquery sets lKlasaRef
	 * to null.
	 */
	private String getUpdateProductIndexSql()
	{
		return
		"\n update towar" +
		"\n \tset sArtIndex = :productIndex" +
		"\n \t, byTyp = " + TowarType.ZWYKLY +
		"\n \t, lKlasaRef = (select lKlasaRef from Klasa " +
		"where guid = '" + "{7598E302-9314-4BD0-9190-5C0C748121F9}" + "')" +
		"\n where sArtIndex = :proposedProductIndex";
	}
}
