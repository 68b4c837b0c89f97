/*
 * Holds one gross sale price with its validity period; ProductAssortment.validate calls validate
 * on each entry of its saleConditions list.
 */
package pl.peltero.transfer.webservices.entities.productassortment;

import java.sql.SQLException;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class SaleCondition extends BaseEntity {
	
	@EntityValidation(notNull=true)
	@XmlElement(required = true, nillable = false)
	private Date beginDate;
	
	@EntityValidation(notNull=true)
	@XmlElement(required = true, nillable = false)
	private Date endDate;
	
	/**
	 * The same 0.01 to 9999.99 range that ProductAssortment enforces for allowed sale prices.
	 */
	@EntityValidation(notNull=true, minVal=0.01, maxVal=9999.99)
	@XmlElement(required = true, nillable = false)
	private Double grossSalePrice;
	
	@Override
	public void validate() throws SQLException {
		super.validate();
		// The stored dates are replaced with the DateTime.trimDate results, so validation modifies
		// the object and later readers see the trimmed values.
		this.beginDate = DateTime.trimDate(this.beginDate);
		this.endDate = DateTime.trimDate(this.endDate);
		// Only a begin date after the end date fails; equal trimmed dates pass.
		if (beginDate.after(endDate))
			throw new InvalidDataException(this, "Data rozpoczęcia jest późniejsza niż data zakończenia");
	}
	
	public Date getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public Double getGrossSalePrice() {
		return grossSalePrice;
	}
	public void setGrossSalePrice(Double grossSalePrice) {
		this.grossSalePrice = grossSalePrice;
	}
}
