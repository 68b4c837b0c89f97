/*
 * Plugs the CGCR variants into the base company-attributes writer: one factory method each for the
 * deleted-attribute writer, the attribute type writer and the attribute writer. Each call returns
 * a new instance. When these methods are called, and in what order the three writers run, is
 * decided by BaseCompanyAttributesWriter.
 */
package pl.peltero.transfer.imports.writers.CGCR.companyAttributes;

import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseCompanyAttributeTypeWriter;
import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseCompanyAttributeWriter;
import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseCompanyAttributesWriter;
import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseDeletedCompanyAttributeWriter;

public class CompanyAttributesWriter extends BaseCompanyAttributesWriter
{
	@Override
	protected BaseDeletedCompanyAttributeWriter getDeletedCompanyAttributeWriter()
	{
		return new DeletedCompanyAttributeWriter();
	}

	@Override
	protected BaseCompanyAttributeTypeWriter getCompanyAttributeTypeWriter()
	{
		return new CompanyAttributeTypeWriter();
	}

	@Override
	protected BaseCompanyAttributeWriter getCompanyAttributeWriter()
	{
		return new CompanyAttributeWriter();
	}
}
