package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for promotionProductGroup complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="promotionProductGroup">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="productGroupId" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/>
 *         &lt;element name="products" type="promotionProduct" maxOccurs="unbounded" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "promotionProductGroup", propOrder = { "productGroupId", "products" })
public class PromotionProductGroup extends BaseEntity {

	// productGroupId is always emitted, and a null is written as nil. The products elements
	// therefore always follow it in the same position.
	@XmlElement(nillable = true, required = true)
	protected String productGroupId;
	@XmlElement(nillable = true, required = true)
	protected List<PromotionProduct> products;

	/**
	 * @return the productGroupId possible object is {@link String }
	 */
	public String getProductGroupId() {
		return productGroupId;
	}

	/**
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setProductGroupId(String value) {
		this.productGroupId = value;
	}

	/**
	 * @return the live list of {@link PromotionProduct }, created empty when not yet set
	 */
	public List<PromotionProduct> getProducts() {
		// Products are changed only through this live list, since there is no setter. A null field
		// is replaced by an empty list on first access, so the result is never null.
		if (products == null) {
			products = new ArrayList<PromotionProduct>();
		}
		return this.products;
	}

}
