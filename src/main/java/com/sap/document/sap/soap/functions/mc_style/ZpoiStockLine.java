package com.sap.document.sap.soap.functions.mc_style;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiStockLine complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiStockLine">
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
@XmlType(name = "ZpoiStockLine", propOrder = {
    "iArtnr",
    "iIlosc"
})
public class ZpoiStockLine {

    // There is no @XmlRootElement. This type appears only as an item inside ZpoiStockLineT and
    // needs a JAXBElement wrapper to be marshalled alone.
    @XmlElement(name = "IArtnr", required = true)
    protected String iArtnr;
    // BigDecimal keeps the given scale, so 5 and 5.000 compare equal with compareTo but not with
    // equals. JAXB writes plain digits and never uses exponent form, so 2E+1 goes out as 20.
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
        this.iIlosc = value;
    }

}
