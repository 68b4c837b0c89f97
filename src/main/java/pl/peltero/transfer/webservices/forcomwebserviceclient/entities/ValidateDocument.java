package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for validateDocument complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="validateDocument">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="document" type="document" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validateDocument", propOrder = {
	"document"
})
public class ValidateDocument {

	// Its single child is optional: a null document is omitted, leaving an empty validateDocument
	// element. The class does not extend BaseEntity, so nothing else is written.
	protected Document document;

	/**
	 * Gets the value of the document property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Document }
	 */
	public Document getDocument() {
		return document;
	}

	/**
	 * Sets the value of the document property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Document }
	 */
	public void setDocument(Document value) {
		this.document = value;
	}

}
