/*
 * Describes one order line: product index, sale and order measure units, purchase and optional
 * sale prices, and the quantity in each unit, bound to XML by field. It declares no validate of
 * its own. Order.validate calls the inherited one for every line after checking the order header.
 */
package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * Several setter names differ from their fields, such as setSaleMeasureUnit and
 * setAmountInOrderMeasureUnit. XML element names still follow the fields because access is by
 * field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class OrderPosition extends BaseEntity {
    @EntityValidation(notNull = true, minVal = 1, maxVal = 15)
    @XmlElement(nillable = true, required = true)
    private String productIndex;
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Integer saleMeasureUnitId;
    /**
     * Public unlike its siblings, so code may assign it directly instead of through
     * setOrderMeasureUnit. Field access binds it to XML the same way.
     */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    public Integer orderMeasureUnitId;
    @EntityValidation(notNull = true, minVal = 0.001)
    @XmlElement(nillable = true, required = true)
    private Double purchasePrice;
    /**
     * Declared with notNull = false but the same minVal as purchasePrice, so between the two
     * prices only the presence rule differs.
     */
    @EntityValidation(notNull = false, minVal = 0.001)
    @XmlElement(nillable = true, required = true)
    private Double salePrice;
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Double quantityInSaleMeasureUnit;
    /**
     * Both quantities are stored independently; nothing here derives one from the other through a
     * measure unit factor.
     */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Double quantityInOrderMeasureUnit;

    public String getProductIndex() {
        return productIndex;
    }

    public Integer getSaleMeasureUnitId() {
        return saleMeasureUnitId;
    }

    public Integer getOrderMeasureUnitId() {
        return orderMeasureUnitId;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public Double getSalePrice() {return salePrice;}

    public Double getQuantityInSaleMeasureUnit() {
        return quantityInSaleMeasureUnit;
    }

    public Double getQuantityInOrderMeasureUnit() {
        return quantityInOrderMeasureUnit;
    }

    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }

    public void setSaleMeasureUnit(Integer measureUnit) {
        this.saleMeasureUnitId = measureUnit;
    }

    public void setOrderMeasureUnit(Integer measureUnit) {
        this.orderMeasureUnitId = measureUnit;
    }

    public void setPurchasePrice(Double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public void setAmountInSaleMeasureUnit(Double quantityInMeasureUnit) {
        this.quantityInSaleMeasureUnit = quantityInMeasureUnit;
    }

    public void setAmountInOrderMeasureUnit(Double quantityInMeasureUnit) {
        this.quantityInOrderMeasureUnit = quantityInMeasureUnit;
    }
}
