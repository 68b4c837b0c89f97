/*
 * Holds one fiscal import record in nine nullable fields filled by setters and read by getters;
 * clear() sets them all back to null so an instance can be refilled for the next record.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Fiscal extends BaseImportEntity {

	/**
	 * Leaves every field null; values arrive only through the setters.
	 */
	public Fiscal() {
	}
	
	/**
	 * Every field is a wrapper type, so null marks a value never set or cleared, and getters
	 * return that null as is.
	 */
	private Integer cashregisterno;
	private String fiscalmodulename;
	private Date fiscaldate;
	private Double taxablevalue;
	private Double vatvalue;
	private Integer vatrateid;
	private Integer closedayperformed;
	private Integer closedayleft;
	private Date closedayexecutiontime;
	

	/**
	 * Resets all nine fields, giving the same state the constructor leaves.
	 */
	public void clear() {
		cashregisterno = null;
		fiscalmodulename = null;
		fiscaldate = null;
		taxablevalue = null;
		vatvalue = null;
		vatrateid = null;
		closedayperformed = null;
		closedayleft = null;
		closedayexecutiontime = null;
	}

	public Integer getCashregisterno() {
		return cashregisterno;
	}

	public String getFiscalmodulename() {
		return fiscalmodulename;
	}

	public Date getFiscaldate() {
		return fiscaldate;
	}

	public Double getTaxablevalue() {
		return taxablevalue;
	}

	public Double getVatvalue() {
		return vatvalue;
	}

	public Integer getVatrateid() {
		return vatrateid;
	}

	public Integer getClosedayperformed() {
		return closedayperformed;
	}

	public Integer getClosedayleft() {
		return closedayleft;
	}

	public Date getClosedayexecutiontime() {
		return closedayexecutiontime;
	}

	public void setCashregisterno(Integer cashregisterno) {
		this.cashregisterno = cashregisterno;
	}

	public void setFiscalmodulename(String fiscalmodulename) {
		this.fiscalmodulename = fiscalmodulename;
	}

	/**
	 * Keeps the caller's Date reference rather than a copy, so later changes to that Date show
	 * here; setClosedayexecutiontime works the same way.
	 */
	public void setFiscaldate(Date fiscaldate) {
		this.fiscaldate = fiscaldate;
	}

	public void setTaxablevalue(Double taxablevalue) {
		this.taxablevalue = taxablevalue;
	}

	public void setVatvalue(Double vatvalue) {
		this.vatvalue = vatvalue;
	}

	public void setVatrateid(Integer vatrateid) {
		this.vatrateid = vatrateid;
	}

	public void setClosedayperformed(Integer closedayperformed) {
		this.closedayperformed = closedayperformed;
	}

	public void setClosedayleft(Integer closedayleft) {
		this.closedayleft = closedayleft;
	}

	public void setClosedayexecutiontime(Date closedayexecutiontime) {
		this.closedayexecutiontime = closedayexecutiontime;
	}

}
