package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for contractorAttribute complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="contractorAttribute">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="contractor" type="contractorV2" nillable="true"/>
 *         &lt;element name="attributeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="attributeValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contractorAttribute", propOrder = {
    "contractor",
    "attributeName",
    "attributeValue"
})
public class ContractorAttribute
    extends BaseEntity
{

    // Typed as ContractorV2, not Contractor. It is required and nillable, so a null contractor is
    // still written, as a nil element.
    @XmlElement(required = true, nillable = true)
    protected ContractorV2 contractor;
    // Required and not nillable, like attributeValue. A null here drops the element, where a null
    // contractor is written as nil.
    @XmlElement(required = true)
    protected String attributeName;
    // The value is free text. This class does not check it against attributeName.
    @XmlElement(required = true)
    protected String attributeValue;

    /**
     * Gets the value of the contractor property.
     * 
     * @return
     *     possible object is
     *     {@link ContractorV2 }
     *     
     */
    public ContractorV2 getContractor() {
        return contractor;
    }

    /**
     * Sets the value of the contractor property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContractorV2 }
     *     
     */
    public void setContractor(ContractorV2 value) {
        this.contractor = value;
    }

    /**
     * Gets the value of the attributeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAttributeName() {
        return attributeName;
    }

    /**
     * Sets the value of the attributeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAttributeName(String value) {
        this.attributeName = value;
    }

    /**
     * Gets the value of the attributeValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAttributeValue() {
        return attributeValue;
    }

    /**
     * Sets the value of the attributeValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAttributeValue(String value) {
        this.attributeValue = value;
    }

}
