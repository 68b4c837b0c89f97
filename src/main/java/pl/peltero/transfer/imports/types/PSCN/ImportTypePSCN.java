/*
 * Describes the PSCN import: files made at store level (Sklep) and loaded at either central level,
 * with one format version, 1.3, whose handlers EntitiesRegistererPSCN_1_3 sets up. Besides the
 * fixed source and destination levels and firm types, it checks and rewrites the file header at
 * the main central site, builds a store-side product lookup, and hands out an ImportControllerPSCN
 * for each import. The product lookup is state held between calls: createProductLookup must run
 * before getImportFromStoreProductLookup returns anything but null, and closeProductLookup
 * releases it afterwards.
 */
package pl.peltero.transfer.imports.types.PSCN;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.FileHeaderData;
import pl.peltero.transfer.imports.IImportController;
import pl.peltero.transfer.imports.ISequenceProvider;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ImportPart;
import pl.peltero.transfer.imports.ImportPartHierarchyLevel;
import pl.peltero.transfer.imports.ImportPartLookup;
import pl.peltero.transfer.imports.SequenceProvider;
import pl.peltero.transfer.imports.types.AbstractImportType;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public final class ImportTypePSCN extends AbstractImportType {
    
    public ImportTypePSCN() {
        registerVersion("1.3",new EntitiesRegistererPSCN_1_3());
    }
    
    public String getName() {
        return "PSCN";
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
    
    public void prepareFileHeader(FileHeaderData fhd) throws Exception {
        // The header is touched only at the main central site; at a regional central site it
        // passes through unchanged. There the addressed firm must be of type Centrala, or an
        // Exception stops the import, and the destination is then replaced by the guid of the unit
        // returned by getJednostkaMacierzysta.
        if(ImportPartHierarchyLevel.getInstance().getSite() == ImportPartHierarchyLevel.CentralaGlowna) {
            ImportPart importPart = ImportPartLookup.getInstance().getFirmaByGuid(fhd.getDestinationGuid());
            if(importPart.getTypFirmy() != TypFirmy.Centrala)
                throw new Exception("Nieprawidłowy typ odbiorcy importu.");
            fhd.setDestinationGuid(ImportPartLookup.getInstance().getJednostkaMacierzysta().getGuid());
        }
    }
    
    protected ISequenceProvider createSequenceProvider() {
        return new SequenceProvider();
    }

    private ImportFromStoreProductLookup productLookup;

    /**
     * Only the store-side lookup exists in this type, so a request for the HQ lookup is reported
     * through Assert.fail.
     */
    public ImportFromHqProductLookup getImportFromHqProductLookup() {
        Assert.fail("Próba utworzenia ImportFromHqProductLookup w imporcie PSCN.");
        return null;
    }

    public ImportFromStoreProductLookup getImportFromStoreProductLookup() {
        return productLookup;
    }

    public void createProductLookup(Import imp) throws SQLException {
        productLookup = new ImportFromStoreProductLookup(imp);
    }

    public IImportController getImportController(Import imp) {
        return new ImportControllerPSCN(imp);
    }

    public void closeProductLookup() throws Exception {
        ResourceCloser.close(productLookup);
    }
}
