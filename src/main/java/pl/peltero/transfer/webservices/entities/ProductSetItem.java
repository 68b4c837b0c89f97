/*
 * Names a product by index together with its quantity within a set, bound to XML by field.
 */
package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class ProductSetItem extends BaseEntity {
    /**
     * nillable = false makes the element mandatory with a real value, while quantity below may be
     * sent as xsi:nil.
     */
    @EntityValidation(notNull = true, minVal = 1, maxVal = 15)
    @XmlElement(nillable = false, required = true)
    private String productIndex;
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Double quantity;

    public String getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }
}
