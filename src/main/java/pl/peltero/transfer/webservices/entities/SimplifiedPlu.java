/*
 * A PLU code paired with a measure unit and an optional quantity. validate runs the inherited
 * annotation checks, then requires a non-empty PLU and a measure unit. A failure is reported with
 * an InvalidDataException whose message is prefixed with the class name rather than carrying the
 * entity.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.tools.StringTools;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class SimplifiedPlu extends BaseEntity {
	@EntityValidation(notNull = true, minVal = 1, maxVal = 100)
	@XmlElement(required = true, nillable = false)
	private String plu;

	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private Integer measureUnit;
	
	/**
	 * There is no XmlElement annotation, but field access still binds this as an optional element.
	 * Unlike plu and measureUnit, no notNull is given, so only the bounds are declared.
	 */
	@EntityValidation(minVal = 0, maxVal = 999_999.999)
	private Double quantity;
	
	@Override
	public void validate() throws SQLException {
		super.validate();
		
		validatePluAndMeasureUnit();
	}
	
	private void validatePluAndMeasureUnit() {
		// StringTools.isNullOrEmpty rejects both a missing code and an empty one, and this check
		// runs before the measure-unit check.
		if (StringTools.isNullOrEmpty(getPlu()))
			throw new InvalidDataException("[SimplifiedPlu] Wymagane jest podanie kodu EAN");
		if (getMeasureUnit() == null)
			throw new InvalidDataException("[SimplifiedPlu] Wymagane jest jednostki miary");
	}

	public String getPlu() {
		return plu;
	}

	public void setPlu(String plu){
		this.plu = plu;
	}

	public Integer getMeasureUnit() {
		return measureUnit;
	}

	public void setMeasureUnit(Integer measureUnit) {
		this.measureUnit = measureUnit;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

}
