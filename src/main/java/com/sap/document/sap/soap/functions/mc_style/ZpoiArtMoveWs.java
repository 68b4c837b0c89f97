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
 *         &lt;element name="IPozycje" type="ZpoiArtMoveLines"/>
 *         &lt;element name="IPrzyczy" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "iDataOper",
    "iNrRef",
    "iPozycje",
    "iPrzyczy",
    "iUas"
})
@XmlRootElement(name = "ZpoiArtMoveWs")
public class ZpoiArtMoveWs {

    // Root request element holding header strings and one nested ZpoiArtMoveLines. With field
    // access, JAXB fills the fields directly and the setters are bypassed on unmarshal.
    @XmlElement(name = "IDataOper", required = true)
    protected String iDataOper;
    @XmlElement(name = "INrRef", required = true)
    protected String iNrRef;
    // Null after unmarshal if IPozycje was absent. Unlike getItem, getIPozycje creates nothing, so
    // a ZpoiArtMoveLines must be set before items can be added.
    @XmlElement(name = "IPozycje", required = true)
    protected ZpoiArtMoveLines iPozycje;
    @XmlElement(name = "IPrzyczy", required = true)
    protected String iPrzyczy;
    @XmlElement(name = "IUas", required = true)
    protected String iUas;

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
     * Gets the value of the iPozycje property.
     * 
     * @return
     *     possible object is
     *     {@link ZpoiArtMoveLines }
     *     
     */
    public ZpoiArtMoveLines getIPozycje() {
        return iPozycje;
    }

    /**
     * Sets the value of the iPozycje property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZpoiArtMoveLines }
     *     
     */
    public void setIPozycje(ZpoiArtMoveLines value) {
        // Stores the reference as given, so later edits to that ZpoiArtMoveLines object show up in
        // this request.
        this.iPozycje = value;
    }

    /**
     * Gets the value of the iPrzyczy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIPrzyczy() {
        return iPrzyczy;
    }

    // Sets the value of the iPrzyczy property. Null drops the IPrzyczy element when marshalling.
    public void setIPrzyczy(String value) {
        this.iPrzyczy = value;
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
