/*
 * Describes the XNPS import, the direction into store level: it names no source level and no
 * source firm type, only Sklep as destination, with one format version, 1.0, registered through
 * EntitiesRegistererXNPS_1_0. The file header passes through unchanged, and files are taken
 * through the RandomSequenceProvider of the imports package. Only the HQ-side product lookup is
 * used; createProductLookup builds it and closeProductLookup releases it.
 */
package pl.peltero.transfer.imports.types.XNPS;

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
import pl.peltero.transfer.imports.types.AbstractImportType;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public final class ImportTypeXNPS extends AbstractImportType {
    
    public ImportTypeXNPS() {
        registerVersion("1.0",new EntitiesRegistererXNPS_1_0());
    }
    
    public String getName() {
        return "XNPS";
    }

    public Set<ImportPartHierarchyLevel> getSourceLevels() {
        Set<ImportPartHierarchyLevel> result = new HashSet<ImportPartHierarchyLevel>();
        // Returned empty, not null, so callers can iterate it and find no allowed source level.
        return result;
    }

    public Set<ImportPartHierarchyLevel> getDestinationLevels() {
        Set<ImportPartHierarchyLevel> result = new HashSet<ImportPartHierarchyLevel>();
        result.add(ImportPartHierarchyLevel.Sklep);
        return result;
    }

    public TypFirmy getSourceFirmaType() {
        // Null here, matching the empty set of source levels.
        return null;
    }

    public TypFirmy getDestinationFirmaType() {
        return TypFirmy.Sklep;
    }
    
    public void prepareFileHeader(FileHeaderData fhd) {
    }
    
    protected ISequenceProvider createSequenceProvider() {
        // Fully qualified so that the RandomSequenceProvider class in this package is not the one
        // used.
        return new pl.peltero.transfer.imports.RandomSequenceProvider();
    }

    private ImportFromHqProductLookup productLookup;

    public ImportFromHqProductLookup getImportFromHqProductLookup() {
        return productLookup;
    }

    public ImportFromStoreProductLookup getImportFromStoreProductLookup() {
        Assert.fail("Próba utworzenia ImportFromStoreProductLookup w imporcie XNPS.");
        return null;
    }

    public void createProductLookup(Import imp) throws SQLException {
        productLookup = new ImportFromHqProductLookup(imp);
    }

    public void closeProductLookup() throws Exception {
        ResourceCloser.close(productLookup);
    }
}
