/*
 * Extends the base company-attribute-type writer with three extra columns: the required flag, the
 * unique-value flag and a recipient type. The column list and the parameter binding are overridden
 * as a pair, and each calls the base version first, so the names in Fields must match in both.
 */
package pl.peltero.transfer.imports.writers.CNPS.companyAttributes;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.entities.companyAttributes.CompanyAttributeType;
import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseCompanyAttributeTypeWriter;

public class CompanyAttributeTypeWriter extends BaseCompanyAttributeTypeWriter {
    private class Fields {
        public static final String required = "required";
        public static final String uniqueValue = "uniqueValue";
        public static final String recipientType = "recipientType";
    }

    @Override
    protected List<String> getAdditionalUpdateColumns() {
        return Tools.concat(
                super.getAdditionalUpdateColumns(),
                Arrays.asList(Fields.required, Fields.uniqueValue, Fields.recipientType)
        );
    }

    @Override
    protected void setAdditionalParams(NamedFieldQuery query, CompanyAttributeType entity) throws SQLException {
        super.setAdditionalParams(query, entity);
        int allCompanies = 99;
        query.setBoolean(Fields.required, entity.getIs_required());
        query.setBoolean(Fields.uniqueValue, entity.getIs_unique());
        // Only the first company group is stored as the recipient type, e.g. groups [3, 7] store
        // 3. An empty list stores 99, the value held in allCompanies.
        if (!entity.getCompany_groups().isEmpty()) {
            query.setInt(Fields.recipientType, entity.getCompany_groups().get(0));
        } else {
            query.setInt(Fields.recipientType, allCompanies);
        }
    }
}
