/*
 * Supplies the two steps that the base import leaves to subclasses: finding an existing product
 * row by its index, and writing product features once the product is stored. The base process
 * calls findProductAndFillFields first, and uses the id it returns to decide whether old VAT
 * changes and PLU codes are removed. It calls saveProductFeatures after the product and VAT rows
 * are written. When no row matches the index, configured defaults fill the entity instead of
 * stored values. The features written are the accounting group (only when a setting allows it),
 * the own-product flag and the two SAP operation types.
 */
package pl.peltero.transfer.webservices.imports.custom.Ruch;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.FieldAssigner;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.Product.HeadquartersProductDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeaturesDao;
import pl.peltero.transfer.webservices.entities.Product;
import pl.peltero.transfer.webservices.exports.SaleExportSapOperationTypeMapper;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.imports.products.BaseProductWriter;
import pl.peltero.transfer.webservices.imports.products.DefaultProductFields;
import pl.peltero.transfer.webservices.imports.products.ProductFeatureWriter;

public class ProductWriter extends BaseProductWriter {

	public ProductWriter(Product entity) {
		super(entity);
	}

	@Override
	protected Long findProductAndFillFields(ISession session, Product product, Towar towar) throws SQLException {
		Long productId = null;
		try (NamedFieldQuery query = session.createNamedFieldQuery("" +
				"\n select " +
				"\n 	t.ltowarref productId" + 
				"\n 	, t.bwielecen multiPrice" + 
				"\n 	, t.nzapasdnimin" + 
				"\n 	, t.nmarza" + 
				"\n 	, t.nokresusred" + 
				"\n 	, t.niloscpierwzam" + 
				"\n 	, t.ssposobzamarg" + 
				"\n 	, t.nzapasdniopt" + 
				"\n 	, t.nsposobzam" + 
				"\n 	, t.spkwiu" + 
				"\n 	, t.nokresprzydatnosci" + 
				"\n 	, t.nszerokosc" + 
				"\n 	, t.nwysokosc" + 
				"\n 	, t.nglebokosc" + 
				"\n 	, t.dobjetosc" + 
				"\n 	, t.betykieta" + 
				"\n 	, t.ntypetykiety" + 
				"\n 	, t.sisbn" + 
				"\n 	, t.sinfo" + 
				"\n 	, t.bzablokowany" + 
				"\n 	, t.lglownydostawcaref" + 
				"\n 	, t.bmetka" + 
				"\n 	, t.ntypmetki" + 
				"\n 	, t.bcenaotwarta" + 
				"\n 	, t.njmporown" + 
				"\n 	, t.dprzeljmporown" + 
				"\n 	, t.lpoziomnarzuturef" + 
				"\n 	, t.batrmask1" + 
				"\n 	, t.batrmask2" + 
				"\n 	, t.batrmask3" + 
				"\n 	, t.batrwart1" + 
				"\n 	, t.batrwart2" + 
				"\n 	, t.batrwart3" + 
				"\n 	, (select k.guid from klasa k where k.lklasaref = t.lklasaref) klasaguid" + 
				"\n 	, (select n.guid from poziomnarzutu n where n.lpoziomnarzuturef = t.lpoziomnarzuturef) poziomnarzutuguid" +
				"\n 	, t.excluded_from_set_compensation excludedfromsetcompensation" +
				"\n 	, t.orderingmandatory" +
				"\n 	, t.alternativevatrate" +
				"\n 	, t.weight" +
				"\n 	, t.nsecurityweight" +
				"\n 	, t.bselfservicenotallowed" +
				"\n 	, t.nweighttolerance" +
				"\n 	, t.bincreasedrisk" +
				"\n 	, t.nokresprzydatnoscimag" +
				"\n 	, t.full_name_multilang" +
				"\n 	, t.only_for_automatic_sale" +
				"\n from towar t" + 
				"\n where t.sartindex = :productIndex")) {

			// Only the first matching row is used; any further rows with the same index are
			// ignored.
			query.setString("productIndex", product.getProductIndex());
			ResultSet rs = query.executeQuery();
			if (rs.next()) {
				// A product already stored as multi-price (1) cannot be switched back; stored 1
				// with a request of false throws before anything is written, while stored 0 with a
				// request of true is allowed.
				if (rs.getInt("multiPrice") == 1 && !product.getMultiPrice())
					throw new InvalidDataException("[Product] Towar został już oznaczony jako wielocenowy. Nie można wyłączyć dla niego obsługi wielu cen.");
				// Read through BoxingResultSet so the ref comes back as a Long object rather than
				// a primitive.
				BoxingResultSet brs = new BoxingResultSet(rs);
				productId = brs.getLongObject("productId");
				
				FieldAssigner.assign(towar, rs); // keep old values
				towar.setGlownydostawcaguid(null); // do not overwrite this value
			} else {
				// New product: the markup level, label printing flag, class and attribute masks
				// come from configuration.
				DefaultProductFields.fillDefaultFieldValues(session, towar);
			}
		}
		return productId;
	}

	@Override
	protected void saveProductFeatures(ISession session, Product product, Towar towar) throws SQLException {
		// Both DAOs stay open for all three feature writes and are closed in reverse order of
		// opening.
		try (IProductFeaturesDao productFeaturesDao = new ProductFeaturesDao(session)) { 
			try (IProductDao productDao = new HeadquartersProductDao(session)) {  
				ProductFeatureWriter productFeatureWriter = new ProductFeatureWriter(session, productDao, productFeaturesDao, companyDao);
				storeAccountingGroupFeature(productFeatureWriter, product.getAccountingGroupNumber(), towar);
				storeOwnProductFeature(productFeatureWriter, product.getOwnProduct(), towar);
				storeSapOperationTypeFeatures(productFeatureWriter, product, towar);
			}
		}
	} 

	private void storeAccountingGroupFeature(ProductFeatureWriter productFeatureWriter, 
			Integer accountingGroupNumber, Towar dbProduct) throws SQLException {
		// When the setting is off, the accounting-group feature is left exactly as stored.
		if (!new NewSetupKey().get("Parametry programu", "Importy", "WebService", "Zapis towarów", "Import wybranych pól", "Numer grupy księgowej").getBoolean()) {
			return;
		}
		// The number is passed as its decimal text, e.g. 12 becomes "12"; null is passed on as
		// null.
		String accGroupNumber = accountingGroupNumber != null ? accountingGroupNumber.toString() : null;
		productFeatureWriter.saveProductFeatureByValueIndex(dbProduct.getLtowarref(), "Grupa księgowa", accGroupNumber);
	}

	private void storeOwnProductFeature(ProductFeatureWriter productFeatureWriter, 
			Boolean ownProduct, Towar dbProduct) throws SQLException {
		// Null means the request says nothing, so the feature is not touched; true is written as
		// "tak", false as "nie".
		if (ownProduct == null) {
			return;
		}
		productFeatureWriter.saveProductFeatureValue(dbProduct, "Towar Własny Agenta", ownProduct ? "tak" : "nie" );
	}

	private void storeSapOperationTypeFeatures(ProductFeatureWriter productFeatureWriter, 
			Product product, Towar towar) throws SQLException {
		// Both SAP types are written on every import, under the feature names the sales export
		// mapper defines, so the export reads back the same features.
		productFeatureWriter.saveProductFeatureValue(towar, SaleExportSapOperationTypeMapper.sapOperationTypeForSalesFeatureName, product.getSapOperationTypeForSales());
		productFeatureWriter.saveProductFeatureValue(towar, SaleExportSapOperationTypeMapper.sapOperationTypeForReturnsFeatureName, product.getSapOperationTypeForReturns());
	} 
}
