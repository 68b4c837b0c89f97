/*
 * Records each deleted company attribute as a row in deleted_object. init prepares a single insert
 * that handleAdditionalActions rebinds and executes for each deleted attribute, and close releases
 * it, so init must come first. The row carries the attribute's global id, the import time, a fixed
 * subsystem id of 2 and a type code chosen from the attribute's type.
 */
package pl.peltero.transfer.imports.writers.CGCR.companyAttributes;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.companyAttributes.DeletedCompanyAttribute;
import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseDeletedCompanyAttributeWriter;

public class DeletedCompanyAttributeWriter extends BaseDeletedCompanyAttributeWriter
{
	private NamedFieldQuery query;
	/**
	 * Kept so that each row can read the import time when it is written.
	 */
	private Import imp;
	
	@Override
	public void init( Import imp ) throws Exception
	{
		super.init( imp );
		this.imp = imp;
		query = imp.getSession().createNamedFieldQuery( "insert into deleted_object " + 
				"(global_id, type, modification_time, subsystem_id) values (:guid, :type, :mod_time, :system_id)" );
	}

	@Override
	protected void handleAdditionalActions( DeletedCompanyAttribute deletedAttribute ) throws Exception
	{
		query.setString( "guid", deletedAttribute.getGlobal_id() );
		query.setDouble( "mod_time", imp.getCzasImportu() );
		query.setInt( "system_id", 2 );
		
		// "definition" is stored as type 5 and "feature" as type 6.
		if(deletedAttribute.getType().equals( "definition" ))
			query.setInt( "type", 5 );
		
		if(deletedAttribute.getType().equals( "feature" ))
			query.setInt( "type", 6 );

		query.execute();
	}
	
	@Override
	public void close() throws Exception
	{
		super.close();
		ResourceCloser.close( query );
	}
}
