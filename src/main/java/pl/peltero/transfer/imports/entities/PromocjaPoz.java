/*
 * Holds one imported row of a promotion's PromocjaPoz list: a Long reference, an Integer ntyp,
 * several string keys, two Double amounts and a Boolean bwymagany, all nullable. clear() returns
 * all nine fields to null.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class PromocjaPoz extends BaseImportEntity {

  private Long lpromocjapozref;
  private Integer ntyp;
  private String sartindex;
  /**
   * Held as a plain String, like Promocja's guid; no format is checked when it is set.
   */
  private String platnoscguid; 
  private String sgrindex;
  private String skod;
  private Double diloscpremiowana;
  private Double dwartoscpremiowana;
  /**
   * Boxed Boolean, so it has three states: true, false, and null when no value was set; a caller
   * unboxing it must check for null first.
   */
  private Boolean bwymagany;
  
	/**
	 * Nulls all nine fields, leaving the instance as it was when constructed.
	 */
	@Override
	public void clear() {
        
    lpromocjapozref = null;
    ntyp = null;
    sartindex = null;
    platnoscguid = null;
    sgrindex = null;
    skod = null;
    diloscpremiowana = null;
    dwartoscpremiowana = null;
    bwymagany = null;
    
  }
  
	
  public Long getLpromocjapozref() {
		return lpromocjapozref;
	}
	
	public void setLpromocjapozref(Long lpromocjapozref) {
		this.lpromocjapozref = lpromocjapozref;
	}
	
	public Integer getNtyp() {
		return ntyp;
	}
	
	public void setNtyp(Integer ntyp) {
		this.ntyp = ntyp;
	}
	
	public String getSartindex() {
		return sartindex;
	}
	
	public void setSartindex(String sartindex) {
		this.sartindex = sartindex;
	}
	
	
	public String getPlatnoscguid() {
		return platnoscguid;
	}

	public void setPlatnoscguid(String platnoscguid) {
		this.platnoscguid = platnoscguid;
	}

	public String getSgrindex() {
		return sgrindex;
	}
	
	public void setSgrindex(String sgrindex) {
		this.sgrindex = sgrindex;
	}	
	
	public String getSkod() {
		return skod;
	}
	
	public void setSkod(String skod) {
		this.skod = skod;
	}
	
	public Double getDiloscpremiowana() {
		return diloscpremiowana;
	}
	
	public void setDiloscpremiowana(Double diloscpremiowana) {
		this.diloscpremiowana = diloscpremiowana;
	}
	
	public Double getDwartoscpremiowana() {
		return dwartoscpremiowana;
	}
	
	public void setDwartoscpremiowana(Double dwartoscpremiowana) {
		this.dwartoscpremiowana = dwartoscpremiowana;
	}
  	
  public Boolean getBwymagany() {
  	return bwymagany;
  }
  
  public void setBwymagany(Boolean bwymagany) {
  	this.bwymagany = bwymagany;
  }
  
}
