package com.sap.document.sap.soap.functions.mc_style;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DeliveryDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="EErrorMessage" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="EErrorType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ENrIdoc" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="EStatus" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "deliveryDate",
    "eErrorMessage",
    "eErrorType",
    "eNrIdoc",
    "eStatus"
})
@XmlRootElement(name = "ZpoiOrderCrWsResponse")
public class ZpoiOrderCrWsResponse {

    // Root response element whose first element, DeliveryDate, has no E prefix, unlike the other
    // four. The order here follows propOrder. JAXB fills the fields directly on unmarshal, and
    // missing elements leave null.
    @XmlElement(name = "DeliveryDate", required = true)
    protected String deliveryDate;
    // required is not enforced when reading, so any of these fields can be null after a reply is
    // unmarshalled.
    @XmlElement(name = "EErrorMessage", required = true)
    protected String eErrorMessage;
    @XmlElement(name = "EErrorType", required = true)
    protected String eErrorType;
    @XmlElement(name = "ENrIdoc", required = true)
    protected String eNrIdoc;
    @XmlElement(name = "EStatus", required = true)
    protected String eStatus;

    /**
     * Gets the value of the deliveryDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliveryDate() {
        // Kept as a plain string. No date format is parsed or checked here.
        return deliveryDate;
    }

    /**
     * Sets the value of the deliveryDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliveryDate(String value) {
        this.deliveryDate = value;
    }

    /**
     * Gets the value of the eErrorMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEErrorMessage() {
        // Null when the reply carried no EErrorMessage element.
        return eErrorMessage;
    }

    /**
     * Sets the value of the eErrorMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEErrorMessage(String value) {
        this.eErrorMessage = value;
    }

    /**
     * Gets the value of the eErrorType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEErrorType() {
        return eErrorType;
    }

    /**
     * Sets the value of the eErrorType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEErrorType(String value) {
        this.eErrorType = value;
    }

    /**
     * Gets the value of the eNrIdoc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getENrIdoc() {
        return eNrIdoc;
    }

    /**
     * Sets the value of the eNrIdoc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setENrIdoc(String value) {
        this.eNrIdoc = value;
    }

    /**
     * Gets the value of the eStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEStatus() {
        return eStatus;
    }

    /**
     * Sets the value of the eStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEStatus(String value) {
        this.eStatus = value;
    }

}
