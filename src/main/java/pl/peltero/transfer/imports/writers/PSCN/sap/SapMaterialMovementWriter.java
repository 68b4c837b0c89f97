/*
 * Stores SAP material movements for the source store, writing one header row per movement and then
 * one row per listed product. Every id for both tables comes from the SapSequence. Before writing,
 * a lookup checks for an existing movement for the same store and day. If it finds a document
 * number, the movement is logged as already exported and skipped; otherwise the movements of that
 * day are deleted and the new one is inserted. init prepares the statements, lookups and sequence,
 * and close releases all of them except the product lookup, which is taken from the import.
 */
package pl.peltero.transfer.imports.writers.PSCN.sap;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.SapMaterialMovement;
import pl.peltero.transfer.imports.entities.sap.SapMaterialMovementProduct;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.Company.CompanyDao;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public class SapMaterialMovementWriter implements IEntityWriter
{
	private Import imp;
	private MaterialMovementLookup materialMovementLookup;
	private ImportFromStoreProductLookup productLookup;
	private CompanyDao companyDao;
	private NamedFieldQuery deleteMaterialMovement;
	private NamedFieldQuery insertMaterialMovement;
	private NamedFieldQuery insertMaterialMovementProduct;
	private SequenceGetter sapSequenceGetter;

	private static final String INSERT_MATERIAL_MOVEMENT_PRODUCT =
		"\n insert into SapMaterialMovementProduct" +
		"\n (" +
		"\n 	SapMaterialMovementProductId" +
		"\n 	, SapMaterialMovementId" +
		"\n 	, ProductId" +
		"\n 	, CompanyId" +
		"\n 	, DocumentPositionId" +
		"\n 	, DocumentType" +
		"\n 	, DocumentSubType" +
		"\n 	, StockChangeFlag" +
		"\n 	, Quantity" +
		"\n 	, MarketDocumentNumber" +
		"\n 	, ReferenceDocumentNumber" +
		"\n 	, SapDocumentType" +
		"\n 	, CorrectedQuantity" +
		"\n )" +
		"\n values" +
		"\n (" +
		"\n 	:SapMaterialMovementProductId" +
		"\n 	, :SapMaterialMovementId" +
		"\n 	, :ProductId" +
		"\n 	, :CompanyId" +
		"\n 	, :DocumentPositionId" +
		"\n 	, :DocumentType" +
		"\n 	, :DocumentSubType" +
		"\n 	, :StockChangeFlag" +
		"\n 	, :Quantity" +
		"\n 	, :MarketDocumentNumber" +
		"\n 	, :ReferenceDocumentNumber" +
		"\n 	, :SapDocumentType" +
		"\n 	, :CorrectedQuantity" +
		"\n )";

	private static final String INSERT_MATERIAL_MOVEMENT =
		"\n insert into SapMaterialMovement" +
		"\n (" +
		"\n 	SapMaterialMovementId" +
		"\n 	, DocumentId" +
		"\n 	, StoreId" +
		"\n 	, MovementDate" +
		"\n )" +
		"\n values" +
		"\n (" +
		"\n 	:SapMaterialMovementId" +
		"\n 	, :DocumentId" +
		"\n 	, :StoreId" +
		"\n 	, :MovementDate" +
		"\n )";

	/**
	 * The half-open range from the day to the next day covers every fractional time within that
	 * day.
	 */
	private static final String DELETE_MATERIAL_MOVEMENT =
		"\n delete from SapMaterialMovement" +
		"\n where MovementDate >= :MovementDateFrom" +
		"\n and MovementDate < :MovementDateTo" +
		"\n and StoreId = :StoreId";

	@Override
	public void init(Import imp) throws Exception
	{
		this.imp = imp;
		materialMovementLookup = new MaterialMovementLookup(imp.getSession());
		productLookup = imp.getImportFromStoreProductLookup();
		companyDao = new CompanyDao(imp.getSession());

		deleteMaterialMovement = imp.getSession().createNamedFieldQuery(DELETE_MATERIAL_MOVEMENT);
		insertMaterialMovement = imp.getSession().createNamedFieldQuery(INSERT_MATERIAL_MOVEMENT);
		insertMaterialMovementProduct = imp.getSession().createNamedFieldQuery(INSERT_MATERIAL_MOVEMENT_PRODUCT);
		sapSequenceGetter = new SequenceGetter(imp.getSession(), "SapSequence");
	}

	@Override
	public void write(Object entity) throws Exception
	{
		SapMaterialMovement movement = (SapMaterialMovement)entity;
		// The lookup and the delete match the whole day given by the integer part of the converted
		// date, while the insert stores the full value.
		int movementDate = DateTime.getTDateTime(movement.getMovementdate()).intValue();
		// A non-null document number for this store and day means the day was already exported, so
		// the movement is only logged.
		if (materialMovementLookup.get(movementDate, imp.getSourceFirmaRef()) != null)
		{
			imp.getLogger().logWarning(
				"Dane o ruchach materiałowych "
				+ movement.getDocumentid()
				+ " ze sklepu "
				+ imp.getSourceNrFirmy()
				+ " zostały już wyeksportowane i nie zostaną zapisane.");

			return;
		}

		// Deleting first clears any rows the lookup did not report before the new movement is
		// stored.
		deleteExistingMaterialMovement(movementDate);
		insertMaterialMovement(movement);
	}

	/**
	 * The header id is kept on the movement so every product row inserted afterwards can refer to
	 * it.
	 */
	private void insertMaterialMovement(SapMaterialMovement movement) throws SQLException
	{
		movement.setSapmaterialmovementid(sapSequenceGetter.get());
		insertMaterialMovement.setLong("SapMaterialMovementId", movement.getSapmaterialmovementid());
		insertMaterialMovement.setLong("DocumentId", movement.getDocumentid());
		insertMaterialMovement.setLong("StoreId", imp.getSourceFirmaRef());
		// Unlike the lookup and delete, the stored date keeps its fractional part.
		insertMaterialMovement.setDouble("MovementDate", DateTime.getTDateTime(movement.getMovementdate()));
		insertMaterialMovement.execute();

		insertMaterialMovementProducts(movement);
	}

	private void insertMaterialMovementProducts(SapMaterialMovement movement) throws SQLException
	{
		// The product id is stored as the lookup returns it, without a check. A company is
		// resolved only when a GUID is given, and then it must exist. With no GUID, the product's
		// existing company id is bound unchanged.
		for (SapMaterialMovementProduct product : movement.getProducts())
		{
			Long productId = productLookup.getProductId(product.getProductindex());
			product.setProductid(productId);

			if (product.getCompanyguid() != null)
			{
				Long companyId = companyDao.getCompanyId(product.getCompanyguid());
				Assert.assertNotNull(companyId, "Błąd podczas zapisu ruchów materiałowych SAP. Nie odnaleziono firmy o identyfikatorze " + product.getCompanyguid());
				product.setCompanyid(companyId);
			}

			// Product rows draw from the same sequence as headers, so their ids never collide with
			// movement ids.
			product.setSapmaterialmovementproductid(sapSequenceGetter.get());

			insertMaterialMovementProduct.setLong("SapMaterialMovementProductId", product.getSapmaterialmovementproductid());
			insertMaterialMovementProduct.setLong("SapMaterialMovementId", movement.getSapmaterialmovementid());
			insertMaterialMovementProduct.setLong("ProductId", product.getProductid());
			insertMaterialMovementProduct.setLong("CompanyId", product.getCompanyid());
			insertMaterialMovementProduct.setLong("DocumentPositionId", product.getDocumentpositionid());
			insertMaterialMovementProduct.setInt("DocumentType", product.getDocumenttype());
			insertMaterialMovementProduct.setInt("DocumentSubType", product.getDocumentsubtype());
			insertMaterialMovementProduct.setInt("StockChangeFlag", product.getStockchangeflag());
			insertMaterialMovementProduct.setDouble("Quantity", product.getQuantity());
			insertMaterialMovementProduct.setString("MarketDocumentNumber", product.getMarketdocumentnumber());
			insertMaterialMovementProduct.setString("ReferenceDocumentNumber", product.getReferencedocumentnumber());
			insertMaterialMovementProduct.setString("SapDocumentType", product.getSapdocumenttype());
			// corrected quantity is stored as the original quantity
			insertMaterialMovementProduct.setDouble("CorrectedQuantity", product.getQuantity());
			insertMaterialMovementProduct.execute();
		}
	}

	/**
	 * For example, a movementDate of 45000 deletes rows with 45000 <= MovementDate < 45001 for
	 * this store.
	 */
	private void deleteExistingMaterialMovement(Integer movementDate) throws SQLException
	{
		deleteMaterialMovement.setInt("MovementDateFrom", movementDate);
		deleteMaterialMovement.setInt("MovementDateTo", movementDate + 1);
		deleteMaterialMovement.setLong("StoreId", imp.getSourceFirmaRef());
		deleteMaterialMovement.execute();
	}

	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(insertMaterialMovementProduct);
		ResourceCloser.close(insertMaterialMovement);
		ResourceCloser.close(deleteMaterialMovement);
		ResourceCloser.close(companyDao);
		ResourceCloser.close(materialMovementLookup);
		ResourceCloser.close(sapSequenceGetter);
	}

	/**
	 * A SimpleLookup whose query returns the document number of a movement stored for one store
	 * within a one-day range.
	 */
	private class MaterialMovementLookup extends SimpleLookup
	{
		public MaterialMovementLookup(ISession session) throws SQLException
		{
			super(session);
		}

		@Override
		protected String getSql()
		{
			return
					"\n select SapDocumentNumber" +
					"\n from SapMaterialMovement" +
					"\n where MovementDate >= :MovementDateFrom" +
					"\n and MovementDate < :MovementDateTo" +
					"\n and StoreId = :StoreId";
		}

		/**
		 * Parameters are bound by position, so the order must follow MovementDateFrom,
		 * MovementDateTo then StoreId in the SQL.
		 */
		public String get(Integer movemendDate, Long storeId) throws SQLException
		{
			query.setInt(1, movemendDate);
			// The upper bound is the next day, exclusive, matching the range used by the delete.
			query.setInt(2, movemendDate + 1);
			query.setLong(3, storeId);
			return getString();
		}
	}
}
