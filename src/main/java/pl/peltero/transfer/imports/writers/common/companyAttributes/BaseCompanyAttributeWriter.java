/*
 * Upserts company attribute values. For each feature of an incoming CompanyAttribute it looks up
 * the attribute type by name, then runs one of two merge statements prepared in init. For
 * single-instance types, the company's value for that type is updated or inserted. For
 * multi-instance types, a row is inserted only when that exact value is not already present, so
 * values accumulate. For store-managed types, a value already in the database wins over the
 * imported one. Unknown company guids are logged and skipped; unknown type names abort with a
 * RuntimeException.
 */
package pl.peltero.transfer.imports.writers.common.companyAttributes;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.companyAttributes.CompanyAttribute;
import pl.peltero.transfer.imports.entities.companyAttributes.CompanyFeature;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;

public class BaseCompanyAttributeWriter implements IEntityWriter {
    /**
     * All four queries are created in init, reused across every write, and released in close.
     */
    private NamedFieldQuery insertAttributeQuery = null;
    private NamedFieldQuery insertMultiplyAttributeQuery = null;
    private NamedFieldQuery selectAttributeType = null;
    private NamedFieldQuery selectCompanyAttributeValue = null;
    /**
     * This is the cached company DAO from the import. It is used only to check that the company
     * exists.
     */
    private ICompanyDao companyDao;
    private Import imp;

    @Override
    public void close() throws Exception {
        ResourceCloser.close(insertAttributeQuery);
        ResourceCloser.close(insertMultiplyAttributeQuery);
        ResourceCloser.close(selectAttributeType);
        ResourceCloser.close(selectCompanyAttributeValue);
    }

    @Override
    public void init(Import imp) throws Exception {
        insertAttributeQuery = imp.getSession().createNamedFieldQuery(getMergeSingleAttributeSql());
        insertMultiplyAttributeQuery = imp.getSession().createNamedFieldQuery(getMergeMultiInstancesAttributeSql());
        selectAttributeType = imp.getSession().createNamedFieldQuery(
                "select cat.guid, cat.store_managed, cat.many_instances from CompanyAttributeType cat where cat.name = :attributeName");
        selectCompanyAttributeValue = imp.getSession().createNamedFieldQuery(
                "select ca.value from CompanyAttribute ca, Firma f where ca.guiddatatype = :attributeGuid and ca.lfirmaref = f.lfirmaref and f.guid = :guid");
        this.imp = imp;
        companyDao = imp.getCachedCompanyDao();
    }

    @Override
    public void write(Object entity) throws Exception {
        CompanyAttribute companyAttribute = (CompanyAttribute)entity;
        String companyGuid = companyAttribute.getCompany_id();
        // This check runs before any type lookup, so the merges never run with a companyId
        // subselect that finds no Firma row.
        if (companyDao.getCompanyId(companyGuid) == null) {
            imp.getLogger().logWarning(Messages.tr("Brak firmy o guidzie {0} dla której importujemy atrybut", companyGuid));
            return;
        }

        for (CompanyFeature feature : companyAttribute.getFeatures()) {
            selectAttributeType.setString("attributeName", feature.getName());
            ResultSet resultSet = selectAttributeType.executeQuery();
            // Parameters are cleared right after executing, and the returned result set is still
            // read below.
            selectAttributeType.clearParameters();
            // If several types share the same name, only the first returned row is used.
            if (!resultSet.next()) {
                throw new RuntimeException(Messages.tr("Nie znaleziono typu atrybutu {0}", feature.getName()));
            }
            // many_instances picks the statement. Only the multi-instance merge includes value in
            // its match condition.
            if (resultSet.getBoolean("many_instances")) {
                fillAndExecuteQueryParams(resultSet, insertMultiplyAttributeQuery, companyGuid, feature);
            } else {
                fillAndExecuteQueryParams(resultSet, insertAttributeQuery, companyGuid, feature);
            }
        }
    }

