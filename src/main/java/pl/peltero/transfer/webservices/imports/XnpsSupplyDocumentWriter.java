/*
 * Imports a supply aviso as an external-delivery document export. write loads product data for the
 * distinct indexes and validates the supplier, found by short name, and the assortment against
 * recipientInfo. It then builds a header with the supplier as issuer and the recipient as
 * receiver, followed by one position per aviso line. Each position takes its VAT rate from the
 * product data and the administrative price as its sale price.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.Session;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.exports.creator.entities.Document;
import pl.peltero.transfer.webservices.entities.CommonDocumentPosition;
import pl.peltero.transfer.webservices.entities.ICommonDocumentPosition;
import pl.peltero.transfer.webservices.entities.ProductInfo;
import pl.peltero.transfer.webservices.entities.SupplyAviso;
import pl.peltero.transfer.webservices.entities.SupplyAvisoPosition;
import pl.peltero.transfer.webservices.tools.SapConverters;

/**
 * Obsluga importu avisa (WZ) z SAP
 * 
 */
public class XnpsSupplyDocumentWriter extends BaseXnpsDocumentWriter<SupplyAviso> {

	public XnpsSupplyDocumentWriter(SupplyAviso entity) {
		super(entity);
	}

	@Override
	protected String getEntityId() {
		return entity.getAvisoNumber();
	}

	@Override
	protected String getOperationGuid() {
		return "{9414E65C-B9FD-4636-92B5-E91C6477F9B9}";
	}

	@Override
	protected String getOperationName() {
		return "Zapis aviso";
	}

	@Override
	protected String getDocumentNumber() {
		return entity.getAvisoNumber();
	}

	@Override
	protected ImportInfo getImportInfo() {
		ImportInfo info = new ImportInfo();
		// The import is registered under the ExternalDelivery type, while the exported header uses
		// ExternalDelivery_Primary.
		info.setDocumentType(DocumentTypes.ExternalDelivery.docType());
		info.setImportType(ImportType.DOCUMENT);
		return info;
	}

	private Map<String, ProductInfo> getProducts(Session session) throws SQLException {

		Set<String> productIndexes = new HashSet<>();
		for (SupplyAvisoPosition pos : entity.getPositions()) {
			productIndexes.add(pos.getProductIndex());
		}
		return getProductInfo(session, productIndexes);
	}

	private List<ICommonDocumentPosition> convertPositionMapToCommonDocumentPositionList(Map<String, ProductInfo> productData) {
		List<ICommonDocumentPosition> result = new ArrayList<>();
		for (SupplyAvisoPosition sap : entity.getPositions()) {
			ICommonDocumentPosition commonPosition = new CommonDocumentPosition();
			// The administrative price stands in as the sale price for validation, and the same
			// value is later written as each position's sale price.
			commonPosition.setSalePrice(sap.getAdministrativePrice());
			commonPosition.setProductIndex(sap.getProductIndex());
			result.add(commonPosition);
		}
		return result;
	}

	@Override
	protected Integer getStoreNumber() {
		return entity.getStoreNumber();
	}

	@Override
	protected void write(Session session, ExportCreator creator) throws Exception {
		// As in the order writer, the base write runs before any product lookup or validation.
		super.write(session, creator);
		Map<String, ProductInfo> productData = getProducts(session);
		List<ICommonDocumentPosition> commonPositions = convertPositionMapToCommonDocumentPositionList(productData);
		XnpsDocumentValidator validator = new XnpsDocumentValidator(commonPositions, productData);
		// The supplier is resolved by short name rather than by GUID, and its GUID becomes the
		// document issuer.
		BaseImport.ContractorInfo supplier = getContractorByShortName(session, entity.getSupplierShortName(), TypFirmy.Dostawca);
		validator.validateContractorActivityStatus(supplier);
		validator.validatePositionsWithAssortment(session, recipientInfo);

		Document documentEntity = new Document()
				.addHeader()
				.setDocumentDate(entity.getDocumentDate())
				.setDocumentNumber(entity.getAvisoNumber())
				.setIssuerGuid(supplier.getGuid())
				.setRecipentGuid(recipientInfo.getGuid())
				.setDocumentType(DocumentTypes.ExternalDelivery_Primary)
				.setGrossValueIndicator(false)
				.getParent();
		// Here the product check comes before the sale-price check; productInfo is then read for
		// the VAT rate id.
		for (SupplyAvisoPosition pos : entity.getPositions()) {
			ProductInfo productInfo = productData.get(pos.getProductIndex());
			validator.validateProduct(productInfo);
			validator.validateSalePrice(pos.getProductIndex());
			// fall back to the SAP unit code when no market unit id is given
			Integer measureUnitId = pos.getMeasureUnitId() != null ? pos.getMeasureUnitId() : SapConverters
					.convertSapMeasureUnitToMarket(pos.getSapMeasureUnitCode()).code();
			// Both purchase prices are fixed at 1.0, and the maximum quantity equals the delivered
			// quantity; order number and source are copied from the aviso line.
			documentEntity.addPosition()
					.setProductIndex(pos.getProductIndex())
					.setMeasureUnitId(measureUnitId)
					.setVatRateId(productInfo.getVatRate().toInt())
					.setSalePrice(pos.getAdministrativePrice())
					.setPurchasePrice(1.0)
					.setPurchasePriceBeforeDiscount(1.0)
					.setQuantity(pos.getQuantity())
					.setMaxQuantity(pos.getQuantity())
					.setOrderNumber(pos.getOrderNumber())
					.setOrderSource(pos.getOrderSource());
		}
		creator.addEntity(documentEntity);
	}
}
