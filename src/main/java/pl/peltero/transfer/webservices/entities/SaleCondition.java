/*
 * Extends a sale price with a validity period. validate runs the price checks first, then
 * normalizes both dates through DateTime.trimDate, then rejects a period whose begin date is later
 * than its end date.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class SaleCondition extends SalePrice {

	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private Date beginDate;

	@EntityValidation(notNull = true)
	@XmlElement(required = true, nillable = false)
	private Date endDate;

	@Override
	public void validate() throws SQLException {
		super.validate();

		// The normalized dates are written back into the fields, so after validate the getters
		// return the trimmed values rather than the bound ones.
		beginDate = DateTime.trimDate(beginDate);
		endDate = DateTime.trimDate(endDate);

		// Equal begin and end dates pass, because after is strict.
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

}
