/*
 * Holds one value record tied to an article index and a numeric group id. It carries a guid, a
 * date, and two Double amounts.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class CommissionValue extends BaseImportEntity {

	private String guid;
	private Date date;
	private Double commissionvalue;
	private Double salevalue;
	private String sartindex;
	/**
	 * A numeric id rather than an object reference, so whatever links the record to a group must
	 * resolve this value separately.
	 */
	private Long commissiongroupid;

	@Override
	public void clear() {
		// Nulls all six fields. The order of the assignments makes no difference.
		guid = null;
		date = null;
		commissionvalue = null;
		salevalue = null;
		commissiongroupid = null;
		sartindex = null;
	}

	public String getGuid() {
		return guid;
	}

	public Date getDate() {
		return date;
	}

	public Double getCommissionvalue() {
		return commissionvalue;
	}

	public Double getSalevalue() {
		return salevalue;
	}

	public String getSartindex() {
		return sartindex;
	}

	public Long getCommissiongroupid() {
		return commissiongroupid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setCommissionvalue(Double commissionvalue) {
		this.commissionvalue = commissionvalue;
	}

	public void setSalevalue(Double salevalue) {
		this.salevalue = salevalue;
	}

	public void setSartindex(String sartindex) {
		this.sartindex = sartindex;
	}

	public void setCommissiongroupid(Long commissiongroupid) {
		this.commissiongroupid= commissiongroupid;
	}

}
