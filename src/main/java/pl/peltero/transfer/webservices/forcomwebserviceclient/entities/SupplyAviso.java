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
 * <p>Java class for supplyAviso complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="supplyAviso">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="avisoNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="storeNumber" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         &lt;element name="supplierShortName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="documentDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="deliveryDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="positions" type="supplyAvisoPosition" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "supplyAviso", propOrder = {
	"avisoNumber",
	"storeNumber",
	"supplierShortName",
	"documentDate",
	"deliveryDate",
	"positions"
})
public class SupplyAviso extends BaseEntity {

	// Elements inherited from BaseEntity come first, then these in propOrder sequence. Every field
	// must stay listed there, or JAXBContext creation fails.
	@XmlElement(required = true)
	protected String avisoNumber;
	// Required and nillable, so the element is always written. A null store number becomes an
	// element marked xsi:nil="true" instead of being dropped. type = Integer.class binds it as
	// xsd:int.
	@XmlElement(required = true, type = Integer.class, nillable = true)
	protected Integer storeNumber;
	@XmlElement(required = true)
	protected String supplierShortName;
	// documentDate and deliveryDate are required xsd:dateTime values. Their setters accept null,
	// and any time zone offset is kept as part of each value.
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar documentDate;
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar deliveryDate;
	// A null entry in the list is written as an xsi:nil element rather than skipped; an empty list
	// writes no positions.
	@XmlElement(nillable = true)
	protected List<SupplyAvisoPosition> positions;

	/**
	 * Gets the value of the avisoNumber property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getAvisoNumber() {
		return avisoNumber;
	}

	/**
	 * Sets the value of the avisoNumber property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setAvisoNumber(String value) {
		this.avisoNumber = value;
	}

	/**
	 * Gets the value of the storeNumber property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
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
	 */
	public void setStoreNumber(Integer value) {
		this.storeNumber = value;
	}

	/**
	 * Gets the value of the supplierShortName property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getSupplierShortName() {
		return supplierShortName;
	}

	/**
	 * Sets the value of the supplierShortName property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setSupplierShortName(String value) {
		this.supplierShortName = value;
	}

	/**
	 * Gets the value of the documentDate property.
	 *
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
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
	 */
	public void setDocumentDate(XMLGregorianCalendar value) {
		this.documentDate = value;
	}

	/**
	 * Gets the value of the deliveryDate property.
	 *
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * Sets the value of the deliveryDate property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 */
	public void setDeliveryDate(XMLGregorianCalendar value) {
		this.deliveryDate = value;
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
	 * {@link SupplyAvisoPosition }
	 *
	 *
	 */
	public List<SupplyAvisoPosition> getPositions() {
		// This getter never returns null, and the list it returns is the stored one, so changes to
		// it are marshalled. When an aviso arrives without positions, the field stays null until
		// this getter is called.
		if (positions == null) {
			positions = new ArrayList<SupplyAvisoPosition>();
		}
		return this.positions;
	}

}
