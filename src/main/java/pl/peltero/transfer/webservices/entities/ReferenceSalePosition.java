/*
 * One reference-sale entry for a product, bound from XML. The class overrides nothing, so its only
 * check is the inherited BaseEntity.validate, which ReferenceSale calls for each entry.
 */
package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class ReferenceSalePosition extends BaseEntity {

	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private ReferenceSaleType saleType;

	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private String productIndex;

	@EntityValidation(notNull = true, minVal = 1)
	@XmlElement(required = true, nillable = true)
	private Integer salePeriodLength;

	/**
	 * The declared bounds allow three decimal places, from 0.001 to 99,999.999, so a zero quantity
	 * falls below the declared minimum.
	 */
	@EntityValidation(notNull = true, minVal = 0.001, maxVal = 99_999.999)
	@XmlElement(required = true, nillable = true)
	private Double quantity;

	public ReferenceSaleType getSaleType() {
		return saleType;
	}

	public String getProductIndex() {
		return productIndex;
	}

	public Integer getSalePeriodLength() {
		return salePeriodLength;
	}

	public Double getQuantity() {
		return quantity;
	}

}
