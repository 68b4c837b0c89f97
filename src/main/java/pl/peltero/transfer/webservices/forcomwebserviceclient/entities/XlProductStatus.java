package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xlProductStatus complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="xlProductStatus">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="productState" type="productState" minOccurs="0"/>
 *         &lt;element name="detailsMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xlProductStatus", propOrder = {
	"productState",
	"detailsMessage"
})
public class XlProductStatus {

	// Written as the enum's text form (xs:string). Both fields are optional, so either may be null
	// after unmarshalling, for example a message that has no state. The class does not extend
	// BaseEntity.
	@XmlSchemaType(name = "string")
	protected ProductState productState;
	protected String detailsMessage;

	/**
	 * Gets the value of the productState property.
	 *
	 * @return
	 *     possible object is
	 *     {@link ProductState }
	 */
	public ProductState getProductState() {
		return productState;
	}

	/**
	 * Sets the value of the productState property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link ProductState }
	 */
	public void setProductState(ProductState value) {
		this.productState = value;
	}

	/**
	 * Gets the value of the detailsMessage property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getDetailsMessage() {
		return detailsMessage;
	}

	/**
	 * Sets the value of the detailsMessage property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setDetailsMessage(String value) {
		this.detailsMessage = value;
	}

}
