package com.sap.document.sap.soap.functions.mc_style;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiStockHdr complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiStockHdr">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IPsd" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IData" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ITyp" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZpoiStockHdr", propOrder = {
    "iPsd",
    "iData",
    "iTyp"
})
public class ZpoiStockHdr {

    // All three header values, including IData, are plain strings. JAXB passes the text through
    // without parsing or checking a format, so any required layout is up to the caller.
    @XmlElement(name = "IPsd", required = true)
    protected String iPsd;
    @XmlElement(name = "IData", required = true)
    protected String iData;
    // ITyp also appears in ZpoiSalesLine. Each is bound only within its own type, so changing one
    // leaves the other alone.
    @XmlElement(name = "ITyp", required = true)
    protected String iTyp;

    /**
     * Gets the value of the iPsd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIPsd() {
        return iPsd;
    }

    /**
     * Sets the value of the iPsd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIPsd(String value) {
        // A null here drops IPsd from the marshalled XML instead of sending it empty.
        this.iPsd = value;
    }

    /**
     * Gets the value of the iData property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIData() {
        return iData;
    }

    /**
     * Sets the value of the iData property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIData(String value) {
        this.iData = value;
    }

    /**
     * Gets the value of the iTyp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getITyp() {
        return iTyp;
    }

    /**
     * Sets the value of the iTyp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setITyp(String value) {
        this.iTyp = value;
    }

}
