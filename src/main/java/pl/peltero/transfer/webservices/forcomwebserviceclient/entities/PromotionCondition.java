package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for promotionCondition complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="promotionCondition">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="productGroupId" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/>
 *         &lt;element name="productIndex" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/>
 *         &lt;element name="requiredQuantity" type="{http://www.w3.org/2001/XMLSchema}double" nillable="true"/>
 *         &lt;element name="requiredValue" type="{http://www.w3.org/2001/XMLSchema}double" nillable="true"/>
 *         &lt;element name="valueOffset" type="{http://www.w3.org/2001/XMLSchema}double" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "promotionCondition", propOrder = { "productGroupId", "productIndex", "requiredQuantity", "requiredValue", "valueOffset" })
public class PromotionCondition extends BaseEntity {

	// Every field here is required and nillable, so all five elements are always written, in
	// propOrder order. A null value goes out as an element marked xsi:nil rather than being left
	// out.
	@XmlElement(nillable = true, required = true)
	protected String productGroupId;
	@XmlElement(nillable = true, required = true)
	protected String productIndex;
	// The explicit Double type keeps the boxed wrapper, so null can mean "no required quantity"
	// while 0.0 stays a real value.
	@XmlElement(required = true, type = Double.class, nillable = true)
	protected Double requiredQuantity;
	// requiredValue follows the same rule: null is sent as nil, never as 0.0.
	@XmlElement(required = true, type = Double.class, nillable = true)
	protected Double requiredValue;
	// valueOffset is the same: null is written as nil, and only a non-null Double carries a
	// number.
	@XmlElement(required = true, type = Double.class, nillable = true)
	protected Double valueOffset;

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

	/**
	 * @return the requiredQuantity possible object is {@link Double }
	 */
	public Double getRequiredQuantity() {
		return requiredQuantity;
	}

	/**
	 * @param value
	 *            allowed object is {@link Double }
	 */
	public void setRequiredQuantity(Double value) {
		this.requiredQuantity = value;
	}

	/**
	 * @return the requiredValue possible object is {@link Double }
	 */
	public Double getRequiredValue() {
		return requiredValue;
	}

	/**
	 * @param value
	 *            allowed object is {@link Double }
	 */
	public void setRequiredValue(Double value) {
		this.requiredValue = value;
	}

	/**
	 * @return the valueOffset possible object is {@link Double }
	 */
	public Double getValueOffset() {
		return valueOffset;
	}

	/**
	 * @param value
	 *            allowed object is {@link Double }
	 */
	public void setValueOffset(Double value) {
		this.valueOffset = value;
	}

}
