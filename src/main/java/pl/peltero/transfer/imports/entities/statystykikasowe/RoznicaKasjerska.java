/*
 * Holds one position of the report as a string key and two nullable Double amounts, with plain
 * getters and setters.
 */
package pl.peltero.transfer.imports.entities.statystykikasowe;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * pozycja z raportu roznic kasjerskich
 */
public class RoznicaKasjerska extends BaseImportEntity
{
	private String platnoscguid;
	private Double dmanko;
	private Double dsuperata;

	public RoznicaKasjerska(){
		// Calling clear() leaves every field null, which equals Java's default values, so
		// construction and clear() give the same state.
		clear();
	}
	
	@Override
	public void clear()
	{
		platnoscguid = null;
		dmanko = null;
		dsuperata = null;
	}

	public Double getDmanko() {
		return dmanko;
	}

	public void setDmanko(Double dmanko) {
		this.dmanko = dmanko;
	}

	public Double getDsuperata() {
		return dsuperata;
	}

	public void setDsuperata(Double dsuperata) {
		this.dsuperata = dsuperata;
	}

	public String getPlatnoscguid() {
		return platnoscguid;
	}

	public void setPlatnoscguid(String platnoscguid) {
		this.platnoscguid = platnoscguid;
	}

}
