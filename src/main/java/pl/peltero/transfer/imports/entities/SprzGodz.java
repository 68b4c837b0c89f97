/*
 * Holds one entry of RaportSprzGodz's sprzedaz list: Integer ngodz, nklienci and ngoscie and a
 * Double dwartsprz, each null until set.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SprzGodz extends BaseImportEntity {

	private Integer ngodz;
	private Integer nklienci;
	private Double dwartsprz;
	private Integer ngoscie; 
	
	/**
	 * Nulls all four fields, the same state a fresh instance starts in.
	 */
	@Override
	public void clear() {
		ngodz = null;
		nklienci = null;
		dwartsprz = null;
		ngoscie = null;
	}

	public Integer getNgodz() {
		return ngodz;
	}

	public void setNgodz(Integer ngodz) {
		this.ngodz = ngodz;
	}

	public Integer getNklienci() {
		return nklienci;
	}

	public void setNklienci(Integer nklienci) {
		this.nklienci = nklienci;
	}

	public Double getDwartsprz() {
		return dwartsprz;
	}

	public void setDwartsprz(Double dwartsprz) {
		this.dwartsprz = dwartsprz;
	}

	public Integer getNgoscie() {
		return ngoscie;
	}

	public void setNgoscie(Integer ngoscie) {
		this.ngoscie = ngoscie;
	}
		
}
