/*
 * Holds one entry of a delivery schedule's term list as four strings. The values are kept exactly
 * as given, with no parsing or format checks. clear() sets all four back to null, which is also
 * their state after construction since there is no explicit constructor.
 */
package pl.peltero.transfer.imports.entities.sap.deliverySchedule;

import pl.peltero.transfer.imports.BaseImportEntity;

public class DeliveryScheduleTerm extends BaseImportEntity
{
        private String expecteddeliverydate;
        private String expecteddeliverytime;
	private String maxorderdate;
	private String maxordertime;

	@Override
	public void clear()
	{
            // Each field is reset on its own; nothing here links the date and time values, so any
            // mix of null and non-null is possible.
            expecteddeliverydate = null;
            expecteddeliverytime = null;
            maxorderdate = null;
            maxordertime = null;
	}

        public String getExpecteddeliverydate()
        {
            return expecteddeliverydate;
        }

        public String getExpecteddeliverytime()
        {
            return expecteddeliverytime;
        }

        public String getMaxorderdate()
        {
            return maxorderdate;
        }

        public String getMaxordertime()
        {
            return maxordertime;
        }

        public void setExpecteddeliverydate(String expecteddeliverydate)
        {
            this.expecteddeliverydate = expecteddeliverydate;
        }

        public void setExpecteddeliverytime(String expecteddeliverytime)
        {
            this.expecteddeliverytime = expecteddeliverytime;
        }

        public void setMaxorderdate(String maxorderdate)
        {
            this.maxorderdate = maxorderdate;
        }

        public void setMaxordertime(String maxordertime)
        {
            this.maxordertime = maxordertime;
        }

}
