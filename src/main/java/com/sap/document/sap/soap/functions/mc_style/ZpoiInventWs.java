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
 *         &lt;element name="IDataDok" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="INrInwent" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IPozycje" type="ZpoiInwentLines"/>
 *         &lt;element name="IRefInwent" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IUas" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "iDataDok",
    "iNrInwent",
    "iPozycje",
    "iRefInwent",
    "iUas"
})
@XmlRootElement(name = "ZpoiInventWs")
public class ZpoiInventWs {

    // Root request element ZpoiInventWs. Its nested list type is spelled ZpoiInwentLines, and both
    // spellings are part of the XML names, so each must stay as it is. JAXB accesses the fields
    // directly, bypassing setters.
    @XmlElement(name = "IDataDok", required = true)
    protected String iDataDok;
    @XmlElement(name = "INrInwent", required = true)
    protected String iNrInwent;
    // Null after unmarshal if IPozycje was absent. This getter creates nothing, so a
    // ZpoiInwentLines must be set before its items can be filled.
    @XmlElement(name = "IPozycje", required = true)
    protected ZpoiInwentLines iPozycje;
    // Plain strings like the other header fields. No format or length check is done here.
    @XmlElement(name = "IRefInwent", required = true)
    protected String iRefInwent;
    @XmlElement(name = "IUas", required = true)
    protected String iUas;

    /**
     * Gets the value of the iDataDok property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIDataDok() {
        return iDataDok;
    }

    /**
     * Sets the value of the iDataDok property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIDataDok(String value) {
        this.iDataDok = value;
    }

    /**
     * Gets the value of the iNrInwent property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getINrInwent() {
        return iNrInwent;
    }

    /**
     * Sets the value of the iNrInwent property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setINrInwent(String value) {
        this.iNrInwent = value;
    }

    /**
     * Gets the value of the iPozycje property.
     * 
     * @return
     *     possible object is
     *     {@link ZpoiInwentLines }
     *     
     */
    public ZpoiInwentLines getIPozycje() {
        return iPozycje;
    }

    /**
     * Sets the value of the iPozycje property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZpoiInwentLines }
     *     
     */
    public void setIPozycje(ZpoiInwentLines value) {
        // Keeps the reference passed in, so later changes to that object are marshalled with this
        // request.
        this.iPozycje = value;
    }

    /**
     * Gets the value of the iRefInwent property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIRefInwent() {
        return iRefInwent;
    }

    /**
     * Sets the value of the iRefInwent property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIRefInwent(String value) {
        this.iRefInwent = value;
    }

    /**
     * Gets the value of the iUas property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIUas() {
        return iUas;
    }

    /**
     * Sets the value of the iUas property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIUas(String value) {
        this.iUas = value;
    }

}
