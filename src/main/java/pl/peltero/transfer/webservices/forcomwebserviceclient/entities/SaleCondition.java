package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for saleCondition complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="saleCondition">
 *   &lt;complexContent>
 *     &lt;extension base="salePrice">
 *       &lt;sequence>
 *         &lt;element name="beginDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="endDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "saleCondition", propOrder = { "beginDate", "endDate" })
public class SaleCondition extends SalePrice {

	// These elements come after the inherited SalePrice elements, because the base type's sequence
	// is written first. Both dates are required but not nillable, so a null date is omitted rather
	// than sent as nil.
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar beginDate;
	// Like beginDate, endDate is written in xs:dateTime form. The setters accept any pair of
	// dates, and their order is not enforced in this class.
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar endDate;

	/**
	 * @return the beginDate possible object is {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getBeginDate() {
		return beginDate;
	}

	/**
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 */
	public void setBeginDate(XMLGregorianCalendar value) {
		this.beginDate = value;
	}

	/**
	 * @return the endDate possible object is {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getEndDate() {
		return endDate;
	}

	/**
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 */
	public void setEndDate(XMLGregorianCalendar value) {
		this.endDate = value;
	}

}
