/*
 * Adds required and unique flags, a recipient, a freshly drawn id and a modification time to the
 * company attribute type rows the base writer saves. init stores the import time once, and
 * setAdditionalParams stamps it on every row, so init must run before any row is written. The
 * names returned by getAdditionalUpdateColumns are the same constants that setAdditionalParams
 * binds, so a column added to one list must also be bound in the other.
 */
package pl.peltero.transfer.imports.writers.CGCR.companyAttributes;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.companyAttributes.CompanyAttributeType;
import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseCompanyAttributeTypeWriter;

public class CompanyAttributeTypeWriter extends BaseCompanyAttributeTypeWriter
{
	/**
	 * Set by init from the import and reused as the modification time for every row of that
	 * import.
	 */
	private double importTime;
	
	@Override
	public void init( Import imp ) throws Exception
	{
		super.init( imp );
		importTime = imp.getCzasImportu();
	}
	
	/**
	 * Each constant serves as both the column name and the bound parameter name.
	 */
	private class Fields
	{
		public static final String required = "bRequired";
		public static final String uniqueValue = "bUnique";
		public static final String modificationTime = "modificationTime";
		public static final String attribureRecipient = "attributeRecipient";
		public static final String id = "id";
	}
	
	@Override
	protected List<String> getAdditionalUpdateColumns()
	{
		return Tools.concat( super.getAdditionalUpdateColumns(), Arrays.asList( Fields.required, Fields.uniqueValue, 
				Fields.modificationTime, Fields.attribureRecipient, Fields.id ) );
	}
	
	@Override
	protected void setAdditionalParams( NamedFieldQuery query, CompanyAttributeType entity )
		throws SQLException
	{
		super.setAdditionalParams( query, entity );
		
		// Recipient written when the entity names no company groups.
		final int allCompanies = 99;
		query.setBoolean( Fields.required, entity.getIs_required() );
		query.setBoolean( Fields.uniqueValue, entity.getIs_unique() );
		
		// Only the first group is stored: groups [4, 7] give recipient 4, and an empty list gives
		// 99.
		if ( !entity.getCompany_groups().isEmpty() )
			query.setInt( Fields.attribureRecipient, entity.getCompany_groups().get( 0 ) );
		else
			query.setInt( Fields.attribureRecipient, allCompanies );
		
		// Each call draws a new value from AutoIncGetter.
		query.setLong( Fields.id, AutoIncGetter.getInstance().get() );
		query.setDouble( Fields.modificationTime, importTime );
	}
	
	
}
