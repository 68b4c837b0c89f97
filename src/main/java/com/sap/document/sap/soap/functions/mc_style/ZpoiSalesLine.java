package com.sap.document.sap.soap.functions.mc_style;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiSalesLine complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiSalesLine">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IRodzOper" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ITyp" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IArtnr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IWartosc" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="IIlosc" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="IVatKod" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZpoiSalesLine", propOrder = {
    "iRodzOper",
    "iTyp",
    "iArtnr",
    "iWartosc",
    "iIlosc",
    "iVatKod"
})
public class ZpoiSalesLine {

    // There is no @XmlRootElement here. This type is only written as an item element inside
    // ZpoiSalesLines and cannot be marshalled on its own without a JAXBElement wrapper.
    @XmlElement(name = "IRodzOper", required = true)
    protected String iRodzOper;
    @XmlElement(name = "ITyp", required = true)
    protected String iTyp;
    // Field names differ from the element names only in the case of the first letter. propOrder
    // must list the field names, not the XML names.
    @XmlElement(name = "IArtnr", required = true)
    protected String iArtnr;
    // BigDecimal keeps the scale it is given, so 12.50 and 12.5 are equal under compareTo but not
    // under equals. JAXB writes the plain form, so 1E+3 goes out as 1000.
    @XmlElement(name = "IWartosc", required = true)
    protected BigDecimal iWartosc;
    // This is also a BigDecimal, so fractional values pass through unrounded. A null leaves the
    // element out, even though the schema marks it as required.
    @XmlElement(name = "IIlosc", required = true)
    protected BigDecimal iIlosc;
    // This is a plain string, and nothing here ties it to an entry in ZpoiVatLines. Any match
    // between the two is left to the code that fills them.
    @XmlElement(name = "IVatKod", required = true)
    protected String iVatKod;

    /**
     * Gets the value of the iRodzOper property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIRodzOper() {
        return iRodzOper;
    }

    /**
     * Sets the value of the iRodzOper property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIRodzOper(String value) {
        this.iRodzOper = value;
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
     * Gets the value of the iWartosc property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getIWartosc() {
        return iWartosc;
    }

    /**
     * Sets the value of the iWartosc property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setIWartosc(BigDecimal value) {
        this.iWartosc = value;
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

}
