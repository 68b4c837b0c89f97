/*
 * Wraps another ICompanyDao and keeps in-memory maps for company lookups by guid, by short name
 * per company type and by tax id per company type. Only found results are cached, so a lookup that
 * returns null is sent to the wrapped DAO again on the next call. Generating and applying unique
 * names and numbers go straight to the wrapped DAO and leave the maps as they are. close closes
 * the wrapped DAO, so this object takes over its ownership.
 */
package pl.peltero.transfer.imports.writers.common.Company;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.tools.NotImplementedException;
import pl.peltero.tools.ResourceCloser;

public class CachedCompanyDao implements ICompanyDao {

    private final ICompanyDao companyDao;

    public CachedCompanyDao(ICompanyDao companyDao) {
        this.companyDao = companyDao;
    }

    /**
     * Shares the guid map with getCompany, so a call to either method fills the map for the other.
     */
    @Override
    public Long getCompanyId(String companyGuid) throws SQLException {
        SimpleCompany company = getCompany(companyGuid);
        if (company == null) {
            return null;
        }
        return company.getId();
    }

    @Override
    public Long getCompanyId(String companyShortName, TypFirmy companyType) throws SQLException {
        // The map for a company type is created on first use, even when the lookup then misses.
        if (!companyTypeAndShortNameToCompanyId.containsKey(companyType)) {
            companyTypeAndShortNameToCompanyId.put(companyType, new HashMap<String, Long>());
        }

        if (companyTypeAndShortNameToCompanyId.get(companyType).containsKey(companyShortName)) {
            return companyTypeAndShortNameToCompanyId.get(companyType).get(companyShortName);
        }

        // Only non-null ids are stored, so a short name that is not found is queried again each
        // time.
        Long companyId = companyDao.getCompanyId(companyShortName, companyType);
        if (companyId != null) {
            companyTypeAndShortNameToCompanyId.get(companyType).put(companyShortName, companyId);
        }
        return companyId;
    }

    @Override
    public String generateUniqueShortName(TypFirmy companyType) throws SQLException {
        return companyDao.generateUniqueShortName(companyType);
    }

    @Override
    public Long getCompanyId(Integer companyNumber, TypFirmy companyType) {
        throw new NotImplementedException();
    }

    /**
     * An uncached guid is looked up and stored only if found; the final map read returns null
     * otherwise.
     */
    @Override
    public SimpleCompany getCompany(String companyGuid) throws SQLException {
        if (!companyGuidsMap.containsKey(companyGuid)) {
            SimpleCompany company = companyDao.getCompany(companyGuid);
            if (company != null) {
                companyGuidsMap.put(companyGuid, company);
            }
        }
        return companyGuidsMap.get(companyGuid);
    }

    /**
     * Same scheme as the short-name lookup, keyed by company type and then by tax id.
     */
    @Override
    public SimpleCompany getCompanyByTinAndType(String tin, TypFirmy companyType) throws SQLException {
        if (!companyTypeAndTinToCompany.containsKey(companyType)) {
            companyTypeAndTinToCompany.put(companyType, new HashMap<String, SimpleCompany>());
        }

        if (companyTypeAndTinToCompany.get(companyType).containsKey(tin)) {
            return companyTypeAndTinToCompany.get(companyType).get(tin);
        }

        SimpleCompany company = companyDao.getCompanyByTinAndType(tin, companyType);
        if (company != null) {
            companyTypeAndTinToCompany.get(companyType).put(tin, company);
        }

        return company;
    }

    @Override
    public Integer generateUniqueNumber(TypFirmy companyType) throws Exception {
        return companyDao.generateUniqueNumber(companyType);
    }

    @Override
    public void updateCompanyWithUniqueNumber(Long companyId, TypFirmy companyType) throws Exception {
        companyDao.updateCompanyWithUniqueNumber(companyId, companyType);
    }

    @Override
    public void updateCompanyWithUniqueShortName(Long companyId, TypFirmy companyType) throws Exception {
        companyDao.updateCompanyWithUniqueShortName(companyId, companyType);
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(companyDao);
    }

    /**
     * Declared after the methods but initialised with the object, before any method can run.
     */
    private final Map<TypFirmy, Map<String, Long>> companyTypeAndShortNameToCompanyId = new HashMap<>();
    private final Map<String, SimpleCompany> companyGuidsMap = new HashMap<>();
    private final Map<TypFirmy, Map<String, SimpleCompany>> companyTypeAndTinToCompany = new HashMap<>();

}
