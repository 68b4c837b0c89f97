/*
 * Holds one delivery schedule as five string values plus a list of DeliveryScheduleTerm entries,
 * each exposed through a plain getter and setter. The list is created empty in the constructor.
 * clear() nulls the strings and empties that same list in place, so a cleared object matches a
 * newly constructed one.
 */
package pl.peltero.transfer.imports.entities.sap.deliverySchedule;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class DeliverySchedule extends BaseImportEntity
{
	private String guid;
	private String shipping_point;
        private String variant;
        private String offer;
        private String route;
        private List<DeliveryScheduleTerm> terms;

        public DeliverySchedule()
        {
            // Starting with an empty list lets callers of getTerms() add entries straight away
            // without a null check.
            terms = new ArrayList<DeliveryScheduleTerm>();
        }
	
	@Override
	public void clear()
	{
		guid = null;
		shipping_point = null;
                variant = null;
                offer = null;
                route = null;
                // Empties the current list object rather than replacing it, so a list handed in
                // through setTerms is itself emptied here.
                terms.clear();
	}
        
	public String getGuid() {
		return guid;
	}

	public String getShipping_point() {
		return shipping_point;
	}

        public String getVariant()
        {
            return variant;
        }

        public String getOffer()
        {
            return offer;
        }

        public String getRoute()
        {
            return route;
        }

        public List<DeliveryScheduleTerm> getTerms()
        {
            return terms;
        }

        public void setGuid(String guid)
        {
            this.guid = guid;
        }

        public void setShipping_point(String shipping_point)
        {
            this.shipping_point = shipping_point;
        }

        public void setVariant(String variant)
        {
            this.variant = variant;
        }

        public void setOffer(String offer)
        {
            this.offer = offer;
        }

        public void setRoute(String route)
        {
            this.route = route;
        }

        public void setTerms(List<DeliveryScheduleTerm> terms)
        {
            this.terms = terms;
        }

}
