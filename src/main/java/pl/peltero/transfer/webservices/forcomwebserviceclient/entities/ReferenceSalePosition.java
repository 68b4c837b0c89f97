package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for referenceSalePosition complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="referenceSalePosition">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="saleType" type="referenceSaleType"/>
 *         &lt;element name="productIndex" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="salePeriodLength" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         &lt;element name="quantity" type="{http://www.w3.org/2001/XMLSchema}double" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "referenceSalePosition", propOrder = { "saleType", "productIndex", "salePeriodLength", "quantity" })
public class ReferenceSalePosition extends BaseEntity {

	// The enum is written as its constant name, so saleType is always one of the three names in
	// ReferenceSaleType. A null saleType has no nil form, and the element is omitted.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected ReferenceSaleType saleType;
	// productIndex is required but not nillable. Unlike the two numeric fields below, a null is
	// dropped rather than sent as nil.
	@XmlElement(required = true)
	protected String productIndex;
	// Both numbers are boxed and nillable. A null means "not given" and is sent as nil, while 0
	// and 0.0 are real values.
	@XmlElement(type = Integer.class, nillable = true, required = true)
	protected Integer salePeriodLength;
	@XmlElement(required = true, type = Double.class, nillable = true)
	protected Double quantity;

	/**
	 * @return the saleType possible object is {@link ReferenceSaleType }
	 */
	public ReferenceSaleType getSaleType() {
		return saleType;
	}

	/**
	 * @param value
	 *            allowed object is {@link ReferenceSaleType }
	 */
	public void setSaleType(ReferenceSaleType value) {
		this.saleType = value;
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
	 * @return the salePeriodLength possible object is {@link Integer }
	 */
	public Integer getSalePeriodLength() {
		return salePeriodLength;
	}

	/**
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setSalePeriodLength(Integer value) {
		this.salePeriodLength = value;
	}

	/**
	 * @return the quantity possible object is {@link Double }
	 */
	public Double getQuantity() {
		return quantity;
	}

	/**
	 * @param value
	 *            allowed object is {@link Double }
	 */
	public void setQuantity(Double value) {
		this.quantity = value;
	}

}
