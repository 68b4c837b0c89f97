package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for validationResult complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="validationResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="status" type="validationStatus" minOccurs="0"/>
 *         &lt;element name="unlistedProductIndexes" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validationResult", propOrder = {
	"status",
	"unlistedProductIndexes"
})
public class ValidationResult {

	// Marshalled as the enum constant's name in text form, for example VALIDATE_ERROR. The field
	// is null when the element is absent.
	@XmlSchemaType(name = "string")
	protected ValidationStatus status;
	// Null entries are allowed and are written as xsi:nil elements.
	@XmlElement(nillable = true)
	protected List<String> unlistedProductIndexes;

	/**
	 * Gets the value of the status property.
	 *
	 * @return
	 *     possible object is
	 *     {@link ValidationStatus }
	 */
	public ValidationStatus getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link ValidationStatus }
	 */
	public void setStatus(ValidationStatus value) {
		this.status = value;
	}

	/**
	 * Gets the value of the unlistedProductIndexes property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the unlistedProductIndexes property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getUnlistedProductIndexes().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 *
	 *
	 */
	public List<String> getUnlistedProductIndexes() {
		// This getter never returns null, even when the response listed no indexes. An empty
		// result therefore does not tell "none reported" apart from "element missing". The list
		// returned is the stored one.
		if (unlistedProductIndexes == null) {
			unlistedProductIndexes = new ArrayList<String>();
		}
		return this.unlistedProductIndexes;
	}

}
