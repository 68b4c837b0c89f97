/*
 * Holds one promotion benefit: the product group and product it applies to, a rebate type, and a
 * rebate quantity and value. JAXB binds the fields directly, and Lombok supplies the accessors.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "promotionBenefit", propOrder = {
    "productGroupId",
    "productIndex",
    "rebateType",
    "rebateQuantity",
    "rebateValue"
})
public class PromotionBenefit
    extends BaseEntity {

    // All five elements are required and nillable, so null fields are written as xsi:nil rather
    // than left out.
    @XmlElement(required = true, nillable = true)
    protected String productGroupId;
    @XmlElement(required = true, nillable = true)
    protected String productIndex;
    @XmlElement(required = true, nillable = true)
    protected String rebateType;
    // Typed as Double wrappers so that a nil element can unmarshal to null instead of zero.
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double rebateQuantity;
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double rebateValue;

}
