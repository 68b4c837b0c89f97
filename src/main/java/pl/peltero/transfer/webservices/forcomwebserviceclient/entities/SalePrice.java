package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for salePrice complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="salePrice">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="sapSaleMeasureUnitCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="grossSalePrice" type="{http://www.w3.org/2001/XMLSchema}double" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "salePrice", propOrder = { "sapSaleMeasureUnitCode", "grossSalePrice" })
@XmlSeeAlso({ SaleCondition.class })
public class SalePrice extends BaseEntity {

	// @XmlSeeAlso registers SaleCondition with the JAXB context. A SaleCondition held in a
	// SalePrice reference can then be written as its subtype and read back as one. A null unit
	// code is omitted.
	@XmlElement(required = true)
	protected String sapSaleMeasureUnitCode;
	// Unlike the unit code, grossSalePrice is nillable, so a null price is sent as an explicit nil
	// element.
	@XmlElement(required = true, type = Double.class, nillable = true)
	protected Double grossSalePrice;

	/**
	 * @return the sapSaleMeasureUnitCode possible object is {@link String }
	 */
	public String getSapSaleMeasureUnitCode() {
		return sapSaleMeasureUnitCode;
	}

	/**
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSapSaleMeasureUnitCode(String value) {
		this.sapSaleMeasureUnitCode = value;
	}

	/**
	 * @return the grossSalePrice possible object is {@link Double }
	 */
	public Double getGrossSalePrice() {
		return grossSalePrice;
	}

	/**
	 * @param value
	 *            allowed object is {@link Double }
	 */
	public void setGrossSalePrice(Double value) {
		this.grossSalePrice = value;
	}

}
