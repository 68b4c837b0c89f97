/*
 * Holds a name, a guid and an active flag, all nullable and reset to null by clear().
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class PoziomNarzutu extends BaseImportEntity {

	/**
	 * Fields have no access modifier, so classes in this package can read and write them directly,
	 * bypassing the accessors.
	 */
	String snazwa;
	String guid;
	Boolean baktywny;

	@Override
	public void clear() {
		snazwa = null;
	    baktywny = null;
	    guid = null;
	}
	
	public String getGuid(){
		return this.guid;
	}
	public String getSnazwa(){
		return this.snazwa;
	}
	public void setGuid(String guid){
		this.guid = guid;
	}
	public void setSnazwa(String snazwa){
		this.snazwa = snazwa;
	}
	
	public Boolean getBaktywny(){
		return this.baktywny;
	}

	public void setBaktywny(Boolean baktywny){
		this.baktywny = baktywny;
	}

}
