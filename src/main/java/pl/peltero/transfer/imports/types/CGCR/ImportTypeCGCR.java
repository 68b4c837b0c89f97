/*
 * Describes the CGCR import, which runs from the main head office level to the regional head
 * office level, with company type Centrala on both sides. Only format version 1.0 is registered,
 * and its entity registerer comes from the base class map. The head-office product lookup must be
 * set up with createProductLookup before use and released with closeProductLookup. Asking for the
 * store product lookup fails.
 */
package pl.peltero.transfer.imports.types.CGCR;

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
import pl.peltero.transfer.imports.SequenceProvider;
import pl.peltero.transfer.imports.types.AbstractImportType;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public final class ImportTypeCGCR extends AbstractImportType {

	public ImportTypeCGCR() {
		// This is the only registered version, so getEntitiesRegisterer rejects every other
		// version string.
		registerVersion("1.0", new EntitiesRegistererCGCR_1_0());
	}

	@Override
	public String getName() {
		return "CGCR";
	}

	public String getVersion() {
                return "1.0";
	}

	@Override
	public Set<ImportPartHierarchyLevel> getSourceLevels() {
            // A new set is built on each call, so callers may change it without affecting this
            // type.
            Set<ImportPartHierarchyLevel> result = new HashSet<ImportPartHierarchyLevel>();
            result.add(ImportPartHierarchyLevel.CentralaGlowna);
            return result;
	}
	

	@Override
	public Set<ImportPartHierarchyLevel> getDestinationLevels() {
             Set<ImportPartHierarchyLevel> result = new HashSet<ImportPartHierarchyLevel>();
            result.add(ImportPartHierarchyLevel.CentralaRegionalna);
            return result;
	}

        @Override
        public TypFirmy getSourceFirmaType() {
            return TypFirmy.Centrala;
        }

        @Override
        public TypFirmy  getDestinationFirmaType() {
           return TypFirmy.Centrala;
        }

	/**
	 * CGCR puts nothing into the file header, so this leaves fileHeaderData as it is.
	 */
	@Override
	public void prepareFileHeader(FileHeaderData fileHeaderData) {
            //nic nie robimy.
	}
	
	@Override
	protected ISequenceProvider createSequenceProvider() {
                // Called only once, through the lazy getSequenceProvider in the base class.
                return new SequenceProvider();
	}

    @Override
    public ImportFromHqProductLookup getImportFromHqProductLookup() {
        // Returns null until createProductLookup has run for the current import.
        return productLookup;
    }

    @Override
    public void createProductLookup(Import importObject) throws SQLException {
        this.productLookup = new ImportFromHqProductLookup(importObject);
    }

    @Override
    public ImportFromStoreProductLookup getImportFromStoreProductLookup() {
        // This import only looks products up through the head-office lookup, so asking for the
        // store variant goes to Assert.fail.
        Assert.fail("Próba utworzenia ImportFromStoreProductLookup w imporcie CGCR");
        return null; //nigdy nie nastąpi
    }

	@Override
	public void closeProductLookup() throws Exception {
		// The lookup is handed to ResourceCloser even if createProductLookup was never called and
		// it is still null.
		ResourceCloser.close(productLookup);
	}


    private ImportFromHqProductLookup productLookup;
	
}
