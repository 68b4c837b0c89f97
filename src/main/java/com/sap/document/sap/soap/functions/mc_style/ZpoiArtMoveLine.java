package com.sap.document.sap.soap.functions.mc_style;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiArtMoveLine complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiArtMoveLine">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="INrRef" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ITyp" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IArtnr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IRodzOper" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IIlosc" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="IIloscDowDost" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="IPosDocel" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IDostawca" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IReferencedocnumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IMarketdocumentnumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZpoiArtMoveLine", propOrder = {
    "iNrRef",
    "iTyp",
    "iArtnr",
    "iRodzOper",
    "iIlosc",
    "iIloscDowDost",
    "iPosDocel",
    "iDostawca",
    "iReferencedocnumber",
    "iMarketdocumentnumber"
})
public class ZpoiArtMoveLine {

    // Named schema type used for each item of ZpoiArtMoveLines. It has no XmlRootElement, so it is
    // marshalled only inside its parent list, or on its own when wrapped in a JAXBElement. JAXB
    // accesses the fields directly and writes them in propOrder sequence, so reordering propOrder
    // reorders the elements on the wire. INrRef also appears on ZpoiArtMoveWs, and nothing here
    // ties the two values together.
    @XmlElement(name = "INrRef", required = true)
    protected String iNrRef;
    @XmlElement(name = "ITyp", required = true)
    protected String iTyp;
    @XmlElement(name = "IArtnr", required = true)
    protected String iArtnr;
    @XmlElement(name = "IRodzOper", required = true)
    protected String iRodzOper;
    // xs:decimal maps to BigDecimal, so the value keeps its exact digits and scale. For example,
    // 1.50 and 1.5 differ under equals but are equal under compareTo.
    @XmlElement(name = "IIlosc", required = true)
    protected BigDecimal iIlosc;
    // Independent of IIlosc. No relation between the two amounts is computed or checked here.
    @XmlElement(name = "IIloscDowDost", required = true)
    protected BigDecimal iIloscDowDost;
    // The remaining elements are plain strings with no length or format check. The receiving side
    // decides what it accepts.
    @XmlElement(name = "IPosDocel", required = true)
    protected String iPosDocel;
    @XmlElement(name = "IDostawca", required = true)
    protected String iDostawca;
    @XmlElement(name = "IReferencedocnumber", required = true)
    protected String iReferencedocnumber;
    @XmlElement(name = "IMarketdocumentnumber", required = true)
    protected String iMarketdocumentnumber;

    /**
     * Gets the value of the iNrRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getINrRef() {
        return iNrRef;
    }

    /**
     * Sets the value of the iNrRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setINrRef(String value) {
        this.iNrRef = value;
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
     * Gets the value of the iIlosc property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getIIlosc() {
        // Returns the stored instance. BigDecimal is immutable, so a caller cannot alter this line
        // through it.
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
        // Null is accepted and drops the IIlosc element from marshalled output despite required.
        this.iIlosc = value;
    }

    /**
     * Gets the value of the iIloscDowDost property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getIIloscDowDost() {
        return iIloscDowDost;
    }

    /**
     * Sets the value of the iIloscDowDost property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setIIloscDowDost(BigDecimal value) {
        this.iIloscDowDost = value;
    }

    /**
     * Gets the value of the iPosDocel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIPosDocel() {
        return iPosDocel;
    }

    /**
     * Sets the value of the iPosDocel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIPosDocel(String value) {
        this.iPosDocel = value;
    }

    /**
     * Gets the value of the iDostawca property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIDostawca() {
        return iDostawca;
    }

    /**
     * Sets the value of the iDostawca property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIDostawca(String value) {
        this.iDostawca = value;
    }

    /**
     * Gets the value of the iReferencedocnumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIReferencedocnumber() {
        return iReferencedocnumber;
    }

    /**
     * Sets the value of the iReferencedocnumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIReferencedocnumber(String value) {
        this.iReferencedocnumber = value;
    }

    /**
     * Gets the value of the iMarketdocumentnumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIMarketdocumentnumber() {
        return iMarketdocumentnumber;
    }

    /**
     * Sets the value of the iMarketdocumentnumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIMarketdocumentnumber(String value) {
        this.iMarketdocumentnumber = value;
    }

}
