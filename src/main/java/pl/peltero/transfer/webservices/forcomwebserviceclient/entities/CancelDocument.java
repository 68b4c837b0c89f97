package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cancelDocument complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="cancelDocument">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="documentCancellation" type="documentCancellation" minOccurs="0"/>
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
@XmlType(name = "cancelDocument", propOrder = {
    "documentCancellation",
    "operationId"
})
public class CancelDocument {

    // No XmlElement annotations here, so both elements are optional: a null field is simply left
    // out of the message. The element order comes from propOrder.
    protected DocumentCancellation documentCancellation;
    // Sent as a separate element beside the cancellation. This class neither fills it in nor
    // checks it.
    protected String operationId;

    /**
     * Gets the value of the documentCancellation property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentCancellation }
     *     
     */
    public DocumentCancellation getDocumentCancellation() {
        return documentCancellation;
    }

    /**
     * Sets the value of the documentCancellation property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentCancellation }
     *     
     */
    public void setDocumentCancellation(DocumentCancellation value) {
        this.documentCancellation = value;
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
