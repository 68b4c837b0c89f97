/*
 * Describes the PSXN import, which moves files from store level to either central level, with one
 * format version, 1.0, registered through EntitiesRegistererPSXN_1_0. It leaves the file header
 * untouched, takes files through the RandomSequenceProvider of the imports package, and uses only
 * a store-side product lookup. createProductLookup must build that lookup before
 * getImportFromStoreProductLookup returns anything but null, and closeProductLookup releases it
 * after use.
 */
package pl.peltero.transfer.imports.types.PSXN;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.FileHeaderData;
import pl.peltero.transfer.imports.ISequenceProvider;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ImportPartHierarchyLevel;
import pl.peltero.transfer.imports.RandomSequenceProvider;
import pl.peltero.transfer.imports.types.AbstractImportType;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public class ImportTypePSXN extends AbstractImportType {

    public ImportTypePSXN() {
        registerVersion("1.0", new EntitiesRegistererPSXN_1_0());
    }

    protected ISequenceProvider createSequenceProvider() {
        // This is pl.peltero.transfer.imports.RandomSequenceProvider, not the class of the same
        // name in the XNPS package.
        return new RandomSequenceProvider();
    }

    public String getName() {
        return "PSXN";
    }

    public Set<ImportPartHierarchyLevel> getSourceLevels() {
        Set<ImportPartHierarchyLevel> result = new HashSet<ImportPartHierarchyLevel>();
        result.add(ImportPartHierarchyLevel.Sklep);
        return result;
    }

    public Set<ImportPartHierarchyLevel> getDestinationLevels() {
        Set<ImportPartHierarchyLevel> result = new HashSet<ImportPartHierarchyLevel>();
        result.add(ImportPartHierarchyLevel.CentralaGlowna);
        result.add(ImportPartHierarchyLevel.CentralaRegionalna);
        return result;
    }

    public TypFirmy getSourceFirmaType() {
        return TypFirmy.Sklep;
    }

    public TypFirmy getDestinationFirmaType() {
        return TypFirmy.Centrala;
    }

    /**
     * No check or rewrite of the destination guid is done here, at any site.
     */
    public void prepareFileHeader(FileHeaderData fhd) {

    }

    /**
     * Holds the lookup from createProductLookup until closeProductLookup; null before the first
     * create.
     */
    private ImportFromStoreProductLookup productLookup;

    /**
     * A request for the HQ lookup is reported through Assert.fail, since only the store-side one
     * is built here.
     */
    public ImportFromHqProductLookup getImportFromHqProductLookup() {
        Assert.fail("Próba utworzenia ImportFromHqProductLookup w imporcie PSXN.");
        return null;
    }

    public ImportFromStoreProductLookup getImportFromStoreProductLookup() {
        return productLookup;
    }

    public void createProductLookup(Import imp) throws SQLException {
        productLookup = new ImportFromStoreProductLookup(imp);
    }

    public void closeProductLookup() throws Exception {
        ResourceCloser.close(productLookup);
    }
}
