package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for simplifiedPlu complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="simplifiedPlu">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="plu" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="measureUnit" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="quantity" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "simplifiedPlu", propOrder = { "plu", "measureUnit", "quantity" })
public class SimplifiedPlu extends BaseEntity {

	// plu is required but not nillable, so a null plu is omitted rather than sent as nil.
	@XmlElement(required = true)
	protected String plu;
	// measureUnit is a primitive int, so it can never be absent or nil. An unset value is written
	// as 0.
	protected int measureUnit;
	// With no annotation, quantity is optional. A null drops the element instead of sending nil,
	// while 0.0 is written as a value.
	protected Double quantity;

	/**
	 * @return the plu possible object is {@link String }
	 */
	public String getPlu() {
		return plu;
	}

	/**
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setPlu(String value) {
		this.plu = value;
	}

	/**
	 * @return the measureUnit
	 */
	public int getMeasureUnit() {
		return measureUnit;
	}

	/**
	 * @param value
	 *            the measureUnit
	 */
	public void setMeasureUnit(int value) {
		this.measureUnit = value;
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