    private void fillAndExecuteQueryParams(ResultSet dbData, NamedFieldQuery query, String companyGuid,
            CompanyFeature feature) throws SQLException {
        // Both merges are shared across features and companies, so leftover bindings from the
        // previous call are cleared first.
        query.clearParameters();
        // modification_time is bound into the data row but not written by the base SQL. Subclass
        // fragments can refer to data.modification_time.
        query.setDouble("modification_time", imp.getCzasImportu());
        // Example: a store-managed type with stored value "A" and imported value "B" keeps "A".
        // "B" is used only when the company has no value for that type.
        if (dbData.getBoolean("store_managed")) {
            selectCompanyAttributeValue.setString("attributeGuid", dbData.getString("guid"));
            selectCompanyAttributeValue.setString("guid", companyGuid);
            ResultSet resultSet = selectCompanyAttributeValue.executeQuery();
            selectCompanyAttributeValue.clearParameters();
            // With several stored rows, as can happen for multi-instance types, the first returned
            // value is reused.
            if (resultSet.next()) {
                query.setString("value", resultSet.getString("value"));
            } else {
                query.setString("value", feature.getValue());
            }
        } else {
            query.setString("value", feature.getValue());
        }

        query.setString("attributeType", dbData.getString("guid"));
        query.setString("companyGuid", companyGuid);
        query.execute();
    }

    /**
     * The fragment is appended directly after "ca.value = data.value", so a non-empty one must
     * start with a comma, for example ", ca.col = data.modification_time".
     */
    protected String updateAdditionalFields() {
        return "";
    }

    /**
     * The fragment is appended inside the insert column list after lFirmaRef, so it must start
     * with a comma. It must name as many columns as insertAdditionalFieldsValues supplies values.
     */
    protected String insertAdditionalFields() {
        return "";
    }

    protected String insertAdditionalFieldsValues() {
        return "";
    }

    private String getMergeSingleAttributeSql() {
        // newref() yields the key used only when inserting. companyId is resolved by a subselect
        // on Firma by guid. The match on type and company means an existing row has its value
        // replaced.
        return "merge into CompanyAttribute ca\n"
                + " using\n"
                + " (\n"
                + " select\n"
                + " \tnewref() attributeRef,\n"
                + " \t:attributeType type,\n"
                + " \t:value value,\n"
                + "\t(select lFirmaRef from Firma f where f.guid = :companyGuid) companyId,\n"
                + " \t:modification_time modification_time\n"
                + " from dual\n" + " ) data\n" + " on\n" + " (\n" + " \tca.guidDataType = data.type\n"
                + "\tand ca.lFirmaRef = data.companyId\n" + " )\n" + " when matched then\n" + " \tupdate set \n"
                + "\t\tca.value = data.value"
                + updateAdditionalFields() + "\n when not matched then\n" + " \tinsert (lCompanyAttributeRef, guidDataType, value, lFirmaRef "
                + insertAdditionalFields() + ")\n" + " \tvalues (data.attributeRef, data.type, data.value, data.companyId"
                + insertAdditionalFieldsValues() + ")";
    }

    private String getMergeMultiInstancesAttributeSql() {
        // There is no when matched branch, so a row already holding this exact value is left
        // untouched and no update fragment is applied.
        return "merge into CompanyAttribute ca\n"
                + " using\n"
                + " (select\n"
                + " \tnewref() attributeRef,\n"
                + " \t:attributeType type,\n"
                + " \t:value value,\n"
                + "\t(select lFirmaRef from Firma f where f.guid = :companyGuid) companyId,\n"
                + " \t:modification_time modification_time\n"
                + " from dual\n" + " ) data\n" + " on\n" + " (\n" + " \tca.guidDataType = data.type\n"
                + "\tand ca.lFirmaRef = data.companyId\n" + "\tand ca.value = data.value\n" + " )\n"
                + " when not matched then\n" + " \tinsert (lCompanyAttributeRef, guidDataType, value, lFirmaRef "
                + insertAdditionalFields() + ")\n" + " \tvalues (data.attributeRef, data.type, data.value, data.companyId "
                + insertAdditionalFieldsValues() + ")";
    }
}
