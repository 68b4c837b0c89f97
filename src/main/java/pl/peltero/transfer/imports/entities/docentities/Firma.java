/*
 * Identifies a party by guid, a numeric reference and a tax number whose meaning depends on typ.
 * All four fields are nullable and are set and read without checks, and clear() resets them to
 * null.
 */
package pl.peltero.transfer.imports.entities.docentities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Firma extends BaseImportEntity {

	private String guid;
	private Integer typ; /* 1- firma, 2- urząd skarbowy, 3- magazyn     */
	private String tin; /* tin lub nr urzędy skarbowego , w zależności od typ */
	private Long ref;

	@Override
	public void clear() {
		guid = null;
		typ = null;
		tin = null;
		ref = null;
	}

	public String getGuid() {
		return guid;
	}
	public Integer getTyp() {
		return typ;
	}
	public String getTin() {
		return tin;
	}
	public Long getRef() {
		return ref;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setTyp(Integer typ) {
		this.typ = typ;
	}
	public void setTin(String tin) {
		this.tin = tin;
	}
	public void setRef(Long ref) {
		this.ref = ref;
	}

}
