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
 *         &lt;element name="IAjent" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IData" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IGodz" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IIp" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="INrIdoc" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IRozliczenie" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IStatus" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IUsr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IUsrName" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "iAjent",
    "iData",
    "iGodz",
    "iIp",
    "iNrIdoc",
    "iRozliczenie",
    "iStatus",
    "iUsr",
    "iUsrName"
})
@XmlRootElement(name = "ZpoiAjentStatus")
public class ZpoiAjentStatus {

    @XmlElement(name = "IAjent", required = true)
    protected String iAjent;
    // required only marks the element as mandatory in a schema derived from this class. A null
    // field is left out when marshalling, and an absent element unmarshals to null.
    @XmlElement(name = "IData", required = true)
    protected String iData;
    // Held as a plain string like every field here. No format is parsed or checked when reading or
    // writing.
    @XmlElement(name = "IGodz", required = true)
    protected String iGodz;
    @XmlElement(name = "IIp", required = true)
    protected String iIp;
    @XmlElement(name = "INrIdoc", required = true)
    protected String iNrIdoc;
    @XmlElement(name = "IRozliczenie", required = true)
    protected String iRozliczenie;
    // Kept as free text. This class imposes no set of allowed values.
    @XmlElement(name = "IStatus", required = true)
    protected String iStatus;
    @XmlElement(name = "IUsr", required = true)
    protected String iUsr;
    @XmlElement(name = "IUsrName", required = true)
    protected String iUsrName;

    /**
     * Gets the value of the iAjent property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIAjent() {
        // Returns null when the element was absent on unmarshal or was never set.
        return iAjent;
    }

    /**
     * Sets the value of the iAjent property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIAjent(String value) {
        // Accepts null, which drops the IAjent element from marshalled output even though the
        // schema marks it required.
        this.iAjent = value;
    }

    /**
     * Gets the value of the iData property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIData() {
        return iData;
    }

    /**
     * Sets the value of the iData property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIData(String value) {
        this.iData = value;
    }

    /**
     * Gets the value of the iGodz property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIGodz() {
        return iGodz;
    }

    /**
     * Sets the value of the iGodz property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIGodz(String value) {
        this.iGodz = value;
    }

    /**
     * Gets the value of the iIp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIIp() {
        return iIp;
    }

    /**
     * Sets the value of the iIp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIIp(String value) {
        this.iIp = value;
    }

    /**
     * Gets the value of the iNrIdoc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getINrIdoc() {
        return iNrIdoc;
    }

    /**
     * Sets the value of the iNrIdoc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setINrIdoc(String value) {
        this.iNrIdoc = value;
    }

    /**
     * Gets the value of the iRozliczenie property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIRozliczenie() {
        return iRozliczenie;
    }

    /**
     * Sets the value of the iRozliczenie property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIRozliczenie(String value) {
        this.iRozliczenie = value;
    }

    /**
     * Gets the value of the iStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIStatus() {
        return iStatus;
    }

    /**
     * Sets the value of the iStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIStatus(String value) {
        this.iStatus = value;
    }

    /**
     * Gets the value of the iUsr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIUsr() {
        return iUsr;
    }

    /**
     * Sets the value of the iUsr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIUsr(String value) {
        this.iUsr = value;
    }

    /**
     * Gets the value of the iUsrName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIUsrName() {
        return iUsrName;
    }

    /**
     * Sets the value of the iUsrName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIUsrName(String value) {
        this.iUsrName = value;
    }

}
