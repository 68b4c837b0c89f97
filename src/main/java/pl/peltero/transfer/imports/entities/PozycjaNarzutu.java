/*
 * Holds a guid string, an active flag and a Double value dnarzut, each nullable; clear() resets
 * all three so the object matches a new one.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class PozycjaNarzutu extends BaseImportEntity{
	
    private String poziomnarzutuguid; 
    private Boolean baktywny;
    /**
     * Boxed, so null means never set; unboxing it while unset throws NullPointerException.
     */
    private Double dnarzut;

    @Override
	public void clear() {
	    poziomnarzutuguid = null;
		baktywny          = null;
		dnarzut           = null;
	}

	public String getPoziomnarzutuguid() {
		return poziomnarzutuguid;
	}
	public void setPoziomnarzutuguid(String poziomnarzutuguid) {
		this.poziomnarzutuguid = poziomnarzutuguid;
	}
	public Boolean getBaktywny() {
		return baktywny;
	}
	public void setBaktywny(Boolean baktywny) {
		this.baktywny = baktywny;
	}
	public Double getDnarzut() {
		return dnarzut;
	}
	public void setDnarzut(Double dnarzut) {
		this.dnarzut = dnarzut;
	}
	
	

}
