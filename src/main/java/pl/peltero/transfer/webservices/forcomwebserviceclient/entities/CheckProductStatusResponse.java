package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for checkProductStatusResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="checkProductStatusResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="xlProductStatus" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "checkProductStatusResponse", propOrder = {
    "_return"
})
public class CheckProductStatusResponse {

    // "return" is a Java keyword, so the field is named _return and the annotation maps it back to
    // the "return" element. propOrder lists the field name, not the element name. Null means the
    // response held no return element.
    @XmlElement(name = "return")
    protected XlProductStatus _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link XlProductStatus }
     *     
     */
    public XlProductStatus getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link XlProductStatus }
     *     
     */
    public void setReturn(XlProductStatus value) {
        this._return = value;
    }

}
