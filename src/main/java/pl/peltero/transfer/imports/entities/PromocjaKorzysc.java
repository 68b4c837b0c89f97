/*
 * Holds one imported row of a promotion's PromocjaKorzysc list as boxed nullable fields, filled
 * through setters and reset by clear(), which sets all seven fields back to null.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class PromocjaKorzysc extends BaseImportEntity {

  private Long lpromocjakorzref;
  private Integer ntypkorz;
  private Double dilosc;
  private Double dwartosc;
  private String sartindex;
  private Long lprezentref;
	/**
	 * Separate from Promocja's own npriorytet, so each PromocjaKorzysc row carries its own value.
	 */
	private Integer npriorytet;
  
	/**
	 * Sets all seven fields to null; a field left out here would carry its value into the next row
	 * read into the same instance.
	 */
	@Override
	public void clear() {
        
    lpromocjakorzref = null;
    ntypkorz = null;
    dilosc = null;
    dwartosc = null;
    sartindex = null;
    lprezentref = null;
    npriorytet = null;
    
  }
  
	
  public Long getLpromocjakorzref() {
		return lpromocjakorzref;
	}
	
	public void setLpromocjakorzref(Long lpromocjakorzref) {
		this.lpromocjakorzref = lpromocjakorzref;
	}
	
	public Integer getNtypkorz() {
		return ntypkorz;
	}
	
	public void setNtypkorz(Integer ntypkorz) {
		this.ntypkorz = ntypkorz;
	}
	
	public Double getDilosc() {
		return dilosc;
	}
	
	public void setDilosc(Double dilosc) {
		this.dilosc = dilosc;
	}
	
	public Double getDwartosc() {
		return dwartosc;
	}
	
	public void setDwartosc(Double dwartosc) {
		this.dwartosc = dwartosc;
	}
	
	public String getSartindex() {
		return sartindex;
	}
	
	public void setSartindex(String sartindex) {
		this.sartindex = sartindex;
	}
	
	public Long getLprezentref() {
		return lprezentref;
	}
	
	public void setLprezentref(Long lprezentref) {
		this.lprezentref = lprezentref;
	}	
	  
	public Integer getNpriorytet() {
		return npriorytet;
	}
	
	public void setNpriorytet(Integer npriorytet) {
		this.npriorytet = npriorytet;
	}
	
}
