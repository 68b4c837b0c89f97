package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for purchaseCondition complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="purchaseCondition">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="supplier" type="contractor"/>
 *         &lt;element name="sapOrderMeasureUnitCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="orderToSaleMeasureUnitFactor" type="{http://www.w3.org/2001/XMLSchema}double" nillable="true"/>
 *         &lt;element name="supplierIndex" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "purchaseCondition", propOrder = { "supplier", "sapOrderMeasureUnitCode", "orderToSaleMeasureUnitFactor", "supplierIndex" })
public class PurchaseCondition extends BaseEntity {

	// supplier and sapOrderMeasureUnitCode are required but not nillable, so they have no nil
	// form. A null here is simply left out of the XML, and the message then lacks an element the
	// schema requires.
	@XmlElement(required = true)
	protected Contractor supplier;
	@XmlElement(required = true)
	protected String sapOrderMeasureUnitCode;
	// Unlike the two fields above, a null factor is written as an explicit nil element.
	@XmlElement(required = true, type = Double.class, nillable = true)
	protected Double orderToSaleMeasureUnitFactor;
	// With no annotation, supplierIndex is optional (minOccurs 0), and a null value drops the
	// element entirely.
	protected String supplierIndex;

	/**
	 * @return the supplier possible object is {@link Contractor }
	 */
	public Contractor getSupplier() {
		return supplier;
	}

	/**
	 * @param value
	 *            allowed object is {@link Contractor }
	 */
	public void setSupplier(Contractor value) {
		this.supplier = value;
	}

	/**
	 * @return the sapOrderMeasureUnitCode possible object is {@link String }
	 */
	public String getSapOrderMeasureUnitCode() {
		return sapOrderMeasureUnitCode;
	}

	/**
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSapOrderMeasureUnitCode(String value) {
		this.sapOrderMeasureUnitCode = value;
	}

	/**
	 * @return the orderToSaleMeasureUnitFactor possible object is {@link Double }
	 */
	public Double getOrderToSaleMeasureUnitFactor() {
		return orderToSaleMeasureUnitFactor;
	}

	/**
	 * @param value
	 *            allowed object is {@link Double }
	 */
	public void setOrderToSaleMeasureUnitFactor(Double value) {
		this.orderToSaleMeasureUnitFactor = value;
	}

	/**
	 * @return the supplierIndex possible object is {@link String }
	 */
	public String getSupplierIndex() {
		return supplierIndex;
	}

	/**
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSupplierIndex(String value) {
		this.supplierIndex = value;
	}

}
