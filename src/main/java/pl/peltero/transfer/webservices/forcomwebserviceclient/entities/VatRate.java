package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for vatRate complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="vatRate">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="vatRateId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="sapVatRateCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="beginDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="endDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vatRate", propOrder = {
	"vatRateId",
	"sapVatRateCode",
	"beginDate",
	"endDate"
})
public class VatRate extends BaseEntity {

	// vatRateId is an Integer here but a primitive int in SimplifiedProduct. A rate may therefore
	// lack an id, while a product always carries one, reading 0 when the element is absent.
	protected Integer vatRateId;
	protected String sapVatRateCode;
	// beginDate and endDate are required xsd:dateTime values. The setters accept null, do not
	// compare the two dates, and keep each date's own time zone offset.
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar beginDate;
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar endDate;

	/**
	 * Gets the value of the vatRateId property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getVatRateId() {
		return vatRateId;
	}

	/**
	 * Sets the value of the vatRateId property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setVatRateId(Integer value) {
		this.vatRateId = value;
	}

	/**
	 * Gets the value of the sapVatRateCode property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getSapVatRateCode() {
		return sapVatRateCode;
	}

	/**
	 * Sets the value of the sapVatRateCode property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setSapVatRateCode(String value) {
		this.sapVatRateCode = value;
	}

	/**
	 * Gets the value of the beginDate property.
	 *
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getBeginDate() {
		return beginDate;
	}

	/**
	 * Sets the value of the beginDate property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 */
	public void setBeginDate(XMLGregorianCalendar value) {
		this.beginDate = value;
	}

	/**
	 * Gets the value of the endDate property.
	 *
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getEndDate() {
		return endDate;
	}

	/**
	 * Sets the value of the endDate property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 */
	public void setEndDate(XMLGregorianCalendar value) {
		this.endDate = value;
	}

}
