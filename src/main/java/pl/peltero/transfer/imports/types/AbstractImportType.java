/*
 * Base class for import types that keeps a map of format versions to entity registerers, which
 * subclasses fill from their constructors through registerVersion. getEntitiesRegisterer later
 * reads that map for the version being imported. The sequence provider is built lazily through the
 * subclass factory method. The brand lookup holds no value until createBrandLookup runs for the
 * current import.
 */
package pl.peltero.transfer.imports.types;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.transfer.imports.FileHeaderData;
import pl.peltero.transfer.imports.IImportController;
import pl.peltero.transfer.imports.ISequenceProvider;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ImportPartHierarchyLevel;
import pl.peltero.transfer.imports.ImportController;
import pl.peltero.transfer.imports.writers.common.lookups.BrandLookup;

public abstract class AbstractImportType implements IImportType {

    @Override
    public abstract String getName();

    @Override
    public abstract Set<ImportPartHierarchyLevel> getSourceLevels();

    @Override
    public abstract Set<ImportPartHierarchyLevel> getDestinationLevels();

    @Override
    public abstract TypFirmy getSourceFirmaType();
    
    @Override

    public abstract TypFirmy getDestinationFirmaType();

    @Override
    public abstract void prepareFileHeader(FileHeaderData fileHeaderData) throws Exception;

    /**
     * Passes any registerer already stored for this version to Assert.assertNull before storing,
     * so registering the same version twice reaches that assertion with a non-null value.
     */
    protected final void registerVersion(String version, IEntitiesRegisterer entitiesRegisterer) {
        Assert.assertNull(versions.get(version));
        versions.put(version, entitiesRegisterer);
    }

    @Override
    public String getSourceFolderName() {
        try {
            // The folder is read from the setup tree "Parametry programu" / "Importy" / type name
            // / "Folder główny", so each import type has its own key.
            return new NewSetupKey().get("Parametry programu", "Importy", getName(), "Folder główny").getString();
        } catch (SQLException e) {
            // The checked SQLException is rethrown unchecked, with its message and cause kept,
            // because the interface method declares no exceptions.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public final IEntitiesRegisterer getEntitiesRegisterer(String version) {
        IEntitiesRegisterer entitiesRegisterer = versions.get(version);
        // An unregistered version fails right away with the type and version in the message, for
        // example "CGCR/2.0".
        if (entitiesRegisterer == null) {
            throw new RuntimeException("Brak obsługi dla importu typu " + getName() + "/" + version + ".");
        }
        return entitiesRegisterer;
    }

    @Override
    public final ISequenceProvider getSequenceProvider() {
        // The provider is created on the first call and the same instance is returned on later
        // calls.
        if (sequenceProvider == null) {
            sequenceProvider = createSequenceProvider();
        }
        return sequenceProvider;
    }

    protected abstract ISequenceProvider createSequenceProvider();

    @Override
    public IImportController getImportController(Import importobj) {
        return new ImportController(importobj);
    }

    /**
     * @return the brandLookup
     */
    @Override
    public IBrandLookup getBrandLookup() {
        // Stays null until createBrandLookup has been called.
        return brandLookup;
    }

    /**
     * @param importobj
     * @throws java.sql.SQLException
     */
    @Override

    public void createBrandLookup(Import importobj) throws SQLException {
        // Each call replaces the previous lookup with one bound to the given import's session.
        brandLookup = new BrandLookup(importobj.getSession());
    }
    
    protected ISequenceProvider sequenceProvider = null;
    
    private final Map<String, IEntitiesRegisterer> versions = new HashMap<String, IEntitiesRegisterer>();
    private BrandLookup brandLookup;
}
