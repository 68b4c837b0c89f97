/*
 * Names one product of a promotion product group by its productIndex, bound from XML, while
 * productId is excluded from XML and set only through its setter; with no validate override,
 * PromotionProductGroup's call runs just the inherited checks.
 */
package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class PromotionProduct extends BaseEntity {

    @EntityValidation(notNull = true, maxVal = 15)
    @XmlElement(nillable = true, required = true)
    private String productIndex;

    @XmlTransient
    private Long productId;

    public String getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }
}
