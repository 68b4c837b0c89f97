/*
 * Looks up the value that a named company attribute has for a given company by querying the
 * attribute type's guid by name and then every company's value for that type. The results are kept
 * in two maps, one keyed by name and one keyed by type guid. Each lookup re-runs both queries and
 * overwrites its entries before reading them, so a value comes from the queries of that same call.
 * A missing attribute type raises InvalidDataException; a company without a value yields null or
 * an exception, depending on which public method is used.
 */
package pl.peltero.transfer.webservices.tools;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.ISession;
import pl.peltero.db.ManagedSimpleQuery;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

public class CompanyAttributeGetter {

    /**
     * Attribute name to attribute type guid; the second map goes from type guid to a map of
     * company guid to value.
     */
    private Map<String, String> attributeNameToGuidMap = new HashMap<>();
    private Map<String, Map<String, String>> attributeValueForCompanyMap = new HashMap<>();

    public String getCompanyAttributeValue(ISession session, String attributeName, String companyguid) {
        String value = getCompanyAttributeValueWithoutExceptionWhenMissingValueForGivenCompany(session, attributeName, companyguid);
        if(value == null) {
            throw new InvalidDataException("Cecha " + attributeName + " nie posiada wartości dla psd " + companyguid);
        }
        return value;
    }

    public String getCompanyAttributeValueWithoutExceptionWhenMissingValueForGivenCompany(ISession session, String attributeName, String companyguid) {
        try {
            fetchCompanyAttribute(session, attributeName);
            // Null means the company has no row for this attribute, because the inner map lacks
            // that key; a row whose value column is null gives null too.
            String value = attributeValueForCompanyMap.get(getAttributeGuid(attributeName)).get(companyguid);
            return value;
        } catch (SQLException e) {
            // SQL errors are rethrown unchecked, carrying only the message text.
            throw new RuntimeException(e.getMessage());
        }
    }

    private void fetchCompanyAttribute(ISession session, String attributeName) throws SQLException {
        String companyAttributeGuid = fetchCompanyAttributeGuid(session, attributeName);
        attributeNameToGuidMap.put(attributeName, companyAttributeGuid);
        // A repeated fetch for the same name replaces the whole inner map, so companies that no
        // longer have a row drop out of it.
        attributeValueForCompanyMap.put(companyAttributeGuid, fetchCompanyAttributeValues(session, companyAttributeGuid));
    }

    private String getAttributeGuid(String attributeName) {
        return attributeNameToGuidMap.get(attributeName);
    }

    private String fetchCompanyAttributeGuid(ISession session, String attributeName) throws SQLException {
        return new ManagedSimpleQuery<String>(session, SELECT_COMPANY_ATTRIBUTE_SQL, String.class) {
            @Override
            protected void prepareQuery(NamedFieldQuery query) throws SQLException {
                query.setString("attributename", attributeName);
            }

            @Override
            protected String handleNoRecords() {
                // An unknown attribute name fails here, before the values query runs.
                throw new InvalidDataException("W systemie brak cechy o nazwie " + attributeName);
            }
        }.run();
    }

    private Map<String, String> fetchCompanyAttributeValuesData(ISession session, String querySql, final String companyAttributeGuid, final String fieldName) throws SQLException {
        return new ManagedSimpleQuery<Map<String, String>>(session, querySql, new HashMap<String, String>()) {
            @Override
            protected void prepareQuery(NamedFieldQuery query) throws SQLException {
                query.setString("attributeguid", companyAttributeGuid);
            }

            @Override
            protected Map<String, String> aggregateRecord(Map<String, String> aggregated, ResultSet rs) throws SQLException {
                // Keyed by the column named fieldName; if two rows share a company guid, the later
                // row's value overwrites the earlier one.
                aggregated.put(rs.getString(fieldName), rs.getString("value"));
                return aggregated;
            }
        }.run();
    }

    private Map<String, String> fetchCompanyAttributeValues(ISession session, String companyAttributeGuid) throws SQLException {
        return fetchCompanyAttributeValuesData(session, SELECT_COMPANY_ATTRIBUTE_VALUE_SQL, companyAttributeGuid, "companyguid");
    }

    private final String SELECT_COMPANY_ATTRIBUTE_SQL =
            "\n select guid attributeguid" +
                    "\n from companyattributetype where name = :attributename";

    /**
     * Joins attribute rows to companies on lfirmaref, so each value is reported under the
     * company's guid rather than its internal reference.
     */
    private final String SELECT_COMPANY_ATTRIBUTE_VALUE_SQL =
            "\n select ca.value, f.guid companyguid" +
                    "\n from companyattribute ca, " +
                    "\n firma f" +
                    "\n where ca.lfirmaref = f.lfirmaref" +
                    "\n and ca.guiddatatype = :attributeguid";
}
