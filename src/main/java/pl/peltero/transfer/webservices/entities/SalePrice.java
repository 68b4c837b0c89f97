/*
 * A sale price tied to a measure-unit code, bound from XML. Besides the inherited annotation
 * checks, validate tests that the code is not blank. SaleCondition builds on this class and runs
 * this check before its own.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class SalePrice extends BaseEntity {

	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private String sapSaleMeasureUnitCode;

	@EntityValidation(notNull = true, minVal = 0.01, maxVal = 9_999.99)
	@XmlElement(required = true, nillable = true)
	private Double grossSalePrice;

	@Override
	public void validate() throws SQLException {
		super.validate();

		// Trimming first rejects whitespace-only codes as well: "  " trims to "", its length is 0,
		// and InvalidDataException is raised naming this entity.
		if (sapSaleMeasureUnitCode.trim().length() == 0)
			throw new InvalidDataException(this,
					"Brak wymaganej wartości pola sapSaleMeasureUnitCode");
	}

	public String getSapSaleMeasureUnitCode() {
		return sapSaleMeasureUnitCode;
	}

	public void setSapSaleMeasureUnitCode(String sapSaleMeasureUnitCode) {
		this.sapSaleMeasureUnitCode = sapSaleMeasureUnitCode;
	}

	public Double getGrossSalePrice() {
		return grossSalePrice;
	}

	public void setGrossSalePrice(Double grossSalePrice) {
		this.grossSalePrice = grossSalePrice;
	}
}
