/*
 * Holds a reference to another document by number and position, with document_position_id beside
 * them.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class PowiazanyDokument extends BaseImportEntity {
	
	private String numer;
	private Long lp;
	private Long document_position_id;
	
	public Long getLp() {
		return lp;
	}

	public void setLp(Long lp) {
		this.lp = lp;
	}

	/**
	 * Second setter for lp; this and setLp write the same field, so whichever runs last wins.
	 * setNumber below does the same for numer.
	 */
	public void setPosition_number(Long lp){
		this.lp = lp;
	}
	
	public String getNumer() {
		return numer;
	}

	public void setNumer(String numer) {
		this.numer = numer;
	}
	
	public void setNumber(String number){
		this.numer = number;
	}

	public Long getDocument_position_id() {
		return document_position_id;
	}

	public void setDocument_position_id(Long document_position_id) {
		this.document_position_id = document_position_id;
	}

	@Override
	public void clear() {
		numer = null;
		lp = null;
		document_position_id = null;
	}
}
