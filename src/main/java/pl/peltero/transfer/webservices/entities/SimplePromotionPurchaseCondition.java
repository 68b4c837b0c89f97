/*
 * Purchase terms for a promotion position: price, supplier, order measure unit and the factor
 * relating order units to sale units. The class adds no rules of its own, so its validate is the
 * inherited annotation-driven check. SimplePromotionPosition runs that check only when the
 * condition is present.
 */
package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.business.towar.JmCode;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class SimplePromotionPurchaseCondition extends BaseEntity {

	/**
	 * Allows four decimal places, from 0.0001 to 999,999.9999, finer than the two used for sale
	 * prices.
	 */
	@EntityValidation(notNull = true, minVal = 0.0001, maxVal = 999_999.9999)
	@XmlElement(required = true)
	private Double purchasePrice;
	
	@EntityValidation(notNull = true, maxVal = 20)
	@XmlElement(required = true)
	private String supplierShortName;
	
	@EntityValidation(notNull = true)
	@XmlElement(required = true)
	private JmCode measureUnitCode;
	
	/**
	 * Bounded below at 0, with no upper bound declared.
	 */
	@EntityValidation(notNull = true, minVal = 0)
	@XmlElement(required = true)
	private Double orderToSaleMeasureUnitFactor;

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getSupplierShortName() {
		return supplierShortName;
	}

	public void setSupplierShortName(String supplierShortName) {
		this.supplierShortName = supplierShortName;
	}

	public JmCode getMeasureUnitCode() {
		return measureUnitCode;
	}

	public void setMeasureUnitCode(JmCode measureUnitCode) {
		this.measureUnitCode = measureUnitCode;
	}

	public Double getOrderToSaleMeasureUnitFactor() {
		return orderToSaleMeasureUnitFactor;
	}

	public void setOrderToSaleMeasureUnitFactor(Double orderToSaleMeasureUnitFactor) {
		this.orderToSaleMeasureUnitFactor = orderToSaleMeasureUnitFactor;
	}

}
