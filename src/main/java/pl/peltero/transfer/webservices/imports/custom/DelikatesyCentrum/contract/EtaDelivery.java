/*
 * Binds one delivery's transport identifier and arrival time to XML through field access, so JAXB
 * reads and writes the private fields directly rather than via the accessors. Both fields carry
 * the not-null validation flag, and the setters store references as given, so a Date passed in
 * stays shared with the caller.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class EtaDelivery extends BaseEntity {

	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private String transportId;

	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private Date arrivalTime;

	public String getTransportId() {
		return transportId;
	}

	public void setTransportId(String transportId) {
		this.transportId = transportId;
	}

	public Date getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(Date arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
}
