/*
 * Holds purchase terms for one supplier, bound from XML by field: the supplier, price, order unit
 * code, order-to-sale unit factor and supplier index. validate() fills the default price, runs the
 * inherited checks and then validates the nested supplier.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class PurchaseCondition extends BaseEntity {

    @EntityValidation(notNull = true)
    @XmlElement(nillable = false, required = true)
	private Contractor supplier;

    @EntityValidation(notNull = false, minVal = 0.01, maxVal = 999999)
    @XmlElement(nillable = true, required = true)
	private Double purchasePrice;
	
	@EntityValidation(notNull = true)
	@XmlElement(nillable = false, required = true)
	private String sapOrderMeasureUnitCode;
	
	@EntityValidation(notNull = true, minVal = 1, maxVal = 10000)
	@XmlElement(nillable = true, required = true)
	private Double orderToSaleMeasureUnitFactor;

    @EntityValidation(notNull = false, minVal = 0, maxVal = 15)
    @XmlElement(nillable = false, required = false)
    private String supplierIndex;

	public void validate() throws SQLException {
        // The default goes in first so the inherited checks see the filled price; after validate()
        // getPurchasePrice never returns null.
        setDefaultValues();
        super.validate();
		// The nested Contractor is validated only once the inherited checks have returned, so its
		// errors surface after this entity's own.
		supplier.validate();
	}
	
	/**
	 * A missing price becomes 1.0; a price that was sent is kept unchanged.
	 */
	private void setDefaultValues() {
		if (purchasePrice == null)
			purchasePrice = 1.0;
	}

    public Contractor getSupplier() {
    	return supplier;
    }
    
    public void setSupplier(Contractor supplier) {
    	this.supplier = supplier;
    }
    
    public Double getPurchasePrice() {
    	return purchasePrice;
    }
    
    public void setPurchasePrice(Double purchasePrice) {
    	this.purchasePrice = purchasePrice;
    }
    
    public String getSapOrderMeasureUnitCode() {
    	return sapOrderMeasureUnitCode;
    }
    
    public void setSapOrderMeasureUnitCode(String sapOrderMeasureUnitCode) {
    	this.sapOrderMeasureUnitCode = sapOrderMeasureUnitCode;
    }
    
    public Double getOrderToSaleMeasureUnitFactor() {
    	return orderToSaleMeasureUnitFactor;
    }
    
    public void setOrderToSaleMeasureUnitFactor(Double orderToSaleMeasureUnitFactor) {
    	this.orderToSaleMeasureUnitFactor = orderToSaleMeasureUnitFactor;
    }

    public String getSupplierIndex() {
        return supplierIndex;
    }

    public void setSupplierIndex(String supplierIndex) {
        this.supplierIndex = supplierIndex;
    }
}
