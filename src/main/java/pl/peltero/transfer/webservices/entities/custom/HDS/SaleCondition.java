/*
 * Gives a gross sale price valid over a date range, bound to XML under CustomHds straight through
 * the fields.
 */
package pl.peltero.transfer.webservices.entities.custom.HDS;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import pl.peltero.transfer.webservices.entities.BaseEntity;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HdsSaleCondition", namespace="CustomHds")
public class SaleCondition extends BaseEntity {
	/**
	 * All three elements are required and non-nillable, so each must be present with a real value.
	 */
	@XmlElement(nillable = false, required = true)
	private Date beginDate;
	@XmlElement(nillable = false, required = true)
	private Date endDate;
	@XmlElement(nillable = false, required = true)
	private Double grossSalePrice;
}
