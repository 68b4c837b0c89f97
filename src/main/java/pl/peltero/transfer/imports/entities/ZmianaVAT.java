/*
 * Holds one imported record of ltowarref, sartindex, a Date, byvat and a deleted marker, all
 * nullable; clear() nulls all five so one instance can be reused per record.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ZmianaVAT extends BaseImportEntity {
	private Long ltowarref;
	private String sartindex;
	/**
	 * The setter and getter pass the mutable Date object through as is, so changing it outside
	 * also changes this entity.
	 */
	private Date ddata;
	private Integer byvat;
	private Integer deleted;

	@Override
	public void clear() {
		ltowarref = null;
		sartindex = null;
		ddata = null;
		byvat = null;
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

	public Date getDdata() {
		return ddata;
	}

	public void setDdata(Date ddata) {
		this.ddata = ddata;
	}

	public Integer getByvat() {
		return byvat;
	}

	public void setByvat(Integer byvat) {
		this.byvat = byvat;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
}
