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
    "eErrorMessage",
    "eErrorType",
    "eNrIdoc",
    "eStatus"
})
@XmlRootElement(name = "ZpoiInventWsResponse")
public class ZpoiInventWsResponse {

    // Root response element with four string elements in propOrder sequence. On unmarshal JAXB
    // sets the fields directly, and elements missing from the reply leave their fields null.
    @XmlElement(name = "EErrorMessage", required = true)
    protected String eErrorMessage;
    @XmlElement(name = "EErrorType", required = true)
    protected String eErrorType;
    @XmlElement(name = "ENrIdoc", required = true)
    protected String eNrIdoc;
    // Held as received. This class defines no allowed values.
    @XmlElement(name = "EStatus", required = true)
    protected String eStatus;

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
