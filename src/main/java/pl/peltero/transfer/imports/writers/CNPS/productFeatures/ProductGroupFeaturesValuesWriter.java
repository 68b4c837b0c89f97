package pl.peltero.transfer.imports.writers.CNPS.productFeatures;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.writers.common.Product.CachedProductDao;
import pl.peltero.transfer.imports.writers.common.Product.StoreProductDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductGroupFeaturesValuesWriter;

/**
 * Zapis wartości cech produktow, dla grup cech na grupy towarów
 */
public class ProductGroupFeaturesValuesWriter extends BaseProductGroupFeaturesValuesWriter {


    /**
     * Zwraca skonfigurowany dao produktow cechowanych
     */
    @Override
    protected CachedProductDao getproductDao(ISession session) throws SQLException {
        return new CachedProductDao(StoreProductDao.class, session);
    }
}
