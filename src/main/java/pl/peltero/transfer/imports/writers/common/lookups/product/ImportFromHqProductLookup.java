/*
 * Resolves product indexes to product lookup data during an import, and can create a product when
 * the index is unknown. Results are cached per import in the repository map under the key
 * "ProductCache". The constructor chooses components by organization level: a store inserter with
 * PsdProductLookupData at store level, and a headquarters inserter with StandardProductLookupData
 * elsewhere. lookupOrCreate looks up the index; if nothing is found, it inserts an incomplete
 * product through IncompleteProductSupplier, reads it back directly and caches it. The
 * price-taking overload then replaces a grouping product with a multi-price element. The instance
 * owns database resources, which close releases.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import java.sql.SQLException;
import java.util.Map;

import pl.peltero.business.firma.ImportDirection;
import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.business.towar.MultiPriceProductsManager;
import pl.peltero.business.towar.TowarType;
import pl.peltero.common.ILogger;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;

/**
 * Product lookup for imports coming from headquarters.
 * Returns IProductLookupData objects found by product index; products that are not found
 * can be created as incomplete products.
 */
public class ImportFromHqProductLookup implements AutoCloseable{
    private final Map<String, Object> importRepository;
    private final ProductLookup productLookup;
    private final IncompleteProductSupplier techProductSupplier;
    private final MultiPriceProductsManager multiPriceProductManager;
    private final Long userId;
    private final ILogger logger;
    
    /**
     * Constructor
     * @param imp Import object where this class lives
     * @throws SQLException
     */
    public ImportFromHqProductLookup(Import imp) throws SQLException {
        this.importRepository = imp.getRepository();
        this.multiPriceProductManager = new MultiPriceProductsManager(imp.getSession());
        this.userId = imp.getUzytkownikRef();
        this.logger = imp.getLogger();
        OrganizationLevel level = OrganizationLevel.getOrganizationLevel();
        IUnknownProductInserter unknownProductInserter;
        // PsdProductLookupData extends StandardProductLookupData, so the casts to
        // StandardProductLookupData in this class hold at every organization level.
        if (level == OrganizationLevel.Store) {
            unknownProductInserter = new StoreIncompleteProductInserter(imp.getSession(), imp.getUzytkownikRef());
            this.productLookup = new ProductLookup(imp, new PsdProductLookupData());
        } else {
            unknownProductInserter = new HqUnknownProductInserter(ImportDirection.fromHq, imp.getSession(), imp.getUzytkownikRef());
            this.productLookup = new ProductLookup(imp, new StandardProductLookupData());
        }
        this.techProductSupplier = new IncompleteProductSupplier(imp, unknownProductInserter);
    }

    /**
     * Throw exception if not found.
     * @param sartindex Product code/index
     * @return The product id
     * @throws SQLException
     */
    public Long getProductId(String sartindex) throws SQLException {
        // The cast relies on both possible data shapes being StandardProductLookupData.
        StandardProductLookupData towar = (StandardProductLookupData) lookup(sartindex);
        // A null result means the index is in neither the import cache nor the Towar table.
        Assert.assertNotNull(towar, Messages.tr("Nie znaleziono towaru o indeksie {0}", sartindex));
        return towar.getLtowarref();
    }

    /**
     * Same lookup as getProductId, but an unknown index yields null instead of a failed assertion.
     */
    public Long tryGetProductId(String sartindex) throws SQLException {
        StandardProductLookupData towar = (StandardProductLookupData) lookup(sartindex);
        return towar != null ? towar.getLtowarref() : null;
    }

    /**
     * Gets product lookup data object
     * @param sartindex Product code/index
     * @return Lookup product data
     * @throws SQLException
     */
    public IProductLookupData lookup(String sartindex) throws SQLException {
        return productLookup.lookup(sartindex);
    }

    
    /**
     * Looks up or creates the product based on sartindex
     * @param sartindex
     * @return Lookup product data
     * @throws Exception 
     */
    public IProductLookupData lookupOrCreate(String sartindex) throws Exception {
        IProductLookupData towar = productLookup.lookup(sartindex);
        // Read after the lookup, because ProductLookup.lookup puts a cache into the repository
        // when none is there, so productCache is non-null here.
        IProductCache productCache = (IProductCache) importRepository.get("ProductCache");

        if (towar == null) {
            // When incomplete-product creation is disabled, StoreIncompleteProductInserter throws
            // NotExistingProductIndexException; it propagates out of this method.
            techProductSupplier.createIncompleteProduct(sartindex);
            // lookupDirect skips the cache so the freshly inserted row is read from the database.
            // The result is then cached explicitly, so later lookups of this index hit the cache.
            towar = productLookup.lookupDirect(sartindex);
            Assert.assertNotNull(towar, Messages.tr("Nie znaleziono towaru o indeksie {0}", sartindex));
            productCache.set(sartindex, towar);
        }

        return towar;
    }
    
    @Override
    public void close() throws Exception {
        // Each owned resource is closed through ResourceCloser in turn.
        ResourceCloser.close(productLookup);
        ResourceCloser.close(techProductSupplier);
        ResourceCloser.close(multiPriceProductManager);
    }

    /**
     * @param sartindex Product code/index
     * @return Product id or NULL
     * @throws Exception
     */
    public Long tryGetOrCreateProductId(String sartindex) throws Exception {
        // A blank index returns null before any database access or product creation.
        if (StringTools.isBlank(sartindex)) {
            return null;
        }

        try {
            StandardProductLookupData product = (StandardProductLookupData) lookupOrCreate(sartindex);
            return product.getLtowarref();
        } catch (NotExistingProductIndexException e) {
            logger.logWarning(e.getMessage());
            return null;
        }
    }

    public IProductLookupData lookupOrCreate(String artindex, Double salePrice) throws Exception {
        StandardProductLookupData product = (StandardProductLookupData) lookupOrCreate(artindex);

        // Products that are not of the grouping type are returned as found, and salePrice is
        // ignored for them.
        if (TowarType.getTowarType(product.getBytyp()) != TowarType.TOWARGRUPUJACY) {
            return product;
        }

        // A grouping product needs a price, because the element is resolved from the product id,
        // the user and this price.
        Assert.assertNotNull(salePrice, Messages.tr("Brak ceny dla towaru wielocenowego o indeksie {0}", artindex));

        // The manager returns an element index, which is then read through the cached lookup.
        String elementIndex = multiPriceProductManager.getOrCreateElement(product.getLtowarref(),
                                                                          userId,
                                                                          salePrice);

        // The result describes the element rather than the grouping product; it is null if the
        // element index has no Towar row.
        return lookup(elementIndex);
    }
}
