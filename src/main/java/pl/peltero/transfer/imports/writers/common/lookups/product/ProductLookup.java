/*
 * Looks up product data by index through the import-wide "ProductCache" in the repository,
 * creating a StandardProductCache on first use. On a cache miss, lookup falls back to
 * ProductLookupDataReader, while lookupDirect always reads the database. Both methods return
 * clones, so callers can modify a result without changing the cached entry.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import java.sql.SQLException;
import java.util.Map;

import pl.peltero.tools.StackTrace;
import pl.peltero.transfer.imports.Import;

final public class ProductLookup implements AutoCloseable {
    private final Map<String, Object> importRepository;
    private final ProductLookupDataReader reader;

    public ProductLookup(Import imp,
                         IProductLookupData productLookupData) throws SQLException {
        this.importRepository = imp.getRepository();
        this.reader = new ProductLookupDataReader(imp.getSession(), productLookupData);
    }

    public IProductLookupData lookup(String sartindex) throws SQLException {
        IProductCache productCache = (IProductCache) importRepository.get("ProductCache");
        if (productCache == null) {
            importRepository.put("ProductCache", productCache = new StandardProductCache());
        }
        
        IProductLookupData towar = productCache.get(sartindex);

        if (towar == null) {
            towar = reader.getProductByIndex(sartindex);
            // Misses are not cached, so an index inserted later in the import is still found by
            // the next lookup.
            if (towar != null) {
                productCache.set(sartindex, towar);
            }
        }

        return cloneProductIfNotNull(towar);
    }

    public IProductLookupData lookupDirect(String sartindex) throws SQLException {
        IProductLookupData towar = reader.getProductByIndex(sartindex);
        return cloneProductIfNotNull(towar);
    }

    private IProductLookupData cloneProductIfNotNull(IProductLookupData towar) {
        try {
            if (towar == null) {
                return null;
            }

            return (IProductLookupData) towar.clone();

        } catch (CloneNotSupportedException e) {
            // A data class that refuses cloning surfaces as an unchecked exception carrying the
            // stack trace text.
            throw new RuntimeException(StackTrace.toString(e));
        }
    }  

    @Override
    public void close() throws SQLException {
        reader.close();
    }
}
