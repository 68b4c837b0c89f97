/*
 * Holds one line of a receipt as bound from XML by JAXB. Each field carries both its XML binding
 * and the bounds that the inherited annotation-driven check in BaseEntity works from. Values
 * arrive through field binding and leave through getters. There are no setters, so other code can
 * only read the object once it is unmarshalled. validate runs the inherited checks first, then the
 * vat-rate check, then the measure-unit check.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.tools.NotImplementedException;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * Field access lets JAXB fill the private fields directly, which is why the class needs no
 * setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ReceiptPosition extends BaseEntity {

	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private Integer positionNumber;

	@EntityValidation(notNull = true, minVal = 1, maxVal = 15)
	@XmlElement(required = true, nillable = false)
	private String productIndex;

	/**
	 * This is the only field here declared with notNull = false and nillable = true, so an
	 * explicit nil element is accepted for it.
	 */
	@EntityValidation(notNull = false, maxVal = 100)
	@XmlElement(required = true, nillable = true)
	private String pluCode;

	@EntityValidation(notNull = true, maxVal = 99)
	@XmlElement(required = true, nillable = false)
	private Integer vatRateId;

	/**
	 * Quantity may be negative, down to -9,999.99, whereas grossSalePrice has a lower bound of 0.
	 */
	@EntityValidation(notNull = true, minVal = -9_999.99, maxVal = +9_999.99)
	@XmlElement(required = true, nillable = false)
	private Double quantity;

	@EntityValidation(notNull = true, minVal = 0, maxVal = 999_999.99)
	@XmlElement(required = true, nillable = false)
	private Double grossSalePrice;

	@EntityValidation(notNull = true, minVal = -999_999.99, maxVal = +999_999.99)
	@XmlElement(required = true, nillable = false)
	private Double positionValue;

	@EntityValidation(notNull = true, minVal = -999_999.99, maxVal = +999_999.99)
	@XmlElement(required = true, nillable = false)
	private Double rebateValue;
	
	@EntityValidation(notNull = true, maxVal = 99)
	@XmlElement(required = true, nillable = false)
	private Integer measureUnitId;

	@Override
	public void validate() throws SQLException {
		super.validate();
		validateVatRate();
		validateMeasureUnit();
	}

	private void validateVatRate() {
		throw new NotImplementedException();
	}

	private void validateMeasureUnit() {
		throw new NotImplementedException();
	}
	
	public Integer getPositionNumber() {
		return positionNumber;
	}

	public String getProductIndex() {
		return productIndex;
	}

	public String getPluCode() {
		return pluCode;
	}

	public Integer getVatRateId() {
		return vatRateId;
	}

	public Double getQuantity() {
		return quantity;
	}

	public Double getGrossSalePrice() {
		return grossSalePrice;
	}

	public Double getPositionValue() {
		return positionValue;
	}

	public Double getRebateValue() {
		return rebateValue;
	}

	public Integer getMeasureUnitId() {
		return measureUnitId;
	}
}
