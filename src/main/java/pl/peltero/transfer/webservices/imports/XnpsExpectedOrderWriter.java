/*
 * Turns an incoming ExpectedOrder into an export Order of type EXPECTED, with one position per
 * order position. init loads the store contractor from the order's store before the base init
 * runs, and write reads it for the issuer GUID, as does getStoreNumber. write loads product data,
 * requires the store to be of type STORE and the supplier of type SUPPLIER, and checks the
 * supplier's activity and the assortment. It then builds the header and positions, converting each
 * SAP measure unit code to a market unit id.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.orders.OrderType;
import pl.peltero.db.Session;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.exports.creator.entities.Order;
import pl.peltero.transfer.webservices.entities.CommonDocumentPosition;
import pl.peltero.transfer.webservices.entities.ContractorType;
import pl.peltero.transfer.webservices.entities.ExpectedOrder;
import pl.peltero.transfer.webservices.entities.ExpectedOrderPosition;
import pl.peltero.transfer.webservices.entities.ICommonDocumentPosition;
import pl.peltero.transfer.webservices.entities.ProductInfo;
import pl.peltero.transfer.webservices.tools.SapConverters;

public class XnpsExpectedOrderWriter extends BaseXnpsDocumentWriter<ExpectedOrder> {

    /**
     * Set in init; getStoreNumber and the order issuer depend on it.
     */
    private BaseImport.ContractorInfo storeInfo;

    public XnpsExpectedOrderWriter(ExpectedOrder entity){
        super(entity);
    }

    @Override
    protected void init(Session session) throws Exception {
        storeInfo = getContractor(session, entity.getStore());
        super.init(session);
    }

    @Override
    protected ImportInfo getImportInfo() {
        ImportInfo info = new ImportInfo();
        info.setImportType(ImportType.EXPECTED_ORDER);
        return info;
    }

    @Override
    protected String getDocumentNumber() {
        return entity.getOrderNumber();
    }

    @Override
    protected Integer getStoreNumber() {
        return storeInfo.getContractorNumber();
    }

    @Override
    protected String getEntityId() {
        return entity.getOrderNumber();
    }

    @Override
    protected String getOperationGuid() {
        return "{A85DFAC5-DA36-4062-AE91-6D5F6727BB19}";
    }

    @Override
    protected String getOperationName() {
        return "Zapis propozycji zamówienia z APO";
    }

    /**
     * Distinct product indexes of all positions, loaded with a single getProductInfo call.
     */
    private Map<String, ProductInfo> getProducts(Session session) throws SQLException {
        Set<String> productIndexes = new HashSet<>();
        for (ExpectedOrderPosition pos : entity.getOrderPosition()) {
            productIndexes.add(pos.getProductIndex());
        }
        return getProductInfo(session, productIndexes);
    }

    @Override
    protected void write(Session session, ExportCreator creator) throws Exception {
        super.write(session, creator);

        Map<String, ProductInfo> productDataMap = getProducts(session);

        List<ICommonDocumentPosition> documentPositions = convertOrderPositionMapToCommonPositionList(productDataMap);

        // Built without a document type, unlike the validator in the document writer.
        XnpsDocumentValidator validator = new XnpsDocumentValidator(documentPositions, productDataMap);

        // The store must be a STORE contractor and the supplier a SUPPLIER one; either mismatch
        // rejects the order before any entity is built.
        if(!entity.getStore().getContractorType().equals(ContractorType.STORE)) {
            throw new InvalidDataException("Wystawcą zamówienia może być tylko firma typu Sklep");
        }

        if(!entity.getSupplier().getContractorType().equals(ContractorType.SUPPLIER)) {
            throw new InvalidDataException("Odbiorcą zamówienia może być tylko firma typu Dostawca");
        }

        validator.validateContractorActivityStatus(getContractor(session, entity.getSupplier()));
        validator.validatePositionsWithAssortment(session, recipientInfo);

        // The recipient is the supplier's GUID as loaded from the database and the issuer is the
        // store's; both take their type string from the incoming contractor type.
        Order orderEntity = new Order()
                .addHeader()
                .setOrderType(OrderType.EXPECTED)
                .setRecipent(getContractor(session, entity.getSupplier()).getGuid(), entity.getSupplier().getContractorType().getType())
                .setIssuer(storeInfo.getGuid(), entity.getStore().getContractorType().getType())
                .setOrderNumber(entity.getOrderNumber())
                .setSupplyDate(entity.getSupplyDate())
                .getParent();

        for (ExpectedOrderPosition pos : entity.getOrderPosition()) {
            ProductInfo info = productDataMap.get(pos.getProductIndex());
            validator.validateProduct(info);
            // The SAP unit code is converted to a market unit, whose code is validated and then
            // used as both the sale and the order unit.
            Integer measureUnitId = SapConverters.convertSapMeasureUnitToMarket(pos.getSapMeasureUnitCode()).code();
            validator.validateMeasureUnit(measureUnitId);
            // Both units share one id, so the quantity is copied unchanged into both quantity
            // fields with no conversion.
            orderEntity
                    .addPosition()
                    .setProductIndex(pos.getProductIndex())
                    .setSaleMeasureUnitId(measureUnitId)
                    .setOrderMeasureUnitId(measureUnitId)
                    .setQuantityInSaleMeasureUnit(pos.getQuantity())
                    .setQuantityInOrderMeasureUnit(pos.getQuantity());
        }

        creator.addEntity(orderEntity);
    }

    private List<ICommonDocumentPosition> convertOrderPositionMapToCommonPositionList(Map<String, ProductInfo> productData) {
        List<ICommonDocumentPosition> result = new ArrayList<>();
        for (ExpectedOrderPosition dp : entity.getOrderPosition()) {
            ICommonDocumentPosition commonPosition = new CommonDocumentPosition();
            // Expected orders carry no sale price, so it is null for every common position.
            commonPosition.setSalePrice(null);
            commonPosition.setProductIndex(dp.getProductIndex());
            result.add(commonPosition);
        }
        return result;
    }
}
