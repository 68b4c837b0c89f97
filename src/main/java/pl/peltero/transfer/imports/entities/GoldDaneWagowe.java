/*
 * Holds one GoldDaneWagowe import record in six nullable fields; the constructor and clear() both
 * null every field, so a new instance and a cleared one are in the same state before the setters
 * refill it.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class GoldDaneWagowe extends BaseImportEntity {

	/**
	 * Puts every field in the same null state that clear() produces.
	 */
	public GoldDaneWagowe() {
		sartindex = null;
		bwagowy = null;
		nwagasekcja = null;
		nwagaplu = null;
		nokresprzydatnosci = null;
		ssklad = null;
	}
	
	@Override
	public void clear() {
		sartindex = null;
		bwagowy = null;
		nwagasekcja = null;
		nwagaplu = null;
		nokresprzydatnosci = null;
		ssklad = null;
	}
	
	/**
	 * Fields are declared after the methods that use them; Java allows this, since field order
	 * inside a class does not limit access from methods.
	 */
	private String sartindex;
	private Boolean bwagowy;
	private Integer nwagasekcja;
	private Integer nwagaplu;
	private Integer nokresprzydatnosci;
	private String ssklad;
	
	
	
	public String getSartindex() {
		return sartindex;
	}

	public Boolean getBwagowy() {
		return bwagowy;
	}

	public Integer getNwagasekcja() {
		return nwagasekcja;
	}

	public Integer getNwagaplu() {
		return nwagaplu;
	}

	public Integer getNokresprzydatnosci() {
		return nokresprzydatnosci;
	}

	public String getSsklad() {
		return ssklad;
	}

	public void setSartindex(String sartindex) {
		this.sartindex = sartindex;
	}

	public void setBwagowy(Boolean bwagowy) {
		this.bwagowy = bwagowy;
	}

	public void setNwagasekcja(Integer nwagasekcja) {
		this.nwagasekcja = nwagasekcja;
	}

	public void setNwagaplu(Integer nwagaplu) {
		this.nwagaplu = nwagaplu;
	}

	public void setNokresprzydatnosci(Integer nokresprzydatnosci) {
		this.nokresprzydatnosci = nokresprzydatnosci;
	}

	public void setSsklad(String ssklad) {
		this.ssklad = ssklad;
	}

	
}
