package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for documentCancellation complex type. :
 * The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;complexType name="documentCancellation">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="storeNumber" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         &lt;element name="cancellationNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="cancelledDocumentNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "documentCancellation", propOrder = {
    "storeNumber",
    "cancellationNumber",
    "cancelledDocumentNumber"
})
public class DocumentCancellation
    extends BaseEntity
{

    // Required and nillable: always written, and a null storeNumber goes out as a nil element
    // instead of being dropped.
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer storeNumber;
    // Required but not nillable, unlike storeNumber. A null cancellation number is left out of the
    // XML rather than written as nil.
    @XmlElement(required = true)
    protected String cancellationNumber;
    // Written last, as fixed by propOrder. Like cancellationNumber, a null value drops the
    // element. This class does not check that the number refers to an existing document.
    @XmlElement(required = true)
    protected String cancelledDocumentNumber;

    /**
     * Gets the value of the storeNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getStoreNumber() {
        return storeNumber;
    }

    /**
     * Sets the value of the storeNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setStoreNumber(Integer value) {
        this.storeNumber = value;
    }

    /**
     * Gets the value of the cancellationNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCancellationNumber() {
        return cancellationNumber;
    }

    /**
     * Sets the value of the cancellationNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCancellationNumber(String value) {
        this.cancellationNumber = value;
    }

    /**
     * Gets the value of the cancelledDocumentNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCancelledDocumentNumber() {
        return cancelledDocumentNumber;
    }

    /**
     * Sets the value of the cancelledDocumentNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCancelledDocumentNumber(String value) {
        this.cancelledDocumentNumber = value;
    }

}
