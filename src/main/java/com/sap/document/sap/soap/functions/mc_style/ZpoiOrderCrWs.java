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
 *         &lt;element name="INrZapotrz" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IPozycje" type="ZpoiOrderLines"/>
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
    "iNrZapotrz",
    "iPozycje",
    "iUas"
})
@XmlRootElement(name = "ZpoiOrderCrWs")
public class ZpoiOrderCrWs {

    // Root request element with three strings and one nested ZpoiOrderLines, in propOrder
    // sequence. JAXB reads and writes the fields directly, bypassing setters.
    @XmlElement(name = "IDataDok", required = true)
    protected String iDataDok;
    @XmlElement(name = "INrZapotrz", required = true)
    protected String iNrZapotrz;
    // Null after unmarshal if IPozycje was absent. The getter creates nothing, so a ZpoiOrderLines
    // must be set before items can be added.
    @XmlElement(name = "IPozycje", required = true)
    protected ZpoiOrderLines iPozycje;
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
     * Gets the value of the iNrZapotrz property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getINrZapotrz() {
        return iNrZapotrz;
    }

    /**
     * Sets the value of the iNrZapotrz property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setINrZapotrz(String value) {
        this.iNrZapotrz = value;
    }

    /**
     * Gets the value of the iPozycje property.
     * 
     * @return
     *     possible object is
     *     {@link ZpoiOrderLines }
     *     
     */
    public ZpoiOrderLines getIPozycje() {
        return iPozycje;
    }

    /**
     * Sets the value of the iPozycje property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZpoiOrderLines }
     *     
     */
    public void setIPozycje(ZpoiOrderLines value) {
        // Stores the reference as given. Later edits to that object show up when this request is
        // marshalled.
        this.iPozycje = value;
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
