/*
 * Holds one supplier's purchase terms for a product, bound to XML under CustomHds straight through
 * the fields; it has no accessors or logic of its own.
 */
package pl.peltero.transfer.webservices.entities.custom.HDS;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.ContractorV2;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HdsPurchaseCondition", namespace="CustomHds")
public class PurchaseCondition extends BaseEntity {
	@XmlElement(nillable = true, required = true)
	private ContractorV2 supplier;
	@XmlElement(nillable = true, required = true)
	private Integer orderMeasureUnitCode;
	@XmlElement(nillable = true, required = true)
	private Double purchasePrice;
	/**
	 * Only the two dates are non-nillable here, so neither may arrive as xsi:nil, while every
	 * other element may be nil.
	 */
	@XmlElement(nillable = false, required = true)
	private Date beginDate;
	@XmlElement(nillable = false, required = true)
	private Date endDate;
	@XmlElement(nillable = true, required = true)
	private Double orderToSaleMeasureUnitFactor;
	@XmlElement(nillable = true, required = true)
	private String supplierIndex;
}
