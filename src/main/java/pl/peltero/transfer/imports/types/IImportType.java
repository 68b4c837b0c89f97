/*
 * Contract for one kind of import: its name, version registerers, source and destination levels
 * and company types, source folder, and file header preparation. It also covers the sequence
 * provider, the controller for an import, and the product and brand lookups. Callers must create
 * each lookup before getting it, and close the product lookup once done.
 */
package pl.peltero.transfer.imports.types;

import java.sql.SQLException;
import java.util.Set;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.transfer.imports.FileHeaderData;
import pl.peltero.transfer.imports.IImportController;
import pl.peltero.transfer.imports.ISequenceProvider;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ImportPartHierarchyLevel;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public interface IImportType {
	public String getName();
	/**
	 * Gives the handler registerer for one file format version of this import type.
	 */
	public IEntitiesRegisterer getEntitiesRegisterer(String version);
	public Set<ImportPartHierarchyLevel> getSourceLevels();
	public Set<ImportPartHierarchyLevel> getDestinationLevels();
        TypFirmy getSourceFirmaType();
        TypFirmy  getDestinationFirmaType();
	public String getSourceFolderName();
	public void prepareFileHeader(FileHeaderData fileHeaderData) throws Exception;
	public ISequenceProvider getSequenceProvider();
	/**
	 * Must run before either product lookup getter is called for this import.
	 */
	public void createProductLookup(Import importObject) throws SQLException;
	public void closeProductLookup() throws Exception;
	public ImportFromHqProductLookup getImportFromHqProductLookup();
	public ImportFromStoreProductLookup getImportFromStoreProductLookup();

    IBrandLookup getBrandLookup();

    void createBrandLookup(Import importObject) throws SQLException;

    public IImportController getImportController(Import importObject);
}
