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
 *         &lt;element name="Hdr" type="{urn:sap-com:document:sap:soap:functions:mc-style}ZpoiStockHdr"/>
 *         &lt;element name="Line" type="{urn:sap-com:document:sap:soap:functions:mc-style}ZpoiStockLineT"/>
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
    "hdr",
    "line"
})
@XmlRootElement(name = "ZpoiStock")
public class ZpoiStock {

    // The schema requires both parts, but JAXB does not enforce it. A request built without setHdr
    // or setLine marshals with that element missing, and reading such XML leaves the field null.
    @XmlElement(name = "Hdr", required = true)
    protected ZpoiStockHdr hdr;
    // This holds the list wrapper, not the items; add entries through getLine().getItem().
    @XmlElement(name = "Line", required = true)
    protected ZpoiStockLineT line;

    /**
     * Gets the value of the hdr property.
     * 
     * @return
     *     possible object is
     *     {@link ZpoiStockHdr }
     *     
     */
    public ZpoiStockHdr getHdr() {
        return hdr;
    }

    /**
     * Sets the value of the hdr property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZpoiStockHdr }
     *     
     */
    public void setHdr(ZpoiStockHdr value) {
        // Stores the given header object itself, so edits made to it afterwards become part of
        // this request.
        this.hdr = value;
    }

    /**
     * Gets the value of the line property.
     * 
     * @return
     *     possible object is
     *     {@link ZpoiStockLineT }
     *     
     */
    public ZpoiStockLineT getLine() {
        return line;
    }

    /**
     * Sets the value of the line property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZpoiStockLineT }
     *     
     */
    public void setLine(ZpoiStockLineT value) {
        this.line = value;
    }

}
