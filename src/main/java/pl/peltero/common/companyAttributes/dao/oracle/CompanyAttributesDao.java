/*
 * Reads company attribute values by joining companyattribute to companyattributetype on the type
 * guid, matching type names case-insensitively. Each of the two queries is prepared on its first
 * use and then reused with new parameters, so one instance serves repeated lookups. close releases
 * both query fields, whether or not they were ever prepared.
 */
package pl.peltero.common.companyAttributes.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class CompanyAttributesDao implements ICompanyAttributesDao {

	private ISession session;
	private NamedFieldQuery getAttributeValueQuery;
	private NamedFieldQuery getCompaniesQuery;

	public CompanyAttributesDao(ISession session) {
		this.session = session;
	}

	@Override
	public String getAttributeValue(String attributeName, Long companyId) throws SQLException {
		if(getAttributeValueQuery == null) {
			getAttributeValueQuery = session.createNamedFieldQuery(SELECT_ATTRIBUTE_VALUE_SQL);
		}
		getAttributeValueQuery.setString("name", attributeName);
		getAttributeValueQuery.setLong("companyid", companyId);
		ResultSet rs = getAttributeValueQuery.executeQuery();
		
		// Returns null when the company has no value for that attribute; if several rows match,
		// only the first is used.
		if(!rs.next()) {
			return null;
		}
		
		return rs.getString("value");
	}
	
	@Override
	public Set<Long> getCompaniesWithAttribute(String attributeName, String attributeValue) throws SQLException {
		if(getCompaniesQuery == null) {
			getCompaniesQuery = session.createNamedFieldQuery(SELECT_COMPANY_ID_SQL);
		}
		getCompaniesQuery.setString("name", attributeName);
		getCompaniesQuery.setString("value", attributeValue);
		ResultSet rs = getCompaniesQuery.executeQuery();
		
		// A company id that appears more than once is kept once; an empty set means no company has
		// that value.
		Set<Long> result = new HashSet<>();
		while(rs.next()) {
			result.add(rs.getLong("company_id"));
		}
		return result;
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(getAttributeValueQuery);
		ResourceCloser.close(getCompaniesQuery);
	}
	
	private final String SELECT_ATTRIBUTE_VALUE_SQL = "\n" + 
			" select ca.value\n" +
			" from companyattribute ca, companyattributetype cat\n" +
			" where ca.guiddatatype = cat.guid\n" +
			" and lower(cat.name) = lower(:name)\n" +
			" and ca.lfirmaref = :companyid";

	/**
	 * Compares both the type name and the stored value ignoring case, so "Yes" matches "yes".
	 */
	private final String SELECT_COMPANY_ID_SQL = "\n" +
			" select ca.lfirmaref company_id\n" +
			" from companyattribute ca, companyattributetype cat\n" +
			" where ca.guiddatatype = cat.guid\n" +
			" and lower(cat.name) = lower(:name)\n" +
			" and lower(ca.value) = lower(:value)";

}
