/*
 * Describes the reward of a promotion, bound from XML by field: a rebate tied to a product group
 * or product index, or a rebate given by value alone. validate() runs the inherited checks,
 * enforces which rebate fields may appear together and passes rebateType through the SAP
 * converter. Promotion.validate collects a non-empty productGroupId from it to check that the
 * group is defined.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.tools.SapConverters;

@XmlAccessorType(XmlAccessType.FIELD)
public class PromotionBenefit extends BaseEntity {

    @XmlElement(nillable = true, required = true)
    private String productGroupId;

    @EntityValidation(maxVal = 15)
    @XmlElement(nillable = true, required = true)
    private String productIndex;

    /**
     * Not bound to XML; productId is set only through its setter.
     */
    @XmlTransient
    private Long productId;

    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private String rebateType;

    @EntityValidation(minVal = 0, maxVal = 99999.99)
    @XmlElement(nillable = true, required = true)
    private Double rebateQuantity;

    @EntityValidation(minVal = 0, maxVal = 99999.99)
    @XmlElement(nillable = true, required = true)
    private Double rebateValue;

    public void validate() throws SQLException {
        super.validate();
        // Allowed combinations are value only, or quantity with value; quantity alone fails the
        // next check and neither field fails this one.
        if (rebateQuantity == null && rebateValue == null)
            throw new InvalidDataException(this, "Przynajmniej jedno z pól (rebateQuantity, rebateValue) musi być wypełnione");

        if (rebateQuantity != null && rebateValue == null)
            throw new InvalidDataException(this, "Wypełnione pole rebateQuantity wymaga wypełnienia pola rebateValue");

        // Only null is tested, so an empty productGroupId passes here, while Promotion.validate
        // does not count an empty id as a group reference.
        if (rebateQuantity != null && productGroupId == null && productIndex == null)
            throw new InvalidDataException(this, "Wypełnione pole rebateQuantity wymaga wypełnienia jednego z pól (productGroupId, productIndex)");

        // The converted value is discarded, so only an exception or other effect of the call
        // matters here.
        SapConverters.convertSapRebateTypeToMarket(rebateType);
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

    public String getRebateType() {
        return rebateType;
    }

    public void setRebateType(String rebateType) {
        this.rebateType = rebateType;
    }

    public Double getRebateQuantity() {
        return rebateQuantity;
    }

    public void setRebateQuantity(Double rebateQuantity) {
        this.rebateQuantity = rebateQuantity;
    }

    public Double getRebateValue() {
        return rebateValue;
    }

    public void setRebateValue(Double rebateValue) {
        this.rebateValue = rebateValue;
    }
}
