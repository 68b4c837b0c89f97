/*
 * Binds a named attribute value for a contractor to XML fields. Its annotation rules, checked by
 * BaseEntity.validate, require the contractor, the name and the value to be present.
 */
package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class ContractorAttribute extends BaseEntity {

    /**
     * nillable lets the XML carry an explicit nil contractor, which the notNull rule then rejects.
     */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private ContractorV2 contractor;

    /**
     * The name carries bounds of 1 and 100 and the value bounds of 1 and 50, both enforced through
     * EntityValidator.
     */
    @EntityValidation(notNull = true, minVal = 1, maxVal = 100)
    @XmlElement(nillable = false, required = true)
    private String attributeName;

    @EntityValidation(notNull = true, minVal = 1, maxVal = 50)
    @XmlElement(nillable = false, required = true)
    private String attributeValue;

    public ContractorV2 getContractor() {
        return contractor;
    }

    public void setContractor(ContractorV2 contractor) {
        this.contractor = contractor;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

}
