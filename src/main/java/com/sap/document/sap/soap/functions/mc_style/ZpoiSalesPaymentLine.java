package com.sap.document.sap.soap.functions.mc_style;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ZpoiSalesPaymentLine complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ZpoiSalesPaymentLine">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IFormaPlat" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="IRazem" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZpoiSalesPaymentLine", propOrder = {
    "iFormaPlat",
    "iRazem"
})
public class ZpoiSalesPaymentLine {

    @XmlElement(name = "IFormaPlat", required = true)
    protected String iFormaPlat;
    @XmlElement(name = "IRazem", required = true)
    protected BigDecimal iRazem;

    /**
     * Gets the value of the iFormaPlat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIFormaPlat() {
        return iFormaPlat;
    }

    /**
     * Sets the value of the iFormaPlat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIFormaPlat(String value) {
        this.iFormaPlat = value;
    }

    /**
     * Gets the value of the iRazem property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getIRazem() {
        return iRazem;
    }

    /**
     * Sets the value of the iRazem property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setIRazem(BigDecimal value) {
        this.iRazem = value;
    }

}
