/*
 * Writes one product logistic record. A missing ordering method is filled from the supplier given
 * at construction, a negative purchase-unit capacity is rejected, the product is looked up or
 * created by its index, and the logistic data is updated through the DAO. The DAO and the lookup
 * are created in init from the import and closed in close.
 */
package pl.peltero.transfer.imports.writers.CNPS.LogisticData;

import java.util.Optional;
import java.util.function.IntSupplier;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ProductLogisticData;
import pl.peltero.transfer.imports.writers.CNPS.LogisticData.dao.ILogisticDataDao;
import pl.peltero.transfer.imports.writers.CNPS.LogisticData.dao.LogisticDataDao;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;

public class ProductLogisticDataWriter implements IEntityWriter
{
    private final static Logger log = LoggerFactory.getLogger(ProductLogisticDataWriter.class);

    private ILogisticDataDao logisticDataDao;
    private ImportFromHqProductLookup hqProductLookup;

    /**
     * Read lazily: orElseGet calls it only for records whose ordering method is null.
     */
    private final IntSupplier defaultOrderingMethodSupplier;

    public ProductLogisticDataWriter(@NonNull IntSupplier defaultOrderingMethodSupplier)
    {
        this.defaultOrderingMethodSupplier = defaultOrderingMethodSupplier;
    }

    @Override
    public void init(Import imp) throws Exception
    {
        logisticDataDao = new LogisticDataDao(imp.getSession());
        hqProductLookup = new ImportFromHqProductLookup(imp);
    }

    @Override
    public void write(Object entity) throws Exception
    {

        ProductLogisticData e = (ProductLogisticData) entity;
        setDefaultValues(e);
        validateEntity(e);
        log.debug(Messages.tr("Saving entity: {0}", e));
        // Runs after validation and before the update, so only valid records create a product and
        // the referenced product exists when its logistic data is saved.
        hqProductLookup.lookupOrCreate(e.getProduct_index());
        logisticDataDao.updateProductLogisticData(e);
    }

    private void setDefaultValues(@NonNull ProductLogisticData e) {
        // A non-null ordering method is kept as it is. A null one is replaced by the supplier's
        // int, boxed.
        e.setOrdering_method(Optional.ofNullable(e.getOrdering_method()).orElseGet(defaultOrderingMethodSupplier::getAsInt));
    }

    private void validateEntity(@NonNull ProductLogisticData e) {
        // A null capacity passes and zero passes. Only a value below zero, for example -1, throws,
        // and it does so before anything is looked up or saved.
        Optional.ofNullable(e.getPurchase_unit_capacity())
                .ifPresent(capacity -> {
                    if (capacity < 0) {
                        throw new RuntimeException(Messages.tr("Ilość w opakowaniu zbiorczym dla encji o indeksie {0} nie może być ujemna ({1})", e.getProduct_index(), capacity));
                    }
                });
    }

    @Override
    public void close() throws Exception
    {
        ResourceCloser.close(logisticDataDao);
        ResourceCloser.close(hqProductLookup);
    }
}
