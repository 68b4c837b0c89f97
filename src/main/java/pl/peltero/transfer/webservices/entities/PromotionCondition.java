/*
 * Describes one requirement a purchase must meet for a promotion, bound from XML by field: either
 * a required quantity tied to a product group or product index, or a required value. validate()
 * runs the inherited checks and then enforces that exactly one of the two thresholds is set.
 * Promotion.validate collects its non-empty productGroupId to check that the group is defined.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class PromotionCondition extends BaseEntity {

    @XmlElement(nillable = true, required = true)
    private String productGroupId;

    @EntityValidation(maxVal = 15)
    @XmlElement(nillable = true, required = true)
    private String productIndex;

    /**
     * Not bound to XML; filled only through its setter.
     */
    @XmlTransient
    private Long productId;

    @EntityValidation(minVal = 0.01, maxVal = 99999.99)
    @XmlElement(nillable = true, required = true)
    private Double requiredQuantity;

    @EntityValidation(minVal = 0.01, maxVal = 99999.99)
    @XmlElement(nillable = true, required = true)
    private Double requiredValue;

    /**
     * valueOffset takes part in no check of validate() beyond its annotation.
     */
    @EntityValidation(minVal = 0.01, maxVal = 99999.99)
    @XmlElement(nillable = true, required = true)
    private Double valueOffset;

    public void validate() throws SQLException {
        super.validate();
        // && binds tighter than ||, so this reads (both null) or (both set), leaving an exclusive
        // choice. Example: quantity 2 with value null passes; quantity 2 with value 50 fails.
        if (requiredQuantity == null && requiredValue == null || requiredQuantity != null && requiredValue != null)
            throw new InvalidDataException(this, "Dokładnie jedno z pól (requiredQuantity, requiredValue) musi być wypełnione");

        // A quantity threshold must name a group or product index, while a value threshold may
        // stand alone; only null is tested, so an empty string passes.
        if (requiredQuantity != null && productGroupId == null && productIndex == null)
            throw new InvalidDataException(this, "Wypełnione pole requiredQuantity wymaga wypełnienia jednego z pól (productGroupId, productIndex)");
    }

    public String getProductGroupId() {
        return productGroupId;
    }

    public void setProductGroupId(String productGroupId) {
        this.productGroupId = productGroupId;
    }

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

    public Double getRequiredQuantity() {
        return requiredQuantity;
    }

    public void setRequiredQuantity(Double requiredQuantity) {
        this.requiredQuantity = requiredQuantity;
    }

    public Double getRequiredValue() {
        return requiredValue;
    }

    public void setRequiredValue(Double requiredValue) {
        this.requiredValue = requiredValue;
    }

    public Double getValueOffset() {
        return valueOffset;
    }

    public void setValueOffset(Double valueOffset) {
        this.valueOffset = valueOffset;
    }
}
