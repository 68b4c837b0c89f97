/*
 * Resolves attribute type names to guids, and saves a company's attribute value and modification
 * time under a type guid.
 */
package pl.peltero.common.headquarters.companyattribute;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;

public interface ICompanyAttributeDao extends ICloseableQuery {

	String getAttributeTypeGuid(String attributeTypeName) throws SQLException;
	
	void saveAttributeValue(Long companyId, String attributeTypeGuid, String value, double modificationTime) throws SQLException;

}
