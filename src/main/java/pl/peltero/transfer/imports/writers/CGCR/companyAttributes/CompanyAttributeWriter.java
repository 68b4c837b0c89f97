/*
 * Extends the base attribute statements with a modificationTime column taken from
 * data.modification_time, in both the update and the insert.
 */
package pl.peltero.transfer.imports.writers.CGCR.companyAttributes;

import pl.peltero.transfer.imports.writers.common.companyAttributes.BaseCompanyAttributeWriter;

public class CompanyAttributeWriter extends BaseCompanyAttributeWriter
{

	@Override
	protected String updateAdditionalFields()
	{
		return "\n \t, ca.modificationTime = data.modification_time";
	}

	@Override
	protected String insertAdditionalFields()
	{
		// Must line up position for position with the values fragment below, or the insert would
		// put the time into the wrong column.
		return ", modificationTime";
	}

	@Override
	protected String insertAdditionalFieldsValues()
	{
		return ", data.modification_time";
	}
}
