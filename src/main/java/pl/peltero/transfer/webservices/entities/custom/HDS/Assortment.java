/*
 * Carries one product's assortment for XML binding under the CustomHds namespace, read and written
 * by JAXB straight through the fields, with no logic of its own.
 */
package pl.peltero.transfer.webservices.entities.custom.HDS;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import pl.peltero.transfer.webservices.entities.BaseEntity;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HdsAssortment", namespace="CustomHds")
public class Assortment extends BaseEntity {
	@XmlElement(nillable = true, required = true)
	String recipientGuid;
	@XmlElement(nillable = true, required = true)
	Boolean completeExport;
	@XmlElement(nillable = true, required = true)
	String productIndex;
	@XmlElement(nillable = true, required = true)
	Integer activityStatus;
	@XmlElement(nillable = true, required = true)
	Integer maximalOrderQuantity;
	List<SaleCondition> saleConditions = new ArrayList<SaleCondition>();
	List<Double> allowedSalePrices = new ArrayList<Double>();
	List<PurchaseCondition> purchaseConditions = new ArrayList<PurchaseCondition>();
	/**
	 * Not required, so this element may be left out entirely.
	 */
	@XmlElement(nillable = true)
	Double saleRateFactor;
}
