/*
 * Groups reference-sale positions under a store number as bound from XML. validate runs the
 * inherited field checks on the group, then on each position in list order, so the first failing
 * position stops the loop with its exception.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class ReferenceSale extends BaseEntity {

	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = true)
	private Integer storeNumber;

	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private List<ReferenceSalePosition> sales = new ArrayList<>();
	
	public Integer getStoreNumber() {
		return storeNumber;
	}

	public List<ReferenceSalePosition> getSales() {
		return sales;
	}

	@Override
	public void validate() throws SQLException {
		super.validate();
		
		for (ReferenceSalePosition position : sales) {
			position.validate();
		}
	}
}
