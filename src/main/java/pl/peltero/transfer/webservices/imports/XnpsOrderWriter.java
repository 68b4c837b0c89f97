/*
 * Turns an incoming order into an order export entity and hands it to the export creator. init
 * resolves the issuing store by GUID before the base initialisation. write then gathers product
 * data for the distinct product indexes and builds an XnpsDocumentValidator over simplified
 * positions. It checks the recipient supplier and the assortment, then emits a header with
 * purchase totals followed by one validated position per order line.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.orders.OrderType;
import pl.peltero.business.towar.VatRate;
import pl.peltero.db.Session;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.webservices.entities.CommonDocumentPosition;
import pl.peltero.transfer.webservices.entities.ICommonDocumentPosition;
import pl.peltero.transfer.webservices.entities.Order;
import pl.peltero.transfer.webservices.entities.OrderPosition;
import pl.peltero.transfer.webservices.entities.ProductInfo;

public class XnpsOrderWriter extends BaseXnpsDocumentWriter<Order> {

	/**
	 * Issuing store, looked up as a Sklep contractor from the issuer GUID; getStoreNumber reads
	 * it, so it is only usable after init has run.
	 */
	private BaseImport.ContractorInfo storeInfo;

	public XnpsOrderWriter(Order entity) {
		super(entity);
	}

	@Override
	protected void init(Session session) throws Exception {
		// Assigned before super.init, so the store is already resolved before the base
		// initialisation runs.
		storeInfo = getContractorByGuid(session, entity.getIssuerGuid(), TypFirmy.Sklep);
		super.init(session);
	}

	@Override
	protected String getEntityId() {
		return entity.getOrderNumber();
	}

	@Override
	protected String getOperationGuid() {
		return "{9244DB4B-6B5D-429A-AC4F-999B58FCE094}";
	}

	@Override
	protected String getOperationName() {
		return "Zapis zamówienia";
	}

	@Override
	protected String getDocumentNumber() {
		return entity.getOrderNumber();
	}

	@Override
	protected ImportInfo getImportInfo() {
		ImportInfo info = new ImportInfo();
		info.setImportType(ImportType.ORDER);
		return info;
	}

	@Override
	protected Integer getStoreNumber() {
		return storeInfo.getContractorNumber();
	}

	@Override
	protected void write(Session session, ExportCreator creator) throws Exception {
		// The base write runs first, then product data is fetched once and shared by the
		// validator, the header totals and the position loop.
		super.write(session, creator);
		Map<String, ProductInfo> productDataMap = getProducts(session);
		List<ICommonDocumentPosition> documentPositions = convertOrderPositionMapToCommonPositionList(productDataMap);
		XnpsDocumentValidator validator = new XnpsDocumentValidator(documentPositions, productDataMap);
		// The recipient GUID is resolved as a Dostawca contractor, while the assortment check on
		// the next line uses the inherited recipientInfo.
		validator.validateContractorActivityStatus(getContractorByGuid(session, entity.getRecipientGuid(), TypFirmy.Dostawca));
		validator.validatePositionsWithAssortment(session, recipientInfo);

		pl.peltero.transfer.exports.creator.entities.Order orderEntity = new pl.peltero.transfer.exports.creator.entities.Order()
				.addHeader()
				.setOrderType(OrderType.REGULAR)
				.setIssuer(entity.getIssuerGuid(), TypFirmy.Sklep.intVal())
				.setRecipent(entity.getRecipientGuid(), TypFirmy.Dostawca.intVal())
				.setOrderNumber(entity.getOrderNumber())
				.setDate(entity.getDate())
				.setSupplyDate(entity.getSupplyDate())
				.setNetPurchaseValue(getNetPurchaseValue(productDataMap))
				.setGrossPurchaseValue(getGrossPurchaseValue(productDataMap))
				.setMandatory(entity.getMandatory())
				.setDescription(entity.getDescription())
				.getParent();
		// Each order line is checked for sale price, product and both measure units before its
		// position is added; the header values are already fixed by this point.
		for (OrderPosition pos : entity.getOrderPositions()) {
			ProductInfo info = productDataMap.get(pos.getProductIndex());
			validator.validateSalePrice(pos.getProductIndex());
			validator.validateProduct(info);
			validator.validateMeasureUnit(pos.getOrderMeasureUnitId());
			validator.validateMeasureUnit(pos.getSaleMeasureUnitId());
			orderEntity.addPosition()
					.setProductIndex(pos.getProductIndex())
					.setSaleMeasureUnitId(pos.getSaleMeasureUnitId())
					.setOrderMeasureUnitId(pos.getOrderMeasureUnitId())
					.setPurchasePrice(pos.getPurchasePrice())
					.setSalePrice(pos.getSalePrice())
					.setQuantityInSaleMeasureUnit(pos.getQuantityInSaleMeasureUnit())
					.setQuantityInOrderMeasureUnit(pos.getQuantityInOrderMeasureUnit());
		}
		creator.addEntity(orderEntity);
	}

	private double getNetPurchaseValue(Map<String, ProductInfo> productDataMap) {
		// A net value supplied by the order is returned as is; otherwise net is the sum of
		// purchase price times sale-unit quantity, rounded to two places, e.g. 2.50 × 4 plus 1.25
		// × 3 gives 13.75.
		if (entity.getNetPurchaseValue() != null) return entity.getNetPurchaseValue();
		double netValue = 0.0;
		for (OrderPosition pos : entity.getOrderPositions()) {
			netValue += pos.getPurchasePrice() * pos.getQuantityInSaleMeasureUnit();
		}
		return Tools.round(netValue, 2);
	}

	private double getGrossPurchaseValue(Map<String, ProductInfo> productDataMap) {
		// A supplied gross value is returned unchanged; otherwise each line's net amount is
		// grossed up with its product's VAT rate at two decimals and the results are summed.
		if (entity.getGrossPurchaseValue() != null) return entity.getGrossPurchaseValue();
		double grossValue = 0.0;
		for (OrderPosition pos : entity.getOrderPositions()) {
			VatRate vatRate = productDataMap.get(pos.getProductIndex()).getVatRate();
			grossValue += vatRate.getGrossFromNet(pos.getPurchasePrice() * pos.getQuantityInSaleMeasureUnit(), 2);
		}
		return grossValue;
	}

	

	private Map<String, ProductInfo> getProducts(Session session) throws SQLException {

		// The set removes repeated indexes, so an order listing the same product twice looks it up
		// only once.
		Set<String> productIndexes = new HashSet<>();
		for (OrderPosition pos : entity.getOrderPositions()) {
			productIndexes.add(pos.getProductIndex());
		}
		return getProductInfo(session, productIndexes);
	}

	private List<ICommonDocumentPosition> convertOrderPositionMapToCommonPositionList(Map<String, ProductInfo> productData) {
		List<ICommonDocumentPosition> result = new ArrayList<>();
		// Only the sale price and product index of each line are carried into the validator's
		// common positions, one per order line, with duplicates kept.
		for (OrderPosition dp : entity.getOrderPositions()) {
			ICommonDocumentPosition commonPosition = new CommonDocumentPosition();
			commonPosition.setSalePrice(dp.getSalePrice());
			commonPosition.setProductIndex(dp.getProductIndex());
			result.add(commonPosition);
		}
		return result;
	}

}
