/*
 * One delivery schedule for an offer, identified by a guid, holding a list of terms and bound to
 * XML through its fields. validate checks the schedule's own annotated fields first and then
 * passes down into each term.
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
public class DeliverySchedule extends BaseEntity {

	/**
	 * The loop assumes terms is not null, so after setTerms(null) it throws NullPointerException
	 * unless super.validate() has already failed. An empty list passes with no term checks, and
	 * the first failing term stops the loop.
	 */
	@Override
	public void validate() throws SQLException {
		super.validate();

		for ( DeliveryScheduleTerm term : terms )
			term.validate();
	}

	public String getGuid() {
		return guid;
	}

	public String getOffer() {
		return offer;
	}

	public List<DeliveryScheduleTerm> getTerms() {
		return terms;
	}

	public void setGuid( String guid ) {
		this.guid = guid;
	}

	public void setOffer( String offer ) {
		this.offer = offer;
	}

	public void setTerms( List<DeliveryScheduleTerm> terms ) {
		this.terms = terms;
	}

	@XmlElement(nillable = false, required = true)
	@EntityValidation(notNull = true)
	private String guid;

	@XmlElement(nillable = true, required = false)
	private String offer;

	@XmlElement(required = true)
	@EntityValidation(notNull = true)
	private List<DeliveryScheduleTerm> terms = new ArrayList<DeliveryScheduleTerm>();
}
