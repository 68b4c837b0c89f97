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
 *         &lt;element name="IDataOper" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="INrRef" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IPlatnosc" type="{urn:sap-com:document:sap:soap:functions:mc-style}ZpoiSalesPaymentLines"/>
 *         &lt;element name="IPozycje" type="{urn:sap-com:document:sap:soap:functions:mc-style}ZpoiSalesLines"/>
 *         &lt;element name="IUas" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IVat" type="{urn:sap-com:document:sap:soap:functions:mc-style}ZpoiVatLines"/>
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
    "iDataOper",
    "iNrRef",
    "iPlatnosc",
    "iPozycje",
    "iUas",
    "iVat"
})
@XmlRootElement(name = "ZpoiSalesCrWs")
public class ZpoiSalesCrWs {

    // With field access JAXB binds these fields directly and never calls the getters or setters.
    // Each field name must match an entry in propOrder and the reverse, or creating the
    // JAXBContext fails. The XML names come from @XmlElement, not from the fields.
    @XmlElement(name = "IDataOper", required = true)
    protected String iDataOper;
    @XmlElement(name = "INrRef", required = true)
    protected String iNrRef;
    // required = true only shapes a generated schema. JAXB does not check it when reading, so a
    // request without this element arrives with the field null.
    @XmlElement(name = "IPlatnosc", required = true)
    protected ZpoiSalesPaymentLines iPlatnosc;
    @XmlElement(name = "IPozycje", required = true)
    protected ZpoiSalesLines iPozycje;
    @XmlElement(name = "IUas", required = true)
    protected String iUas;
    // propOrder fixes the order these six elements are written in, and that order must follow the
    // sequence in the schema above.
    @XmlElement(name = "IVat", required = true)
    protected ZpoiVatLines iVat;

    /**
     * Gets the value of the iDataOper property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIDataOper() {
        return iDataOper;
    }

    /**
     * Sets the value of the iDataOper property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIDataOper(String value) {
        // A null value is left out of the marshalled XML rather than sent as an empty element,
        // since no field here is nillable.
        this.iDataOper = value;
    }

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
     * Gets the value of the iPlatnosc property.
     * 
     * @return
     *     possible object is
     *     {@link ZpoiSalesPaymentLines }
     *     
     */
    public ZpoiSalesPaymentLines getIPlatnosc() {
        return iPlatnosc;
    }

    /**
     * Sets the value of the iPlatnosc property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZpoiSalesPaymentLines }
     *     
     */
    public void setIPlatnosc(ZpoiSalesPaymentLines value) {
        // Keeps the caller's object, not a copy, so items added to it later are sent with this
        // request.
        this.iPlatnosc = value;
    }

    /**
     * Gets the value of the iPozycje property.
     * 
     * @return
     *     possible object is
     *     {@link ZpoiSalesLines }
     *     
     */
    public ZpoiSalesLines getIPozycje() {
        return iPozycje;
    }

    /**
     * Sets the value of the iPozycje property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZpoiSalesLines }
     *     
     */
    public void setIPozycje(ZpoiSalesLines value) {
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

    /**
     * Gets the value of the iVat property.
     * 
     * @return
     *     possible object is
     *     {@link ZpoiVatLines }
     *     
     */
    public ZpoiVatLines getIVat() {
        return iVat;
    }

    /**
     * Sets the value of the iVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZpoiVatLines }
     *     
     */
    public void setIVat(ZpoiVatLines value) {
        this.iVat = value;
    }

}
