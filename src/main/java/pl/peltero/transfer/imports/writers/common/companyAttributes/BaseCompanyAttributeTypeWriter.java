/*
 * Writes CompanyAttributeType records with one merge statement that is built in init and reused
 * for every write. Rows are matched on guid plus any key columns a subclass adds. name, regexp,
 * store_managed, many_instances and any subclass update columns are updated or inserted.
 * Subclasses extend the statement through the two column hooks and fill their extra parameters in
 * setAdditionalParams. init must run before write, and close releases the prepared query.
 */
package pl.peltero.transfer.imports.writers.common.companyAttributes;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SqlBuilder;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.companyAttributes.CompanyAttributeType;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public abstract class BaseCompanyAttributeTypeWriter implements IEntityWriter {
    /**
     * Each constant is used both as a column name in the generated merge SQL and as a named
     * parameter in setQueryParams, so renaming one changes both.
     */
    private class Fields {
        public static final String name = "name";
        public static final String regexp = "regexp";
        public static final String store_managed = "store_managed";
        public static final String many_instances = "many_instances";
        public static final String guid = "guid";
    }

    private NamedFieldQuery query;

    @Override
    public void close() throws Exception {
        ResourceCloser.close(query);
    }

    /**
     * Get additional key columns
     *
     * @return columns list
     */
    protected List<String> getAdditionalKeyColumns() {
        // By default no extra key columns are added, so rows are matched by guid alone.
        return Collections.emptyList();
    }

    /**
     * Get all key columns for mergeing
     */
    private List<String> getKeyColumns() {
        List<String> keyColumns = Arrays.asList(Fields.guid);
        List<String> additionalFields = getAdditionalKeyColumns();

        // guid comes first, followed by the subclass columns. Every column listed here needs a
        // parameter set in setQueryParams or setAdditionalParams.
        return Tools.concat(keyColumns, additionalFields);
    }

    /**
     * Get additional update columns
     *
     * @return columns list
     */
    protected List<String> getAdditionalUpdateColumns() {
        return Collections.emptyList();
    }

    /**
     * Get all update columns for mergeing
     */
    private List<String> getUpdateColumns() {
        List<String> updateColumns = Arrays.asList(Fields.name, Fields.regexp, Fields.store_managed, Fields.many_instances);
        List<String> additionalFields = getAdditionalUpdateColumns();

        return Tools.concat(updateColumns, additionalFields);
    }

    private String getMeregSql() {
        // The column hooks are called here, and this runs only from init, so the SQL text stays
        // fixed until init is called again.
        return SqlBuilder.getMergeSql("CompanyAttributeType", getKeyColumns(), getUpdateColumns());
    }

    @Override
    public void init(Import imp) throws Exception {
        query = imp.getSession().createNamedFieldQuery(getMeregSql());
    }

    /**
     * Set additional params for query
     *
     * @param query
     *            - query to fill
     * @param attributeType
     *            - attribute type with additional fields
     */
    protected void setAdditionalParams(NamedFieldQuery query, CompanyAttributeType attributeType) throws SQLException {}

    /**
     * Set all params for import
     */
    private void setQueryParams(CompanyAttributeType entity) throws SQLException {
        query.setString(Fields.guid, entity.getDefinition_global_id());
        query.setString(Fields.name, entity.getName());
        query.setString(Fields.regexp, entity.getRegexp());

        // A null flag is replaced by false and written back into the entity, so setBoolean always
        // gets a value and the entity matches what was stored.
        if (entity.getStore_managed() == null) {
            entity.setStore_managed(false);
        }
        query.setBoolean(Fields.store_managed, entity.getStore_managed());

        if (entity.getMany_instances() == null) {
            entity.setMany_instances(false);
        }
        query.setBoolean(Fields.many_instances, entity.getMany_instances());

        // Subclass parameters are set last, after every base field has been bound.
        setAdditionalParams(query, entity);
    }

    @Override
    public void write(Object entity) throws Exception {
        CompanyAttributeType attributeType = (CompanyAttributeType)entity;
        setQueryParams(attributeType);
        // Runs one merge per entity. Parameters are not cleared between writes; each write
        // overwrites every base parameter.
        query.execute();
    }
}
