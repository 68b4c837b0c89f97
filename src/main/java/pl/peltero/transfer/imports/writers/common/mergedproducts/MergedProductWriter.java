/*
 * Writes merged-product import entities. It resolves both product indexes to ids through the
 * import's product lookup, then passes the pair to the DAO with the CreatedInHeadquarter reason.
 * init must run before write, because it sets the lookup and logger that write uses. close
 * releases the DAO through ResourceCloser.
 */
package pl.peltero.transfer.imports.writers.common.mergedproducts;

import java.sql.SQLException;

import pl.peltero.common.ILogger;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.mergedproducts.MergedProduct;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;

public class MergedProductWriter implements IEntityWriter {

    private ImportFromHqProductLookup productLookup;
    private final IMergedProductsDao mergedProductsDao;
    private ILogger logger;

    public MergedProductWriter(IMergedProductsDao mergedProductsDao) {
        this.mergedProductsDao = mergedProductsDao;
    }

    @Override
    public void init(Import imp) {
        productLookup = imp.getImportFromHqProductLookup();
        logger = imp.getLogger();
    }

    @Override
    public void write(Object entity) throws Exception {
        MergedProduct mergedProduct = (MergedProduct) entity;

        Long invalidProductId = getProductId(mergedProduct.getInvalidproductindex());
        Long properProductId = getProductId(mergedProduct.getProperproductindex());

        // If either index has no product, the record is skipped without error. getProductId has
        // already logged each missing index, so one record can log two lines.
        if (invalidProductId == null || properProductId == null) {
            return;
        }

        this.mergedProductsDao.insertMergedProduct(
                invalidProductId, properProductId, MergedProductReasonType.CreatedInHeadquarter);
    }

    /**
     * Returns null rather than throwing when the lookup finds no product, and logs the index at
     * info level.
     */
    private Long getProductId(String productIndex) throws SQLException {
        Long productId = productLookup.tryGetProductId(productIndex);

        if (productId == null) {
            logger.logInfo(Messages.tr("[MergedProductWriter] Nie znaleziono towaru o indeksie {0}", productIndex));
        }

        return productId;
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(mergedProductsDao);
    }

}
