/*
 * Holds one group record: guid, name, a start date, a Double value and an Integer number. All
 * fields are nullable and unset until assigned.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class CommisionGroup extends BaseImportEntity {

	private String guid;
	private String name;
	/**
	 * Keeps the caller's `Date` reference, so a later change to that `Date` object also changes
	 * this record.
	 */
	private Date datefrom;
	private Double commissionvalue;
	private Integer commissionnumber;

	@Override
	public void clear() {
		// Resets all five fields to null so the object can be refilled for the next imported
		// group.
		guid = null;
		name = null;
		datefrom = null;
		commissionvalue = null;
		commissionnumber = null;
	}

	public String getGuid() {
		return guid;
	}

	public String getName() {
		return name;
	}

	public Date getDatefrom() {
		return datefrom;
	}

	public Double getCommissionvalue() {
		return commissionvalue;
	}

	public Integer getCommissionnumber() {
		return commissionnumber;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDatefrom(Date datefrom) {
		this.datefrom = datefrom;
	}

	public void setCommissionvalue(Double commissionvalue) {
		this.commissionvalue = commissionvalue;
	}

	public void setCommissionnumber(Integer commissionnumber) {
		this.commissionnumber= commissionnumber;
	}

}
