/*
 * Nullable holder of five boxed values with plain accessors. The clear() override of the
 * BaseImportEntity method sets each of the five back to null so the instance can be reused for the
 * next record.
 */
package pl.peltero.transfer.imports.entities.receipts;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Platnosc extends BaseImportEntity
{
	private Double dkwota;
	private Double dwartpln;
	private String platnoscguid;
	private Double dnadwyzka;
    private Long platnoscref; //Int64
    
	public Long getPlatnoscref() {
		return platnoscref;
	}
	public void setPlatnoscref(Long platnoscref) {
		this.platnoscref = platnoscref;
	}
	public Double getDkwota() {
		return dkwota;
	}
	public void setDkwota(Double dkwota) {
		this.dkwota = dkwota;
	}
	public Double getDnadwyzka() {
		return dnadwyzka;
	}
	public void setDnadwyzka(Double dnadwyzka) {
		this.dnadwyzka = dnadwyzka;
	}
	public Double getDwartpln() {
		return dwartpln;
	}
	public void setDwartpln(Double dwartpln) {
		this.dwartpln = dwartpln;
	}
	public String getPlatnoscguid() {
		return platnoscguid;
	}
	public void setPlatnoscguid(String platnoscguid) {
		this.platnoscguid = platnoscguid;
	}
	
	 /**
	  * Covers all five fields, though not in declaration order. A new field must be added here
	  * too, or its old value would survive a reset.
	  */
	 @Override
	 public void clear() {
		dkwota = null;		
		dwartpln = null;		
		 platnoscguid = null;
		 dnadwyzka = null;
		 platnoscref = null;
		 
	 }
}
