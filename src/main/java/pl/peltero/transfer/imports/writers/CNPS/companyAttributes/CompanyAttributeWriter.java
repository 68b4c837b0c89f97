/*
 * Binds the base company-attribute writer to this package and adds no behaviour of its own.
 */
package pl.peltero.transfer.imports.writers.CNPS.companyAttributes;

import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseCompanyAttributeWriter;

public class CompanyAttributeWriter extends BaseCompanyAttributeWriter {}
