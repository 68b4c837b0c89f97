/*
 * A single schedule term pairing an expected delivery time with a latest order time, both required
 * in XML and marked not null for validation. The class adds no check of its own, so nothing here
 * compares the two dates.
 */
package pl.peltero.transfer.webservices.entities.delivery_schedule;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class DeliveryScheduleTerm extends BaseEntity {

	public Date getExpectedDeliveryTime() {
		return expectedDeliveryTime;
	}

	public Date getMaxOrderTime() {
		return maxOrderTime;
	}

	public void setExpectedDeliveryTime( Date expectedDeliveryTime ) {
		this.expectedDeliveryTime = expectedDeliveryTime;
	}

	public void setMaxOrderTime( Date maxOrderTime ) {
		this.maxOrderTime = maxOrderTime;
	}

	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private Date expectedDeliveryTime;

	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private Date maxOrderTime;
}
