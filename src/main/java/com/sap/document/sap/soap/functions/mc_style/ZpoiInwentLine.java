package com.sap.document.sap.soap.functions.mc_style;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiInwentLine complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiInwentLine">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IArtnr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ITyp" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IIlosc" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="IJm" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IWartosc" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="IRuchDelta" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="ICena" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZpoiInwentLine", propOrder = {
    "iArtnr",
    "iTyp",
    "iIlosc",
    "iJm",
    "iWartosc",
    "iRuchDelta",
    "iCena"
})
public class ZpoiInwentLine {

    // Named schema type for each item of ZpoiInwentLines, with no XmlRootElement, so it appears
    // only nested or wrapped in a JAXBElement. Fields are written in propOrder sequence.
    @XmlElement(name = "IArtnr", required = true)
    protected String iArtnr;
    @XmlElement(name = "ITyp", required = true)
    protected String iTyp;
    // The four decimal fields map xs:decimal to BigDecimal and keep their exact scale. For
    // example, 2.000 and 2 differ under equals.
    @XmlElement(name = "IIlosc", required = true)
    protected BigDecimal iIlosc;
    @XmlElement(name = "IJm", required = true)
    protected String iJm;
    // IWartosc, IRuchDelta and ICena are independent. None is derived from another in this class.
    @XmlElement(name = "IWartosc", required = true)
    protected BigDecimal iWartosc;
    // A negative BigDecimal is written with a leading minus sign, which xs:decimal allows.
    @XmlElement(name = "IRuchDelta", required = true)
    protected BigDecimal iRuchDelta;
    @XmlElement(name = "ICena", required = true)
    protected BigDecimal iCena;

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
        // Null is accepted and removes the IIlosc element from marshalled output despite required.
        this.iIlosc = value;
    }

    /**
     * Gets the value of the iJm property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIJm() {
        return iJm;
    }

    /**
     * Sets the value of the iJm property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIJm(String value) {
        this.iJm = value;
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
     * Gets the value of the iRuchDelta property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getIRuchDelta() {
        return iRuchDelta;
    }

    /**
     * Sets the value of the iRuchDelta property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setIRuchDelta(BigDecimal value) {
        this.iRuchDelta = value;
    }

    /**
     * Gets the value of the iCena property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getICena() {
        return iCena;
    }

    /**
     * Sets the value of the iCena property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setICena(BigDecimal value) {
        this.iCena = value;
    }

}
