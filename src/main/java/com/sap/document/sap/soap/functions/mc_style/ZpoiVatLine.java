package com.sap.document.sap.soap.functions.mc_style;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiVatLine complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiVatLine">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IVatKod" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IWartoscVat" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZpoiVatLine", propOrder = {
    "iVatKod",
    "iWartoscVat"
})
public class ZpoiVatLine {

    // This type is used only as an item inside ZpoiVatLines. It has no @XmlRootElement, so it
    // cannot be marshalled as a document on its own.
    @XmlElement(name = "IVatKod", required = true)
    protected String iVatKod;
    // BigDecimal keeps the scale it was sent with, so 8.10 and 8.1 differ under equals but are
    // equal under compareTo. JAXB writes the value in plain form, never with an exponent.
    @XmlElement(name = "IWartoscVat", required = true)
    protected BigDecimal iWartoscVat;

    /**
     * Gets the value of the iVatKod property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIVatKod() {
        return iVatKod;
    }

    /**
     * Sets the value of the iVatKod property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIVatKod(String value) {
        this.iVatKod = value;
    }

    /**
     * Gets the value of the iWartoscVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getIWartoscVat() {
        return iWartoscVat;
    }

    /**
     * Sets the value of the iWartoscVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setIWartoscVat(BigDecimal value) {
        this.iWartoscVat = value;
    }

}
