package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for contractorV2 complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="contractorV2">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="shortName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="contractorType" type="contractorType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contractorV2", propOrder = {
    "shortName",
    "name",
    "contractorType"
})
public class ContractorV2
    extends BaseEntity
{

    // Same shortName and name as Contractor, plus contractorType. The two are separate types, not
    // linked by inheritance. A null name is left out of the XML.
    @XmlElement(required = true)
    protected String shortName;
    @XmlElement(required = true)
    protected String name;
    // Written as the constant's name; XmlSchemaType declares the element as xsd:string. Required
    // but not nillable, so a null type drops the element rather than sending nil.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ContractorType contractorType;

    /**
     * Gets the value of the shortName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * Sets the value of the shortName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShortName(String value) {
        this.shortName = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the contractorType property.
     * 
     * @return
     *     possible object is
     *     {@link ContractorType }
     *     
     */
    public ContractorType getContractorType() {
        return contractorType;
    }

    /**
     * Sets the value of the contractorType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContractorType }
     *     
     */
    public void setContractorType(ContractorType value) {
        this.contractorType = value;
    }

}
