/*
 * Turns each imported price list into a database price list row: it resolves the supplier GUID to
 * a company id through the import's cached company DAO, makes sure the referenced delivery
 * schedule exists, and then saves the row. init must run before write, since it builds the DAO and
 * the schedule lookup from the import session. close releases those two, while the company DAO
 * comes from the import and is left open.
 */
package pl.peltero.transfer.imports.writers.CNPS.priceList;

import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.db.PriceListDao;
import pl.peltero.transfer.imports.entities.PriceList;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.lookups.DeliveryScheduleLookup;

public class PriceListWriter implements IEntityWriter {

    private PriceListDao priceListDao;
    private DeliveryScheduleLookup deliveryScheduleLookup;
    private ICompanyDao companyDao;

    @Override
    public void init(Import imp) throws Exception {
        priceListDao = new PriceListDao(imp.getSession());
        deliveryScheduleLookup = new DeliveryScheduleLookup(imp.getLogger(), imp.getSession());
        companyDao = imp.getCachedCompanyDao();
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(priceListDao);
        ResourceCloser.close(deliveryScheduleLookup);
    }

    @Override
    public void write(Object entity) throws Exception {
        PriceList priceList = (PriceList) entity;
        String deliveryScheduleGuid = priceList.getDelivery_schedule_guid();
        Long supplierId = companyDao.getCompanyId(priceList.getSupplier_guid());

        // An unknown supplier stops the write with a translated error naming both GUIDs, before
        // any schedule is created or any row is saved.
        if (supplierId == null) {
            throw new RuntimeException(Messages.tr("Brak dostawcy o GUIDzie {0} przypisanego do cennika o GUIDzie {1}", priceList.getSupplier_guid(), priceList.getPrice_list_guid()));
        }

        // Called before the save, so that a schedule record, possibly an incomplete one, exists
        // for the GUID the new row will reference.
        deliveryScheduleLookup.createIncompleteScheduleIfNecessary(deliveryScheduleGuid);
        // Fully qualified because the imported entity class has the same simple name, PriceList.
        pl.peltero.transfer.imports.db.PriceList dbPriceList = new pl.peltero.transfer.imports.db.PriceList();

        dbPriceList.setName(priceList.getName());
        dbPriceList.setGuid(priceList.getPrice_list_guid());
        dbPriceList.setSupplierId(supplierId);
        dbPriceList.setDeliveryScheduleGuid(deliveryScheduleGuid);
        priceListDao.savePriceList(dbPriceList);
    }

}
