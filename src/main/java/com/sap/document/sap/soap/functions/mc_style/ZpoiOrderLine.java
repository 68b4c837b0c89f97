package com.sap.document.sap.soap.functions.mc_style;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiOrderLine complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiOrderLine">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IArtnr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IIlosc" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZpoiOrderLine", propOrder = {
    "iArtnr",
    "iIlosc"
})
public class ZpoiOrderLine {

    // Named schema type for each item of ZpoiOrderLines. It has no XmlRootElement, so it is
    // marshalled only nested or wrapped in a JAXBElement.
    @XmlElement(name = "IArtnr", required = true)
    protected String iArtnr;
    // xs:decimal maps to BigDecimal, which keeps exact scale, so 3.0 and 3 differ under equals.
    @XmlElement(name = "IIlosc", required = true)
    protected BigDecimal iIlosc;

    /**
     * Gets the value of the iArtnr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIArtnr() {
        return iArtnr;
    }

    /**
     * Sets the value of the iArtnr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIArtnr(String value) {
        this.iArtnr = value;
    }

    /**
     * Gets the value of the iIlosc property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getIIlosc() {
        return iIlosc;
    }

    /**
     * Sets the value of the iIlosc property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setIIlosc(BigDecimal value) {
        // Null is accepted and drops IIlosc from marshalled output despite required.
        this.iIlosc = value;
    }

}
