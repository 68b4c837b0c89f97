package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

/**
 * Stawka VAT. 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class VatRate extends BaseEntity {
	/** Identyfikator stawki VAT. */
	private Integer vatRateId;
	
	/** Kod stawki VAT w systemie SAP. */
	private String sapVatRateCode;
	
	/** Data początku działania importowanej stawki VAT. */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = false, required = true)
	private Date beginDate;
	
	/** Data końca działania importowanej stawki VAT. */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = false, required = true)
	private Date endDate;
	
	/* (non-Javadoc)
	 * @see pl.peltero.transfer.webservices.entities.BaseEntity#validate()
	 */
	public void validate() throws SQLException {
		// Base checks run first, and any failure there stops validation before the checks below.
		super.validate();
		
		// Either the identifier or a non-empty SAP code is needed. An empty code counts as
		// missing.
		if (vatRateId == null && (sapVatRateCode == null || sapVatRateCode.length() == 0))
			throw new InvalidDataException(this, "Brak wymaganej wartości dla jednego z pól: vatRateId, sapVatRateCode");
		
		// Validation overwrites both dates with their trimmed values. The entity keeps them after
		// validate() returns, and the comparison below uses the trimmed form.
		beginDate = DateTime.trimDate(beginDate);
		endDate = DateTime.trimDate(endDate);
		
		// Only a begin strictly after the end is rejected, so equal dates pass.
		if (beginDate.after(endDate))
			throw new InvalidDataException(this, "Data rozpoczęcia jest późniejsza niż data zakończenia");
	}
	
	/**
	 * Pobiera identyfikator stawki VAT.
	 * @return identyfikator stawki VAT.
	 */
	public Integer getVatRateId() { return vatRateId; }
	/**
	 * Ustawia identyfikator stawki VAT.
	 * @param vatRateId nowy identyfikator stawki VAT.
	 */
	public void setVatRateId(Integer vatRateId) { this.vatRateId = vatRateId; }
	
	/**
	 * Pobiera kod SAP stawki VAT.
	 * @return kod SAP stawki VAT.
	 */
	public String getSapVatRateCode() { return sapVatRateCode; }
	/**
	 * Ustawia kod SAP stawki VAT.
	 * @param sapVatRateCode nowy kod SAP stawki VAT.
	 */
	public void setSapVatRateCode(String sapVatRateCode) { this.sapVatRateCode = sapVatRateCode; }
	
	/**
	 * Pobiera datę od kiedy obowiązuje stawka VAT.
	 * @return data od kiedy obowiązuje stawka VAT.
	 */
	public Date getBeginDate() { return beginDate; }
	/**
	 * Ustawia datę od kiedy obowiązuje stawka VAT
	 * @param beginDate nowa data od kiedy obowiązuje stawka VAT
	 */
	public void setBeginDate(Date beginDate) { this.beginDate = beginDate; }
	
	/**
	 * Pobiera datę do kiedy obowiązuje stawka VAT.
	 * @return data do kiedy obowiązuje stawka VAT.
	 */
	public Date getEndDate() { return endDate; }
	/**
	 * Ustawia datę do kiedy obowiązuje stawka VAT
	 * @param endDate nowa data do kiedy obowiązuje stawka VAT
	 */
	public void setEndDate(Date endDate) { this.endDate = endDate; }
}
