/*
 * Holds one JednostkaMiary record of three nullable fields, a Long ltowarref, an Integer njm and a
 * Double dprzelicznik, all reset by clear().
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class JednostkaMiary extends BaseImportEntity {
	public JednostkaMiary(){
		
	}
	
	@Override
	public void clear() {
		ltowarref = null;
		njm = null;
		dprzelicznik = null;
	}
	
	private Long ltowarref;
	private Integer njm;
	private Double dprzelicznik;
	
	public Long getLtowarref() {
		return ltowarref;
	}
	public void setLtowarref(Long ltowarref) {
		this.ltowarref = ltowarref;
	}
	public Integer getNjm() {
		return njm;
	}
	public void setNjm(Integer njm) {
		this.njm = njm;
	}
	public Double getDprzelicznik() {
		return dprzelicznik;
	}
	/**
	 * Stores the Double as given; zero, negative or null values are not rejected.
	 */
	public void setDprzelicznik(Double dprzelicznik) {
		this.dprzelicznik = dprzelicznik;
	}
	
}
