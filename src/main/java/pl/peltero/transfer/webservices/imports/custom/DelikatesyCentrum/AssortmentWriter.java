/*
 * Imports an assortment document for one recipient. For each position it resolves the supplier,
 * product and product class ids, merges the assortment row, and then stores every purchase price
 * as a purchase condition linked to recipient, supplier and product. The DAOs, the conditions
 * manager and the promotion lookup are created from the session in init and released in close, so
 * process depends on init having run. A missing product or class, or a failed condition insert,
 * throws out of process and stops at that position. The time spent in lookups, assortment saves
 * and price saves is summed per phase and logged once all positions are written.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.sql.SQLException;

import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowZakupuCR;
import pl.peltero.common.ILogger;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.common.productActivityStatuses.oracle.ProductActivityStatusDao;
import pl.peltero.db.Session;
import pl.peltero.tools.ExecutionTimeBuilder;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StopWatch;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.writers.CGCR.AssortmentDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.ProductClass.CachedProductClassDao;
import pl.peltero.transfer.imports.writers.common.ProductClass.IProductClassDao;
import pl.peltero.transfer.imports.writers.common.ProductClass.ProductClassDao;
import pl.peltero.transfer.imports.writers.common.lookups.HqPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.PriceListLookup;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.imports.BaseImport;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.imports.assortment.ProductValidator;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.Assortment;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.AssortmentPosition;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.PurchasePrice;

public class AssortmentWriter extends BaseImport<Assortment> {
    /**
     * Supplied by the caller instead of being built in init, so close does not release it.
     */
    private IProductDao productDao;
    private IProductClassDao productClassDao;
    private AssortmentDao assortmentDao;

    private ManagerWarunkowZakupuCR purchaseConditionsManager;

    private IPromotionLookup promotionLookup;

    /**
     * Only the entity and product DAO are set here; the other collaborators stay null until init
     * receives a session.
     */
    public AssortmentWriter(Assortment entity, IProductDao productDao) {
        super(entity);
        this.productDao = productDao;
    }

    @Override
    protected String getEntityId() {
        // The same recipient short name that process resolves once into recipientId.
        return entity.getRecipientShortName();
    }

    @Override
    protected String getOperationGuid() {
        return "{D812A22B-2001-482C-A0D3-F102F8EE6806}";
    }

    @Override
    protected String getOperationName() {
        return "Zapis asortymentu";
    }

    @Override
    protected void init(Session session) throws Exception {
        super.init(session);
        // getProductClassId runs once per position, and here it goes through the cached wrapper
        // around the session-bound DAO.
        productClassDao = new CachedProductClassDao(new ProductClassDao(session));
        assortmentDao = new AssortmentDao(session);
        purchaseConditionsManager = new ManagerWarunkowZakupuCR(session);
        promotionLookup = new HqPromotionLookup(session);
    }

    @Override
    public void close() throws Exception {
        // The base resources are closed first, then each collaborator that init created.
        super.close();
        ResourceCloser.close(productClassDao);
        ResourceCloser.close(assortmentDao);
        ResourceCloser.close(purchaseConditionsManager);
        ResourceCloser.close(promotionLookup);
    }

    @Override
    protected void process(Session session, ILogger ilogger, Long userId, Result result) throws Exception {
        long databaseLookupsTime = 0;
        long saveAssortmentTime = 0;
        long savePurchasePriceTime = 0;
        // One StopWatch is reused, and each start/stop pair adds one phase's duration to its own
        // total.
        StopWatch stopWatch = new StopWatch();

        // Built per call rather than in init, and passed down so every price in the document uses
        // the same lookup.
        PriceListLookup priceListLookup = new PriceListLookup(ilogger, session);
        // Resolved once, because every position in the document belongs to the same recipient.
        Long recipientId = getRecipientId(entity.getRecipientShortName());

        // The status DAO is closed when the loop ends, including when a position throws part-way
        // through.
        try (IProductActivityStatusDao statusDao = new ProductActivityStatusDao(session)) {
            for (AssortmentPosition assortmentPosition : entity.getAssortmentPositionList()) {
                // Runs before the stopwatch starts, so validation time is not counted in any of
                // the three logged totals.
                Integer productStatus = ProductValidator.getValidActivityStatus(statusDao, assortmentPosition, null, result);

                stopWatch.start();

                Long mainSupplierId = getMainSupplierId(assortmentPosition.getMainSupplierShortName());
                // Throws InvalidDataException for an unknown index before anything is written for
                // this position.
                Long productId = getProductId(assortmentPosition.getProductIndex());
                Long productClassid = getProductClassId(assortmentPosition.getProductClassName());
                databaseLookupsTime += stopWatch.stop();

                stopWatch.start();
                // The validated activity status goes into the merged row together with the three
                // resolved ids.
                assortmentDao.mergeAssortmentPosition(productId, recipientId, mainSupplierId, productClassid, productStatus);
                saveAssortmentTime += stopWatch.stop();

                stopWatch.start();
                // Prices are saved only after the assortment row has been merged for the same
                // product and recipient.
                savePurchasePrices(assortmentPosition, productId, userId, recipientId, priceListLookup);
                savePurchasePriceTime += stopWatch.stop();
            }
        }
        // Reached only if every position succeeded. The record count is the list size, not a count
        // of rows actually written.
        logger.info(new ExecutionTimeBuilder("AssortmentWriter processing stats:")
                .addSubHeader("Records count:" + entity.getAssortmentPositionList().size())
                .addSubHeader("Execution time:")
                .addExecutionTime("database lookups:", databaseLookupsTime)
                .addExecutionTime("save assortment:", saveAssortmentTime)
                .addExecutionTime("save purchase prices:", savePurchasePriceTime)
                .build());
    }

    private void savePurchasePrices(AssortmentPosition assortmentPosition, Long productId, Long userId, Long recipientId, PriceListLookup priceListLookup) throws Exception {
        // A null price list means the position has no prices to save. An empty list also writes
        // nothing.
        if (assortmentPosition.getPurchasePriceList() == null)
            return;

        for (PurchasePrice purchasePrice : assortmentPosition.getPurchasePriceList()) {
            // The getter only maps price fields, so the ids below have to be filled in before the
            // insert.
            WarunekZakupu purchaseCondition = ProductConditionFromProductPriceGetter.getPurchaseCondition(purchasePrice, promotionLookup);

            Long supplierId = getSupplierId(purchasePrice.getSupplierShortName());

            purchaseCondition.setLtowarref(productId);
            purchaseCondition.setLdostawcaref(supplierId);
            purchaseCondition.setLuzytkref(userId);
            purchaseCondition.setLodbiorcaref(recipientId);

            // The price list is resolved from the GUID carried by this price, so prices in one
            // position may go to different lists.
            purchaseCondition.setPrice_list_id(priceListLookup.getPriceListId(purchasePrice.getPriceListGuid()));

            ManagerResult result = purchaseConditionsManager.insert(purchaseCondition, true, false, true, true);
            // An error result becomes a RuntimeException with the manager's message, so the
            // remaining prices and positions are not processed.
            if (result.isError())
                throw new RuntimeException(result.message());

            // Both links are written only after a successful insert, and they are written again
            // for every price, even when the supplier repeats.
            assortmentDao.insertLinkDostOdb(recipientId, supplierId);
            assortmentDao.insertAsortPozDost(productId, recipientId, supplierId);
        }
    }

    /**
     * A null id from the DAO becomes InvalidDataException naming the class in quotes.
     */
    private Long getProductClassId(String productClassName) throws SQLException {
        Long productClassId = productClassDao.getProductClassId(productClassName);
        if (productClassId == null)
            throw new InvalidDataException(String.format("Brak klasy towaru o nazwie \"%s\"", productClassName));
        return productClassId;
    }

    /**
     * Works like getProductClassId, but looks up the product index.
     */
    private Long getProductId(String productIndex) throws SQLException {
        Long productId = productDao.getProductId(productIndex);
        if (productId == null)
            throw new InvalidDataException(String.format("Brak towaru o indeksie \"%s\"", productIndex));
        return productId;
    }

}
