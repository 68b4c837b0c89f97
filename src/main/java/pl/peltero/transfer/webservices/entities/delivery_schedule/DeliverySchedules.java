/*
 * Top-level batch of delivery schedules for one recipient, named by a short name and bound to XML
 * through its fields. validate checks its own fields and then each schedule, which in turn checks
 * its terms, so one call covers the whole tree.
 */
package pl.peltero.transfer.webservices.entities.delivery_schedule;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class DeliverySchedules extends BaseEntity {

	/**
	 * Validation ends at the first exception thrown, so once one schedule fails, the schedules
	 * after it are not checked.
	 */
	@Override
	public void validate() throws SQLException {
		super.validate();
		for ( DeliverySchedule schedule : schedules )
			schedule.validate();
	}
	
	public String getRecipientShortName() {
		return recipientShortName;
	}

	public List<DeliverySchedule> getSchedules() {
		return schedules;
	}

	public void setRecipientShortName( String recipientShortName ) {
		this.recipientShortName = recipientShortName;
	}

	public void setSchedules( List<DeliverySchedule> schedules ) {
		this.schedules = schedules;
	}

	@XmlElement(nillable = false, required = true)
	@EntityValidation(notNull = true)
	private String recipientShortName;

	@XmlElement(nillable = false, required = true)
	@EntityValidation(notNull = true)
	private List<DeliverySchedule> schedules = new ArrayList<DeliverySchedule>();

}
