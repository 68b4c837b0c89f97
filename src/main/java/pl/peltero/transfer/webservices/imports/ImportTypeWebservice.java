/*
 * Adapts AbstractImportType for imports that arrive through the web service. Only the headquarters
 * product lookup is supported: createProductLookup builds it, the getter returns it, and
 * closeProductLookup releases it. Every other member throws NotImplementedException, and a store
 * product lookup is refused through Assert.fail.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.SQLException;
import java.util.Set;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.tools.Assert;
import pl.peltero.tools.NotImplementedException;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.FileHeaderData;
import pl.peltero.transfer.imports.ISequenceProvider;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ImportPartHierarchyLevel;
import pl.peltero.transfer.imports.types.AbstractImportType;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public final class ImportTypeWebservice extends AbstractImportType
{
	@Override
	public ImportFromHqProductLookup getImportFromHqProductLookup()
	{
		// Returns null until createProductLookup has been called on this instance.
		return productLookup;
	}
	
	@Override
	public void createProductLookup(Import imp) throws SQLException
	{
		// Calling it again replaces the reference without closing the lookup it held before.
		productLookup = new ImportFromHqProductLookup(imp);
	}

	@Override
	protected ISequenceProvider createSequenceProvider()
	{
		throw new NotImplementedException();
	}

	@Override
	public String getName()
	{
		throw new NotImplementedException();
	}

	@Override
	public Set<ImportPartHierarchyLevel> getSourceLevels()
	{
		throw new NotImplementedException();
	}

	@Override
	public Set<ImportPartHierarchyLevel> getDestinationLevels()
	{
		throw new NotImplementedException();
	}

	@Override
	public TypFirmy getSourceFirmaType()
	{
		throw new NotImplementedException();
	}

	@Override
	public TypFirmy getDestinationFirmaType()
	{
		throw new NotImplementedException();
	}

	@Override
	public String getSourceFolderName()
	{
		throw new NotImplementedException();
	}

	@Override
	public void prepareFileHeader(FileHeaderData fhd)
	{
		throw new NotImplementedException();
	}
	
	@Override
	public void closeProductLookup() throws Exception
	{
		// Closes the lookup built by createProductLookup.
		ResourceCloser.close(productLookup);
	}
	
	@Override
	public ImportFromStoreProductLookup getImportFromStoreProductLookup()
	{
		Assert.fail("Próba utworzenia ImportFromStoreProductLookup w WebService.");
		return null;
	}
	
	private ImportFromHqProductLookup productLookup;
}
