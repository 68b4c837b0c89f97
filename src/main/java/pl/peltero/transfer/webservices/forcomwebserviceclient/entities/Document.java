package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for document complex type. :
 * The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;complexType name="document">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="issuerGuid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="recipientGuid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="documentDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="documentType" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="documentSubType" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="documentNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="positions" type="documentPosition" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "document", propOrder = {
    "issuerGuid",
    "recipientGuid",
    "documentDate",
    "documentType",
    "documentSubType",
    "documentNumber",
    "positions"
})
public class Document
    extends BaseEntity
{

    // Required but not nillable, like recipientGuid. A null value leaves the element out rather
    // than writing nil.
    @XmlElement(required = true)
    protected String issuerGuid;
    // Written after issuerGuid, as propOrder requires. No format is checked here.
    @XmlElement(required = true)
    protected String recipientGuid;
    // Mapped to xsd:dateTime. XMLGregorianCalendar keeps only the fields and timezone the caller
    // set, and exactly those are written. A null date leaves the element out.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar documentDate;
    // Boxed so that the optional element can be absent: null leaves it out, while 0 is sent as 0.
    // The same holds for documentSubType.
    protected Integer documentType;
    protected Integer documentSubType;
    // Optional and not nillable, so a null number is left out of the XML.
    protected String documentNumber;
    // Optional repeated element. An empty list writes nothing, and a null entry inside the list is
    // written as a nil element.
    @XmlElement(nillable = true)
    protected List<DocumentPosition> positions;

    /**
     * Gets the value of the issuerGuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIssuerGuid() {
        return issuerGuid;
    }

    /**
     * Sets the value of the issuerGuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIssuerGuid(String value) {
        this.issuerGuid = value;
    }

    /**
     * Gets the value of the recipientGuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecipientGuid() {
        return recipientGuid;
    }

    /**
     * Sets the value of the recipientGuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecipientGuid(String value) {
        this.recipientGuid = value;
    }

    /**
     * Gets the value of the documentDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDocumentDate() {
        return documentDate;
    }

    /**
     * Sets the value of the documentDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDocumentDate(XMLGregorianCalendar value) {
        this.documentDate = value;
    }

    /**
     * Gets the value of the documentType property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDocumentType() {
        return documentType;
    }

    /**
     * Sets the value of the documentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDocumentType(Integer value) {
        this.documentType = value;
    }

    /**
     * Gets the value of the documentSubType property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDocumentSubType() {
        return documentSubType;
    }

    /**
     * Sets the value of the documentSubType property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDocumentSubType(Integer value) {
        this.documentSubType = value;
    }

    /**
     * Gets the value of the documentNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocumentNumber() {
        return documentNumber;
    }

    /**
     * Sets the value of the documentNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocumentNumber(String value) {
        this.documentNumber = value;
    }

    /**
     * Gets the value of the positions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the positions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPositions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DocumentPosition }
     * 
     * 
     */
    public List<DocumentPosition> getPositions() {
        // Created on first call, so callers never get null and add positions to the returned list
        // directly. There is no setter.
        if (positions == null) {
            positions = new ArrayList<DocumentPosition>();
        }
        return this.positions;
    }

}
