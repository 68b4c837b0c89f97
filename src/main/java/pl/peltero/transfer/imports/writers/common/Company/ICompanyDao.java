/*
 * Declares the company lookups, the unique short-name and number generators, and the updates that
 * import writers use; extending AutoCloseable lets callers release the queries an implementation
 * holds by using try-with-resources.
 */
package pl.peltero.transfer.imports.writers.common.Company;

import java.sql.SQLException;

import pl.peltero.business.firma.TypFirmy;

public interface ICompanyDao extends AutoCloseable {
    Long getCompanyId(String companyGuid) throws SQLException;
    Long getCompanyId(String companyShortName, TypFirmy companyType) throws SQLException;
    Long getCompanyId(Integer companyNumber, TypFirmy companyType) throws SQLException;
    SimpleCompany getCompany(String companyGuid) throws SQLException;
    SimpleCompany getCompanyByTinAndType(String tin, TypFirmy companyType) throws SQLException;
    void updateCompanyWithUniqueNumber(Long companyId, TypFirmy companyType) throws Exception;
    void updateCompanyWithUniqueShortName(Long companyId, TypFirmy companyType) throws Exception;
    String generateUniqueShortName(TypFirmy companyType) throws SQLException;
    Integer generateUniqueNumber(TypFirmy companyType) throws Exception;
}
