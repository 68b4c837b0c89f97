/*
 * Looks up and updates rows of the firma table through named-parameter queries that the
 * constructor creates once and every call reuses. Lookups go by guid, by tax number and type, by
 * short name and type, or by number and type, and return null when no row matches. New numbers
 * come from a number generator held inside the limits of a per-type min/max range, which is read
 * from program setup during construction. New short names come from the lowest unused value in the
 * sekwencja table. The update methods pair a generator with an update statement, and close
 * releases the generator and all seven queries.
 */
package pl.peltero.transfer.imports.writers.common.Company;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.HashMap;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.writers.common.firmy.GeneratorNumeruFirmy;

public class CompanyDao implements ICompanyDao {
    /**
     * The seven queries are created first, then the number generator and the ranges are set up. If
     * either of those two later steps throws, close releases what already exists and any failure
     * from close is attached to the original error as suppressed before it is rethrown.
     */
    public CompanyDao(ISession session) throws SQLException  {

        getCompanyQuery = session.createNamedFieldQuery(getCompanySql);
        getCompanyByTinAndTypeQuery = session.createNamedFieldQuery(getCompanyByTinAndTypeSql);
        getCompanyIdByShortNameAndTypeQuery = session.createNamedFieldQuery(getCompanyIdByTypeAndShortNameSql);
        getCompanyIdByNumberAndTypeQuery = session.createNamedFieldQuery(getCompanyIdByTypeAndNumberSql);
        getGenerateCompanyShortNameQuery = session.createNamedFieldQuery(getGenerateCompanyShortNameSql);
        getUpdateUniqueCompanyShortNameQuery = session.createNamedFieldQuery(getUpdateUniqueCompanyShortNameSql);
        getUpdateUniqueCompanyNumberQuery = session.createNamedFieldQuery(getUpdateUniqueCompanyNumberSql);
        try {
            companyNumberGenerator.init(session);
            fillCompanyNumberRanges();
        } catch (Throwable e) {
            try {
                close();
            } catch (Exception suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
    }

    @Override
    public Long getCompanyId(String companyGuid) throws SQLException {
        // Delegates to getCompany, so an unknown guid gives null and a known one gives just its
        // id.
        var company = getCompany(companyGuid);
        if (company == null) return null;
        else return company.getId();
    }

    @Override
    public Long getCompanyId(String companyShortName,
                             TypFirmy companyType) throws SQLException {
        getCompanyIdByShortNameAndTypeQuery.setString("companyShortName", companyShortName);
        getCompanyIdByShortNameAndTypeQuery.setInt("companyType", companyType.intVal());
        var resultSet = getCompanyIdByShortNameAndTypeQuery.executeQuery();
        // Reads only the first returned row, or returns null when the query yields none.
        return resultSet.next() ? resultSet.getLong("companyId") : null;
    }

    @Override
    public Long getCompanyId(Integer companyNumber, TypFirmy companyType) throws SQLException {
        getCompanyIdByNumberAndTypeQuery.setInt("companyNumber", companyNumber);
        getCompanyIdByNumberAndTypeQuery.setInt("companyType", companyType.integerVal());
        ResultSet rs = getCompanyIdByNumberAndTypeQuery.executeQuery();
        return rs.next() ? rs.getLong("companyId") : null;
    }

    @Override
    public SimpleCompany getCompany(String companyGuid) throws SQLException {
        // Each query object keeps its parameters between the set calls and execution, so every
        // call on one CompanyDao shares and overwrites that state.
        getCompanyQuery.setString("companyGuid", companyGuid);
        var resultSet = getCompanyQuery.executeQuery();
        SimpleCompany result = null;
        if (resultSet.next()) {
            result = new SimpleCompany();
            // The guid is copied from the argument rather than read back, and the type is
            // converted from the stored byTypFirmy value.
            result.setGuid(companyGuid);
            result.setId(resultSet.getLong("lFirmaRef"));
            result.setCompanyType(TypFirmy.getTypFirmy(resultSet.getInt("byTypFirmy")));
        }
        return result;
    }

    @Override
    public SimpleCompany getCompanyByTinAndType(String tin, TypFirmy companyType) throws SQLException {
        getCompanyByTinAndTypeQuery.setString("tin", tin);
        // The SQL strips hyphens from both the stored sNip and the argument, so "12-34" matches a
        // stored "1234". It orders by lFirmaRef, so with duplicates the lowest id is returned.
        getCompanyByTinAndTypeQuery.setInt("company_type", companyType.integerVal());
        var resultSet = getCompanyByTinAndTypeQuery.executeQuery();
        if (!resultSet.next()) return null;
        SimpleCompany result = new SimpleCompany();
        result.setId(resultSet.getLong("lFirmaRef"));
        result.setGuid(resultSet.getString("guid"));
        // The type comes from the argument because the query already filtered on it.
        result.setCompanyType(companyType);
        return result;
    }

    @Override
    public String generateUniqueShortName(TypFirmy companyType) throws SQLException {
        getGenerateCompanyShortNameQuery.setInt("companyType", companyType.integerVal());
        var rs = getGenerateCompanyShortNameQuery.executeQuery();
        // Because min without group by always yields one row, an exhausted sequence shows up as a
        // null string, not as rs.next() being false. For example, if sekwencja holds 1, 2 and 3
        // and firms of this type use "1" and "3", the result is "2".
        return rs.next() ? rs.getString("generatedShortName") : null;
    }

    @Override
    public Integer generateUniqueNumber(TypFirmy companyType) throws Exception {
        int intCompanyType = companyType.integerVal();
        // The array is {min, max} as loaded by fillCompanyNumberRanges. A type with no configured
        // range gets no array here and falls through to the exception.
        int[] minmax = companyTypeAndAllowedRanges.get(Integer.valueOf(intCompanyType));
        if (minmax != null && minmax.length == 2)
            return companyNumberGenerator.getNumer(intCompanyType, minmax[0], minmax[1]);
        throw new Exception(Messages.tr("Brak zakresów numeracji firm dla typu = {0}.", intCompanyType));
    }

    private void fillCompanyNumberRanges()
            throws SQLException
    {
        // The setup node holds one subkey per type name, and each subkey has Min and Max integer
        // entries.
        SetupKey numberingKey = new NewSetupKey().get("Parametry programu", "Firmy", "Zakresy numeracji");
        for (TypFirmy companyType : EnumSet.allOf(TypFirmy.class)) {
            // Types missing from setup are skipped, so generateUniqueNumber later throws for them
            // instead of numbering them.
            if (!numberingKey.hasKey(companyType.getName())) continue;
            SetupKey companyKey = numberingKey.get(companyType.getName());
            companyTypeAndAllowedRanges.put(Integer.valueOf(companyType.intVal()), new int[] { companyKey.get("Min").getInt(), companyKey.get("Max").getInt() });
        }
    }

    @Override
    public void updateCompanyWithUniqueNumber(Long companyId, TypFirmy companyType) throws Exception {
        getUpdateUniqueCompanyNumberQuery.setLong("companyId", companyId);
        // The number is generated before the update runs, so if the generator or a missing range
        // throws, the row is left unchanged.
        getUpdateUniqueCompanyNumberQuery.setInt("companyNumber", generateUniqueNumber(companyType));
        getUpdateUniqueCompanyNumberQuery.execute();
    }

    @Override
    public void updateCompanyWithUniqueShortName(Long companyId, TypFirmy companyType) throws Exception {
        getUpdateUniqueCompanyShortNameQuery.setLong("companyId", companyId);
        // generateUniqueShortName can return null, and that value is passed to the update
        // unchanged.
        getUpdateUniqueCompanyShortNameQuery.setString("shortName", generateUniqueShortName(companyType));
        getUpdateUniqueCompanyShortNameQuery.execute();
    }

    @Override
    public void close() throws Exception {
        // The constructor's failure path also runs this method, and by then all seven queries
        // already exist.
        ResourceCloser.close(companyNumberGenerator);
        ResourceCloser.close(getCompanyQuery);
        ResourceCloser.close(getCompanyByTinAndTypeQuery);
        ResourceCloser.close(getCompanyIdByShortNameAndTypeQuery);
        ResourceCloser.close(getGenerateCompanyShortNameQuery);
        ResourceCloser.close(getCompanyIdByNumberAndTypeQuery);
        ResourceCloser.close(getUpdateUniqueCompanyShortNameQuery);
        ResourceCloser.close(getUpdateUniqueCompanyNumberQuery);
    }

    /**
     * Maps a type's integer value to a two-element {min, max} array. It is filled only during
     * construction.
     */
    private final HashMap<Integer, int[]> companyTypeAndAllowedRanges = new HashMap<>();
    /**
     * The constructor initialises this generator with the session before any number is requested.
     */
    private final GeneratorNumeruFirmy companyNumberGenerator = new GeneratorNumeruFirmy();

    private final NamedFieldQuery getCompanyQuery;
    private final NamedFieldQuery getCompanyByTinAndTypeQuery;
    private final NamedFieldQuery getCompanyIdByShortNameAndTypeQuery;
    private final NamedFieldQuery getCompanyIdByNumberAndTypeQuery;
    private final NamedFieldQuery getGenerateCompanyShortNameQuery;
    private final NamedFieldQuery getUpdateUniqueCompanyShortNameQuery;
    private final NamedFieldQuery getUpdateUniqueCompanyNumberQuery;


    /**
     * Matches on guid only, so the caller learns the firm's type from the byTypFirmy column.
     */
    private static final String getCompanySql = "\n select lFirmaRef, byTypFirmy\n from Firma\n where guid = :companyGuid";

    private static final String getCompanyByTinAndTypeSql = "\n select lFirmaRef, guid\n from firma\n where\n \treplace(sNip, '-', '') = replace(:tin, '-', '')\n \tand byTypFirmy = :company_type\n order by lFirmaRef";

    private static final String getCompanyIdByTypeSql = "\n select \n \tlFirmaRef companyId\n from\n\t\tfirma\n\t where\n\t\tbyTypFirmy = :companyType";

    private static final String getCompanyIdByTypeAndShortNameSql = "\n select \n \tlFirmaRef companyId\n from\n\t\tfirma\n\t where\n\t\tbyTypFirmy = :companyType\n\t\tand sKrNazwa = :companyShortName";

    private static final String getCompanyIdByTypeAndNumberSql = "\n select \n \tlFirmaRef companyId\n from\n\t\tfirma\n\t where\n\t\tbyTypFirmy = :companyType\n\t\tand iNrFirmy = :companyNumber";

    /**
     * Takes the smallest sekwencja value whose text form is not already the short name of a firm
     * of the given type.
     */
    private static final String getGenerateCompanyShortNameSql = "\n select to_char(min(nliczba)) generatedShortName from sekwencja s\n where not exists (select 1 from firma f where f.bytypfirmy = :companyType and to_char(s.nliczba) = f.skrnazwa)";

    private static final String getUpdateUniqueCompanyShortNameSql = "\n update firma set\n \tskrnazwa = :shortName\n where lfirmaref = :companyId";

    private static final String getUpdateUniqueCompanyNumberSql = "\n update firma set\n \tiNrFirmy = :companyNumber\n where lfirmaref = :companyId";
}
