/*
 * Describes the CNPS import type: its source levels are CentralaGlowna and CentralaRegionalna, its
 * destination level is Sklep, its company types run from Centrala to Sklep, and version "1.0" is
 * wired by EntitiesRegistererCNPS_1_0. It also holds an ImportFromHqProductLookup whose lifetime
 * the caller drives: createProductLookup builds it from an Import, getImportFromHqProductLookup
 * hands it out, and closeProductLookup passes it to ResourceCloser.
 */
package pl.peltero.transfer.imports.types.CNPS;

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

public final class ImportTypeCNPS extends AbstractImportType {
    /**
     * Null until createProductLookup runs, so getImportFromHqProductLookup returns null before
     * then. Each later createProductLookup call replaces the held reference.
     */
    private ImportFromHqProductLookup productLookup;

    public ImportTypeCNPS() {
        registerVersion("1.0", new EntitiesRegistererCNPS_1_0());
    }

    @Override
    public String getName() {
        return "CNPS";
    }

    @Override
    public Set<ImportPartHierarchyLevel> getSourceLevels() {
        // A new set is built on every call, so a caller can change the returned set without
        // affecting later calls.
        Set<ImportPartHierarchyLevel> set = new HashSet<>();
        set.add(ImportPartHierarchyLevel.CentralaGlowna);
        set.add(ImportPartHierarchyLevel.CentralaRegionalna);
        return set;
    }

    @Override
    public Set<ImportPartHierarchyLevel> getDestinationLevels() {
        Set<ImportPartHierarchyLevel> set = new HashSet<>();
        set.add(ImportPartHierarchyLevel.Sklep);
        return set;
    }

    @Override
    public TypFirmy getSourceFirmaType() {
        return TypFirmy.Centrala;
    }

    @Override
    public TypFirmy getDestinationFirmaType() {
        return TypFirmy.Sklep;
    }


    @Override
    public void prepareFileHeader(FileHeaderData fhd) {
    }

    @Override
    protected ISequenceProvider createSequenceProvider() {
        return new SequenceProvider();
    }

    @Override
    public ImportFromHqProductLookup getImportFromHqProductLookup() {
        return productLookup;
    }

    @Override
    public ImportFromStoreProductLookup getImportFromStoreProductLookup() {
        // CNPS provides only the ImportFromHqProductLookup; a request for the store variant goes
        // to Assert.fail with a message saying so.
        Assert.fail("Próba utworzenia ImportFromStoreProductLookup w imporcie CNPS.");
        return null;
    }

    @Override
    public void createProductLookup(final Import imp) throws SQLException {
        this.productLookup = new ImportFromHqProductLookup(imp);
    }

    @Override
    public void closeProductLookup() throws Exception {
        ResourceCloser.close(productLookup);
    }
}
