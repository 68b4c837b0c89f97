package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * The field initialisers already give the same all-null state that clear() restores between
 * records.
 */
public class Nominal extends BaseImportEntity{
	private String snazwa = null;
	private Double dprzelicznik = null;
	/**
	 * An Integer rather than boolean, so null means not supplied, as distinct from 0.
	 */
	private Integer enabled = null;
	

	
	@Override
	public void clear(){
		snazwa = null;
		dprzelicznik = null;
		enabled = null;
	}

	/**
	 * @return the dprzelicznik
	 */
	public Double getDprzelicznik() {
		return dprzelicznik;
	}

	/**
	 * @return the snazwa
	 */
	public String getSnazwa() {
		return snazwa;
	}

	/**
	 * @param dprzelicznik the dprzelicznik to set
	 */
	public void setDprzelicznik(Double dprzelicznik) {
		this.dprzelicznik = dprzelicznik;
	}

	/**
	 * @param snazwa the snazwa to set
	 */
	public void setSnazwa(String snazwa) {
		this.snazwa = snazwa;
	}

	public Integer getEnabled() {
		return enabled;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}
	


    
}
