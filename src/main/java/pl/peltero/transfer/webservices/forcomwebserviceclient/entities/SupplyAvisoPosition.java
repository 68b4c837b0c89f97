package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for supplyAvisoPosition complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="supplyAvisoPosition">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="productIndex" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="quantity" type="{http://www.w3.org/2001/XMLSchema}double" nillable="true"/>
 *         &lt;element name="measureUnitId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="sapMeasureUnitCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="administrativePrice" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="transferPrice" type="{http://www.w3.org/2001/XMLSchema}double" nillable="true"/>
 *         &lt;element name="weightedMeanPrice" type="{http://www.w3.org/2001/XMLSchema}double" nillable="true"/>
 *         &lt;element name="orderNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="orderSource" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "supplyAvisoPosition", propOrder = {
	"productIndex",
	"quantity",
	"measureUnitId",
	"sapMeasureUnitCode",
	"administrativePrice",
	"transferPrice",
	"weightedMeanPrice",
	"orderNumber",
	"orderSource"
})
public class SupplyAvisoPosition extends BaseEntity {

	// productIndex and orderNumber are required but not nillable, so a null in either has no
	// schema-valid form. quantity, transferPrice, weightedMeanPrice and orderSource may instead be
	// sent as nil.
	@XmlElement(required = true)
	protected String productIndex;
	// This element is always written. A null quantity becomes an element with xsi:nil="true", so a
	// reader sees an explicit nil rather than a missing element or 0.
	@XmlElement(required = true, type = Double.class, nillable = true)
	protected Double quantity;
	// measureUnitId and sapMeasureUnitCode are separate optional fields; either, both or neither
	// may be set.
	protected Integer measureUnitId;
	protected String sapMeasureUnitCode;
	// Optional, so a null drops the element entirely. By contrast, transferPrice and
	// weightedMeanPrice below are always present and become nil when null.
	protected Double administrativePrice;
	@XmlElement(required = true, type = Double.class, nillable = true)
	protected Double transferPrice;
	@XmlElement(required = true, type = Double.class, nillable = true)
	protected Double weightedMeanPrice;
	@XmlElement(required = true)
	protected String orderNumber;
	// Written as nil when null, whereas orderNumber above has no nil form.
	@XmlElement(required = true, nillable = true)
	protected String orderSource;

	/**
	 * Gets the value of the productIndex property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getProductIndex() {
		return productIndex;
	}

	/**
	 * Sets the value of the productIndex property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setProductIndex(String value) {
		this.productIndex = value;
	}

	/**
	 * Gets the value of the quantity property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Double }
	 */
	public Double getQuantity() {
		return quantity;
	}

	/**
	 * Sets the value of the quantity property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Double }
	 */
	public void setQuantity(Double value) {
		this.quantity = value;
	}

	/**
	 * Gets the value of the measureUnitId property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 */
	public Integer getMeasureUnitId() {
		return measureUnitId;
	}

	/**
	 * Sets the value of the measureUnitId property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 */
	public void setMeasureUnitId(Integer value) {
		this.measureUnitId = value;
	}

	/**
	 * Gets the value of the sapMeasureUnitCode property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getSapMeasureUnitCode() {
		return sapMeasureUnitCode;
	}

	/**
	 * Sets the value of the sapMeasureUnitCode property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setSapMeasureUnitCode(String value) {
		this.sapMeasureUnitCode = value;
	}

	/**
	 * Gets the value of the administrativePrice property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Double }
	 */
	public Double getAdministrativePrice() {
		return administrativePrice;
	}

	/**
	 * Sets the value of the administrativePrice property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Double }
	 */
	public void setAdministrativePrice(Double value) {
		this.administrativePrice = value;
	}

	/**
	 * Gets the value of the transferPrice property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Double }
	 */
	public Double getTransferPrice() {
		return transferPrice;
	}

	/**
	 * Sets the value of the transferPrice property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Double }
	 */
	public void setTransferPrice(Double value) {
		this.transferPrice = value;
	}

	/**
	 * Gets the value of the weightedMeanPrice property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Double }
	 */
	public Double getWeightedMeanPrice() {
		return weightedMeanPrice;
	}

	/**
	 * Sets the value of the weightedMeanPrice property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Double }
	 */
	public void setWeightedMeanPrice(Double value) {
		this.weightedMeanPrice = value;
	}

	/**
	 * Gets the value of the orderNumber property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getOrderNumber() {
		return orderNumber;
	}

	/**
	 * Sets the value of the orderNumber property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setOrderNumber(String value) {
		this.orderNumber = value;
	}

	/**
	 * Gets the value of the orderSource property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getOrderSource() {
		return orderSource;
	}

	/**
	 * Sets the value of the orderSource property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setOrderSource(String value) {
		this.orderSource = value;
	}

}
