/*
 * Holds one status change of a record identified by ltowarref and sartindex, with its change date
 * and Integer status and deleted values, all nullable and cleared together.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class StatusChange extends BaseImportEntity {
	private Long ltowarref;
	private String sartindex;
	private Date changedate;
	private Integer status;
	/**
	 * An Integer like ReturnReason's bdeleted, not a Boolean; null means no value was given.
	 */
	private Integer deleted;

	@Override
	public void clear() {
		ltowarref = null;
		sartindex = null;
		changedate = null;
		status = null;
		deleted = null;
	}

	public Long getLtowarref() {
		return ltowarref;
	}

	public void setLtowarref(Long ltowarref) {
		this.ltowarref = ltowarref;
	}

	public String getSartindex() {
		return sartindex;
	}

	public void setSartindex(String sartindex) {
		this.sartindex = sartindex;
	}

	public Date getChangedate() {
		return changedate;
	}

	public void setChangedate(Date date) {
		changedate = date;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
}
