/*
 * Writes company attribute values. A caller first resolves an attribute type name to its guid,
 * then saves the value for a company under that guid. Both statements are prepared in the
 * constructor and reused until close.
 */
package pl.peltero.common.headquarters.companyattribute;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class CompanyAttributeDao implements ICompanyAttributeDao {

	private final NamedFieldQuery getAttributeTypeGuidQuery;
	private final NamedFieldQuery mergeAttributeQuery;

	/**
	 * Because both statements are prepared here, a preparation error is thrown at construction
	 * rather than on first use.
	 */
	public CompanyAttributeDao(ISession session) throws SQLException {
		getAttributeTypeGuidQuery = session.createNamedFieldQuery(getAttributeTypeGuidSql);
		mergeAttributeQuery = session.createNamedFieldQuery(mergeAttributeSql);
	}
	
	@Override
	public void close() throws SQLException {
		ResourceCloser.close(getAttributeTypeGuidQuery);
		ResourceCloser.close(mergeAttributeQuery);
	}

	@Override
	public String getAttributeTypeGuid(String attributeTypeName) throws SQLException {
		getAttributeTypeGuidQuery.setString("name", attributeTypeName);
		
		ResultSet rs = getAttributeTypeGuidQuery.executeQuery();
		
		// Returns null for an unknown type name; here the name must match exactly, unlike the
		// case-insensitive lookups in CompanyAttributesDao.
		if(!rs.next()) {
			return null;
		}
		
		return rs.getString("guid");
	}
	
	@Override
	public void saveAttributeValue(Long companyId, String attributeTypeGuid, String value, double modificationTime) throws SQLException {
		mergeAttributeQuery.setString("type_guid", attributeTypeGuid);
		mergeAttributeQuery.setString("value", value);
		mergeAttributeQuery.setLong("company_id", companyId);
		mergeAttributeQuery.setDouble("modification_time", modificationTime);
		mergeAttributeQuery.executeUpdate();
	}
	
	private static final String getAttributeTypeGuidSql = "\n" +
			" select guid from companyAttributeType\n" +
			" where name = :name";
	
	/**
	 * Merges on type guid plus company id. A match overwrites the value and the modification time;
	 * otherwise a new row is inserted with its id taken from newRef. Selecting the bound values
	 * from dual lets one statement cover both cases.
	 */
	private static final String mergeAttributeSql = "\n" +
			" merge into companyAttribute ca\n" +
			" using\n" +
			" (\n" +
			" \tselect\n" +
			" \t\t:type_guid type_guid\n" +
			" \t\t, :value value\n" +
			" \t\t, :company_id company_id\n" +
			" \t\t, :modification_time modification_time\n" +
			" \tfrom dual\n" +
			" ) dataset\n" +
			" on\n" +
			" (\n" +
			" \tca.guidDataType = dataset.type_guid\n" +
			" \tand ca.lFirmaRef = dataset.company_id\n" +
			" )\n" +
			" when matched then\n" +
			" \tupdate set\n" +
			" \t\tca.value = dataset.value\n" +
			" \t\t, ca.modificationTime = dataset.modification_time\n" +
			" when not matched then\n" +
			" \tinsert\n" +
			" \t(\n" +
			" \t\tlCompanyAttributeRef\n" +
			" \t\t, guidDataType\n" +
			" \t\t, value\n" +
			" \t\t, lFirmaRef\n" +
			" \t\t, modificationTime\n" +
			" \t)\n" +
			" \tvalues\n" +
			" \t(\n" +
			" \t\tnewRef\n" +
			" \t\t, dataset.type_guid\n" +
			" \t\t, dataset.value\n" +
			" \t\t, dataset.company_id\n" +
			" \t\t, dataset.modification_time\n" +
			" \t)";
}
