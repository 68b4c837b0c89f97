package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for storeProduct complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="storeProduct">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="product" type="product" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "storeProduct", propOrder = {
	"product",
	"operationId"
})
public class StoreProduct {

	// Not derived from BaseEntity, so only these two elements are written, in propOrder sequence.
	// Both are optional: a null product or operationId leaves its element out. A non-null Product
	// is marshalled inline as a whole.
	protected Product product;
	protected String operationId;

	/**
	 * Gets the value of the product property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Product }
	 */
	public Product getProduct() {
		return product;
	}

	/**
	 * Sets the value of the product property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Product }
	 */
	public void setProduct(Product value) {
		this.product = value;
	}

	/**
	 * Gets the value of the operationId property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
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
	 */
	public void setOperationId(String value) {
		this.operationId = value;
	}

}
