/*
 * Holds one imported row made of date, sartindex, sgrindex, byvat, ltowarref and a fullexport
 * flag, plus nine Double amounts. Fields start null. init() gives every field a non-null default,
 * initNonKeyFields() zeros only the nine Doubles, and clear() nulls everything again. Most of the
 * primitive *Val getters unbox their field directly, so init() or a setter must have run first.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Stan extends BaseImportEntity {

  private Date date;
  private String sartindex;
  private String sgrindex;
  private Integer byvat;
  private Double dstan;
  private Double dwartzak;
  private Double dcenadet;
  private Double dwartdet;
  private Double dnadwyzka;
  private Double dniedobor;
  private Boolean fullexport;
  private Long ltowarref;
  private Double dnadsprzedaz;
  private Double dwartzaknadsprzedaz;
  private Double dwartdetnadsprzedaz;
  
  @Override
  public void clear() {

    date = null;
    sartindex = null;
    sgrindex = null;
    byvat = null;
    dstan = null;
    dwartzak = null;
    dcenadet = null;
    dwartdet = null;
    dnadwyzka = null;
    dniedobor = null;
    fullexport = null;
    ltowarref = null;
    dnadsprzedaz = null;
    dwartzaknadsprzedaz = null;
    dwartdetnadsprzedaz = null;
  }
  
  /**
   * Sets every field to a non-null default: the current time for date, empty strings, zero for the
   * numbers and false for fullexport, so each *Val getter can then unbox without throwing.
   */
  public void init() {
    
    date = new Date();
    sartindex = new String();
    sgrindex = new String();
    byvat = new Integer(0);
    dstan = new Double(0.0);
    dwartzak = new Double(0.0);
    dcenadet = new Double(0.0);
    dwartdet = new Double(0.0);
    dnadwyzka = new Double(0.0);
    dniedobor = new Double(0.0);
    fullexport = new Boolean(false);
    ltowarref = new Long(0);
    dnadsprzedaz = new Double(0.0);
    dwartzaknadsprzedaz = new Double(0.0);
    dwartdetnadsprzedaz = new Double(0.0);
  }
  
  /**
   * Zeros only the nine Double fields and leaves date, sartindex, sgrindex, byvat, fullexport and
   * ltowarref as they are, so the identifying values survive while the amounts restart at 0.0.
   */
  public void initNonKeyFields() {
    
    dstan = new Double(0.0);
    dwartzak = new Double(0.0);
    dcenadet = new Double(0.0);
    dwartdet = new Double(0.0);
    dnadwyzka = new Double(0.0);
    dniedobor = new Double(0.0);
    dnadsprzedaz = new Double(0.0);
    dwartzaknadsprzedaz = new Double(0.0);
    dwartdetnadsprzedaz = new Double(0.0);
  }
  
  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public String getSartindex() {
    return sartindex;
  }

  /**
   * Trims surrounding whitespace before storing, so " A1 " is kept as "A1" and compares equal to
   * "A1"; null stays null.
   */
  public void setSartindex(String sartindex) {
    if (sartindex != null) {
    	this.sartindex = sartindex.trim();
    } else {
    	this.sartindex = null;
    }
  }

  public String getSgrindex() {
    return sgrindex;
  }

  /**
   * Trims the same way as setSartindex; null is stored as null.
   */
  public void setSgrindex(String sgrindex) {
    if (sgrindex != null) {
    	this.sgrindex = sgrindex.trim();
    } else {
    	this.sgrindex = null;
    }
  }

  public Integer getByvat() {
    return byvat;
  }

  /**
   * Auto-unboxes byvat, so it throws NullPointerException while byvat is null, for example after
   * clear(); every other *Val getter except getDwartdetVal behaves the same way.
   */
  public int getByvatVal() {
    return byvat;
  }

  public void setByvat(Integer byvat) {
    this.byvat = byvat;
  }

  public Double getDstan() {
    return dstan;
  }

  public double getDstanVal() {
    return dstan;
  }

  public void setDstan(Double dstan) {
    this.dstan = dstan;
  }

  public Double getDwartzak() {
    return dwartzak;
  }

  public double getDwartzakVal() {
    return dwartzak;
  }

  public void setDwartzak(Double dwartzak) {
    this.dwartzak = dwartzak;
  }

  public Double getDcenadet() {
    return dcenadet;
  }

  public double getDcenadetVal() {
    return dcenadet;
  }

  public void setDcenadet(Double dcenadet) {
    this.dcenadet = dcenadet;
  }

  public Double getDwartdet() {
    return dwartdet;
  }

  /**
   * Unlike the other *Val getters, this one maps null to 0.0 instead of throwing, so it is usable
   * right after clear().
   */
  public double getDwartdetVal() {
    return dwartdet == null ? 0.0 : dwartdet.doubleValue();
  }

  public void setDwartdet(Double dwartdet) {
    this.dwartdet = dwartdet;
  }

  public Double getDnadwyzka() {
    return dnadwyzka;
  }

  public double getDnadwyzkaVal() {
    return dnadwyzka;
  }

  public void setDnadwyzka(Double dnadwyzka) {
  	this.dnadwyzka = dnadwyzka;
  }

  public Double getDniedobor() {
    return dniedobor;
  }

  public double getDniedoborVal() {
    return dniedobor;
  }

  public void setDniedobor(Double dniedobor) {
    this.dniedobor = dniedobor;
  }

  public Boolean getFullexport() {
    return fullexport;
  }

  /**
   * Returns false when fullexport is null, still as a boxed Boolean; getFullexport() returns null
   * in that case.
   */
  public Boolean getFullexportWithDefault() {
    return fullexport == null ? false : fullexport.booleanValue();
  }

  public void setFullexport(Boolean fullexport) {
    this.fullexport = fullexport;
  }

  public Long getLtowarref() {
    return ltowarref;
  }

  public long getLtowarrefVal() {
    return ltowarref;
  }

  public void setLtowarref(Long ltowarref) {
    this.ltowarref = ltowarref;
  }

  public Double getDnadsprzedaz() {
    return dnadsprzedaz;
  }

  public double getDnadsprzedazVal() {
    return dnadsprzedaz;
  }

  public void setDnadsprzedaz(Double dnadsprzedaz) {
    this.dnadsprzedaz = dnadsprzedaz;
  }

  public double getDwartzaknadsprzedazVal() {
    return dwartzaknadsprzedaz;
  }
  
  public Double getDwartzaknadsprzedaz() {
    return dwartzaknadsprzedaz;
  }

  public void setDwartzaknadsprzedaz(Double dwartzaknadsprzedaz) {
    this.dwartzaknadsprzedaz = dwartzaknadsprzedaz;
  }

  public Double getDwartdetnadsprzedaz() {
    return dwartdetnadsprzedaz;
  }

  public double getDwartdetnadsprzedazVal() {
    return dwartdetnadsprzedaz;
  }

  public void setDwartdetnadsprzedaz(Double dwartdetnadsprzedaz) {
    this.dwartdetnadsprzedaz = dwartdetnadsprzedaz;
  }
  
}
