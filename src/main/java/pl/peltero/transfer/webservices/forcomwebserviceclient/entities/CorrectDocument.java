package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for correctDocument complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="correctDocument">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="documentCorrection" type="documentCorrection" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "correctDocument", propOrder = {
    "documentCorrection",
    "operationId"
})
public class CorrectDocument {

    // No XmlElement annotations, so both elements are optional and a null field is left out of the
    // request. The order comes from propOrder.
    protected DocumentCorrection documentCorrection;
    // Sent beside the correction as its own element. This class does not fill in or check the
    // value.
    protected String operationId;

    /**
     * Gets the value of the documentCorrection property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentCorrection }
     *     
     */
    public DocumentCorrection getDocumentCorrection() {
        return documentCorrection;
    }

    /**
     * Sets the value of the documentCorrection property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentCorrection }
     *     
     */
    public void setDocumentCorrection(DocumentCorrection value) {
        this.documentCorrection = value;
    }

    /**
     * Gets the value of the operationId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOperationId() {
        return operationId;
    }

    /**
     * Sets the value of the operationId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOperationId(String value) {
        this.operationId = value;
    }

}
