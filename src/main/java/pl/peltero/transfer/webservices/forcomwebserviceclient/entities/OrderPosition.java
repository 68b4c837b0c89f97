/*
 * Describes one order line: product, two measure unit ids, purchase and sale prices and the
 * quantity in each unit, mapped by JAXB from the fields in propOrder order into the positions list
 * of Order. Each element is required and nillable, so all seven are always written and null ones
 * go out as xsi:nil.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "orderPosition", propOrder = {
    "productIndex",
    "saleMeasureUnitId",
    "orderMeasureUnitId",
    "purchasePrice",
    "salePrice",
    "quantityInSaleMeasureUnit",
    "quantityInOrderMeasureUnit"
})
public class OrderPosition extends BaseEntity {

    @XmlElement(required = true, nillable = true)
    protected String productIndex;
    // The line carries a sale unit and an order unit with a quantity for each; the class stores
    // both quantities as given and does not convert one into the other, so callers must keep them
    // consistent.
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer saleMeasureUnitId;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer orderMeasureUnitId;
    // Prices are per-line inputs; nothing here multiplies them by a quantity, and no line total is
    // kept.
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double purchasePrice;
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double salePrice;
    // Double, so fractional quantities such as 2.5 can be sent.
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double quantityInSaleMeasureUnit;
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double quantityInOrderMeasureUnit;

    public String getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(String value) {
        this.productIndex = value;
    }

    public Integer getSaleMeasureUnitId() {
        return saleMeasureUnitId;
    }

    public void setSaleMeasureUnitId(Integer value) {
        this.saleMeasureUnitId = value;
    }

    public Integer getOrderMeasureUnitId() {
        return orderMeasureUnitId;
    }

    public void setOrderMeasureUnitId(Integer value) {
        this.orderMeasureUnitId = value;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(Double value) {
        this.purchasePrice = value;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double value) {
        this.salePrice = value;
    }

    public Double getQuantityInSaleMeasureUnit() {
        return quantityInSaleMeasureUnit;
    }

    public void setQuantityInSaleMeasureUnit(Double value) {
        this.quantityInSaleMeasureUnit = value;
    }

    public Double getQuantityInOrderMeasureUnit() {
        return quantityInOrderMeasureUnit;
    }

    public void setQuantityInOrderMeasureUnit(Double value) {
        this.quantityInOrderMeasureUnit = value;
    }

}
