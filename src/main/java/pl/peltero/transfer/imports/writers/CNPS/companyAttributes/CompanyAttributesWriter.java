/*
 * Supplies the base company-attributes writer with this package's writers for deleted attributes,
 * attribute types and attribute values. Each getter builds a new instance on every call, so no
 * writer state is kept in this class.
 */
package pl.peltero.transfer.imports.writers.CNPS.companyAttributes;

import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseCompanyAttributeTypeWriter;
import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseCompanyAttributeWriter;
import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseCompanyAttributesWriter;
import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseDeletedCompanyAttributeWriter;

public class CompanyAttributesWriter extends BaseCompanyAttributesWriter  {
    @Override
    protected BaseDeletedCompanyAttributeWriter getDeletedCompanyAttributeWriter() {
        return new DeletedCompanyAttributeWriter();
    }

    @Override
    protected BaseCompanyAttributeTypeWriter getCompanyAttributeTypeWriter() {
        // Returns the subclass that adds the required, unique-value and recipient-type columns.
        return new CompanyAttributeTypeWriter();
    }

    @Override
    protected BaseCompanyAttributeWriter getCompanyAttributeWriter() {
        return new CompanyAttributeWriter();
    }
}
