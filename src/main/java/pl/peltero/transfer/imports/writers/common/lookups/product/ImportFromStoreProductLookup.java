package pl.peltero.transfer.imports.writers.common.lookups.product;

import java.sql.SQLException;
import java.util.Map;

import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;

/**
 * Product lookup for imports coming from stores.
 * Returns IProductLookupData objects found by product index; products that are not found
 * (or substitute products with a different VAT rate) are mapped to technical products.
 */
public class ImportFromStoreProductLookup implements AutoCloseable {
    /**
     * Product lookup objects and their cache are keyed by product index; one instance serves one
     * import.
     */
    private final Map<String, Object> importRepository;
    private final ProductLookup productLookup;
    private final HeadquartersTechnicalProductSupplier hqTechnicalProductSupplier;
    private boolean mapToTechnicalProduct;
    private int technicalProductLevel;

    /**
     * Constructor
     * @param imp Import object where this class lives
     * @throws SQLException
     */
    public ImportFromStoreProductLookup(Import imp) throws SQLException {
        this.importRepository = imp.getRepository();
        this.productLookup = new ProductLookup(imp, new StandardProductLookupData());
        this.hqTechnicalProductSupplier = new HeadquartersTechnicalProductSupplier(imp.getSession(), imp.getUzytkownikRef(), imp.getCzasImportu());

        // Both settings are read once here, so changes made during an import are not seen.
        this.mapToTechnicalProduct = new NewSetupKey().get("Parametry programu", "Importy", "PSCN", "Mapowanie na indeks techniczny w identyfikacji towarów").getBoolean();
        this.technicalProductLevel = new NewSetupKey().get("Parametry programu", "Towary", "Poziom zakładania towarów technicznych").getInt();
    }

    /**
     * Throw exception if not found.
     * @param sartindex Product code/index
     * @return The product id
     * @throws SQLException
     */
    public Long getProductId(String sartindex) throws SQLException {
        StandardProductLookupData towar = (StandardProductLookupData) lookup(sartindex);

        Assert.assertNotNull(towar, "Nie znaleziono towaru o indeksie " + sartindex);

        return towar.getLtowarref();
    }

    public Long tryGetProductId(String sartindex) throws SQLException {
        StandardProductLookupData towar = (StandardProductLookupData) lookup(sartindex);

        return (towar != null) ? towar.getLtowarref() : null;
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
     * Looks up the product based on sartindex, falling back to the technical product of the group and VAT rate
     * @param sartindex
     * @param sgrindex
     * @param vat
     * @return Lookup product data
     * @throws Exception
     */
    public IProductLookupData lookupOrCreate(String sartindex,
                                             String sgrindex,
                                             VatRate vat
    ) throws Exception {
        StandardProductLookupData towar = (StandardProductLookupData) productLookup.lookup(sartindex);

        // A level of 0 or below switches technical products off, so an unknown index fails at
        // once.
        if ((towar == null) && (technicalProductLevel <= 0)) {
            throw new RuntimeException(Messages.tr("Nie odnaleziono towaru o indeksie {0}. "
                    + "Zakładanie indeksów technicznych zostało wyłączone.", sartindex));
        }
        // The lookup above has already created the cache if it was missing.
        IProductCache productCache = (IProductCache) importRepository.get("ProductCache");

        // A substitute product whose VAT rate differs from the incoming one is swapped for the
        // technical product of the group and VAT rate, and the cache then returns it for this
        // index.
        if ((towar != null)
                && (towar.getBytyp().byteValue() == TowarType.ZASTEPCZY.intVal())
                && !vat.equals(VatRates.getInstance().get(towar.getByvat()))) {
            towar = (StandardProductLookupData) productLookup.lookupDirect(hqTechnicalProductSupplier.getTechnicalProductIndex(sgrindex, vat));
            productCache.set(sartindex, towar);
        }
        if (towar == null) {
            // Direct lookup skips the cache; the plain lookup also caches the technical product
            // under its own index.
            if (mapToTechnicalProduct) {
                towar = (StandardProductLookupData) productLookup.lookupDirect(hqTechnicalProductSupplier.getTechnicalProductIndex(sgrindex, vat));
                productCache.set(sartindex, towar);
            } else {
                towar = (StandardProductLookupData) productLookup.lookup(hqTechnicalProductSupplier.getTechnicalProductIndex(sgrindex, vat));
            }

            Assert.assertNotNull(towar, "Nie znaleziono towaru o indeksie " + sartindex);
            // Either way the incoming index ends up mapped to the technical product in the cache.
            productCache.set(sartindex, towar);
        }
        return towar;
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(productLookup);
        ResourceCloser.close(hqTechnicalProductSupplier);
    }

    /**
     * @param sartindex Product code/index
     * @return Product id or throws
     * @throws SQLException
     */
    public Long tryGetOrCreateProductId(String sartindex) throws SQLException {
        // Never creates anything: unlike the HQ lookup, an unknown index throws rather than
        // returning null.
        Long productId = tryGetProductId(sartindex);
        Assert.assertNotNull(productId, "Nie znaleziono towaru o indeksie " + sartindex);

        return productId;
    }
}
