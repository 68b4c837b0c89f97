/*
 * Wraps a list of EtaDelivery entries as a result entity, binding the list field to XML; the list
 * is fixed at construction, since there is no setter.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract;

import java.sql.SQLException;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetEtaDeliveriesResult extends BaseEntity {

	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private List<EtaDelivery> deliveries;

	public GetEtaDeliveriesResult(List<EtaDelivery> deliveries) {
		this.deliveries = deliveries;
	}

	public List<EtaDelivery> getDeliveries() {
		return deliveries;
	}

	@Override
	public void validate() throws SQLException {
		super.validate();

		// Each entry is validated after the inherited check; a null list or a null entry throws
		// NullPointerException here.
		for (EtaDelivery delivery : deliveries) {
			delivery.validate();
		}
	}
}
