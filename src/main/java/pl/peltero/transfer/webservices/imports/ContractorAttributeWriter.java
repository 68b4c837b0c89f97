/*
 * Saves one named attribute value for one contractor. process first loads the attribute type row
 * by name, then checks the value against that row's recipient type and pattern. It then resolves
 * the contractor's id from its short name and type, and writes the value with a single merge. Any
 * failed step throws before the merge runs, so nothing is written for an invalid entity.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Pattern;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.common.ILogger;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.transfer.webservices.entities.ContractorAttribute;
import pl.peltero.transfer.webservices.entities.Result;

public class ContractorAttributeWriter extends BaseImport<ContractorAttribute>
{
	/**
	 * Holds the columns of one attribute type row, plus the name it was looked up by.
	 */
	private class DatabaseAttributeType
	{
		private String guid;
		
		private String name;
		
		private String regexp;
		
		private Integer attributeRecipient;
		
		public String getGuid()
		{
			return guid;
		}
		
		public void setGuid(String guid)
		{
			this.guid = guid;
		}
		
		public String getName()
		{
			return name;
		}
		
		public void setName(String name)
		{
			this.name = name;
		}
		
		public String getRegexp()
		{
			return regexp;
		}
		
		public void setRegexp(String regexp)
		{
			this.regexp = regexp;
		}
		
		public Integer getAttributeRecipient()
		{
			return attributeRecipient;
		}
		
		public void setAttributeRecipient(Integer attributeRecipient)
		{
			this.attributeRecipient = attributeRecipient;
		}
	}
	
	private static final String SELECT_COMPANY_ATTRIBUTE_TYPE = "\n"
			+ " select guid, regexp, attributeRecipient\n"
			+ " from CompanyAttributeType where name = :attributeName";
	
	/**
	 * Upsert keyed on the pair (guiddatatype, lfirmaref): an existing row for that attribute and
	 * contractor only has its value and time replaced, otherwise a new row is inserted. Calling it
	 * again with the same pair never adds a second row.
	 */
	private static final String MERGE_ATTRIBUTES_VALUES_SQL = "\n"
			+ " merge into companyattribute ca\n"
			+ " using\n"
			+ " (\n"
			+ " \tselect \n"
			+ "\t\t:guiddatatype guiddatatype\n"
			+ " \t, :value value\n"
			+ " \t, :lfirmaref lfirmaref\n"
			+ " from dual\n"
			+ " ) par\n"
			+ " on\n"
			+ " (\n"
			+ " \tpar.guiddatatype = ca.guiddatatype\n"
			+ " \tand par.lfirmaref = ca.lfirmaref\n"
			+ " )\n"
			+ " when matched then\n"
			+ " update set ca.value = par.value\n"
			+ " \t, modificationtime = borlandsysdate\n"
			+ " when not matched then\n"
			+ " insert (lcompanyattributeref, guiddatatype, value, lfirmaref, modificationtime)\n"
			+ " values (newref, par.guiddatatype, par.value, par.lfirmaref, borlandsysdate)";
	
	public ContractorAttributeWriter(ContractorAttribute contractorAttribute)
	{
		super(contractorAttribute);
	}
	
	@Override
	protected String getEntityId()
	{
		// Joins short name, contractor type and attribute name with underscores, so one contractor
		// with two attributes yields two distinct ids.
		return entity.getContractor().getShortName() + "_"
				+ entity.getContractor().getContractorType() + "_"
				+ entity.getAttributeName();
	}
	
	@Override
	protected String getOperationGuid()
	{
		return "{AE6E1DD0-65AB-4006-82FE-2BE7B084F5DF}";
	}
	
	@Override
	protected String getOperationName()
	{
		return "Zapis atrybutów sklepów";
	}
	
	@Override
	protected void process(Session session, ILogger logger, final Long userId, Result result) throws Exception
	{
		DatabaseAttributeType attributeType = getCompanyAttributeType(session, entity.getAttributeName());
		validateAttribute(attributeType);
		// The contractor must match both the short name and the type given in the entity.
		Long supplierId = getContractorByShortName(session, entity.getContractor().getShortName(),
				TypFirmy.getTypFirmy(entity.getContractor().getContractorType().getType())).getId();
		try(NamedFieldQuery query = session.createNamedFieldQuery(MERGE_ATTRIBUTES_VALUES_SQL))
		{
			query.setString("guiddatatype", attributeType.getGuid());
			query.setString("value", entity.getAttributeValue());
			query.setLong("lfirmaref", supplierId);
			query.execute();
		}
	}
	
	private DatabaseAttributeType getCompanyAttributeType(Session session, String name) throws SQLException
	{
		// Only the first row is read, so if several types share a name the rest are ignored.
		try(NamedFieldQuery q = session.createNamedFieldQuery(SELECT_COMPANY_ATTRIBUTE_TYPE))
		{
			q.setString("attributeName", name);
			ResultSet rs = q.executeQuery();
			// A missing attribute type ends the import as invalid data before any validation or
			// write.
			if(!rs.next()) throw new InvalidDataException("Nie znaleziono typu atrybutu: " + name);
			final DatabaseAttributeType result = new DatabaseAttributeType();
			result.setName(name);
			result.setGuid(rs.getString("guid"));
			result.setRegexp(rs.getString("regexp"));
			// getInt returns 0 when the column is SQL NULL, so a missing recipient reads as 0
			// here.
			result.setAttributeRecipient(rs.getInt("attributeRecipient"));
			return result;
		}
	}
	
	private void validateAttribute(DatabaseAttributeType attributeType)
	{
		if(attributeType.getAttributeRecipient() <= TypFirmy.NieznanyKontrahent.integerVal()
				&& attributeType.getAttributeRecipient() != entity.getContractor().getContractorType().getType()) throw new InvalidDataException(
				"Błędny typ kontrahenta dla atrybutu " + attributeType.getName());
		
		// With no pattern stored, any value is accepted; otherwise Pattern.matches requires the
		// whole value to match, not just part of it.
		if(attributeType.getRegexp() != null)
			if(!Pattern.matches(attributeType.getRegexp(), entity.getAttributeValue())) throw new InvalidDataException(
					"Format atrybutu " + attributeType.getName() + " (" + entity.getAttributeValue()
							+ ") niezgodny ze wzorcem");
	}
}
