/*
 * Binds the base deleted-company-attribute writer to this package and adds no behaviour of its
 * own.
 */
package pl.peltero.transfer.imports.writers.CNPS.companyAttributes;

import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseDeletedCompanyAttributeWriter;

public class DeletedCompanyAttributeWriter extends BaseDeletedCompanyAttributeWriter {}
