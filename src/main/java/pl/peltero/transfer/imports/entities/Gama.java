/*
 * Carries one Gama import record in four nullable fields, filled by setters and reset to null by
 * clear() so one instance can be refilled per record.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Gama extends BaseImportEntity {
	public Gama() {
	}
	private String guid;
	private String dostawcaguid;
	private String snazwa;
	private Boolean baktywna;
	
	/**
	 * Nulls all four fields, matching a freshly built instance.
	 */
	@Override
	public void clear() {
		guid = null;
		dostawcaguid = null;
		snazwa = null;
		baktywna = null;
	}

	public String getGuid() {
		return guid;
	}

	public String getDostawcaguid() {
		return dostawcaguid;
	}

	public String getSnazwa() {
		return snazwa;
	}

	public Boolean getBaktywna() {
		return baktywna;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setDostawcaguid(String dostawcaguid) {
		this.dostawcaguid = dostawcaguid;
	}

	public void setSnazwa(String snazwa) {
		this.snazwa = snazwa;
	}

	public void setBaktywna(Boolean baktywna) {
		this.baktywna = baktywna;
	}
	

}
