package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for promotionProduct complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="promotionProduct">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="productIndex" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "promotionProduct", propOrder = { "productIndex" })
public class PromotionProduct extends BaseEntity {

	// The single productIndex element is required and nillable, so a product with no index still
	// appears as a nil element instead of vanishing from its group.
	@XmlElement(nillable = true, required = true)
	protected String productIndex;

	/**
	 * @return the productIndex possible object is {@link String }
	 */
	public String getProductIndex() {
		return productIndex;
	}

	/**
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setProductIndex(String value) {
		this.productIndex = value;
	}

}
