/*
 * Holds one condition record on top of BaseCondition, with reference ids, a date pair, several
 * Double amounts, supplier, currency and price-list values given both as guid strings and as
 * numeric ids, and a nested PurchaseConditionAdditionalInfo. The product and recipient accessors
 * forward to BaseCondition instead of keeping fields here. All getters come first and all setters
 * after, each a plain read or write with no validation. clear() resets the base through
 * super.clear(), nulls every scalar field, and empties additional_info in place.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.entities.conditions.BaseCondition;

public class WarunekZakupu extends BaseCondition
{
  private Long luzytkref;
  private Long lwarzakcentrref;
  private String promocjaguid;
  private Long lwarzakref;
  private String sartindex;
  private Long lpromoref;
  /**
   * Both Dates are stored and returned as the same mutable objects, with no ordering check between
   * dataod and datado.
   */
  private Date dataod;
  private Date datado;
  /**
   * Amounts are binary Double values, so exact decimal sums are not guaranteed: 0.1 + 0.2 gives
   * 0.30000000000000004. A null amount unboxed into a double throws NullPointerException.
   */
  private Double dcenakat;
  private Double dcenazak;
  private Double dsugcenasprz;
  /**
   * Each guid and its numeric id (dostawcaguid/ldostawcaref, sourcesupplierguid/sourcesupplierid)
   * are independent fields. Setting one never fills or checks the other, so the two can disagree
   * or one can stay null.
   */
  private String dostawcaguid;
  private String sourcesupplierguid;
  private Long ldostawcaref;
  private Long sourcesupplierid;
  /**
   * Flag-like values are kept as nullable Integer, and no range is enforced, so any int, or null,
   * is accepted.
   */
  private Integer bydeleted;
  private Integer byblokada;
  private Integer njmzam;
  private String sindextowarudost;
  private Double dsztukwopak;
  private String sextmagazyn;
  private Integer npriority;
  private Double drabatustalony;
  private Double dcenazakcentrali;
  private Integer bofertowy;
  private String sbean;
  /**
   * currency and currencyid follow the same rule as the supplier pairs: stored side by side, with
   * neither derived from the other.
   */
  private String currency;
  private Long currencyid;
  private String purchasevariant;
  private Integer clearancesale;
  private Double logisticminimum;
  private String additional_info_xml;
  /**
   * Created eagerly so clear() can empty it without a null check. additional_info_xml above is a
   * separate string, and no code here parses it into this object.
   */
  private PurchaseConditionAdditionalInfo additional_info = new PurchaseConditionAdditionalInfo();
  /**
   * price_list_id and price_list_guid are another independent id/guid pair, both reset by clear().
   */
  private Long price_list_id;
  private String price_list_guid;

  @Override
  public void clear()
  {
    // The base reset runs first, then the fields of this class. The order of the null assignments
    // below has no effect, since none reads another.
    super.clear();
    luzytkref = null;
    lwarzakcentrref = null;
    lwarzakref = null;
    sartindex = null;
    lpromoref = null;
    dataod = null;
    datado = null;
    dcenakat = null;
    dcenazak = null;
    dsugcenasprz = null;
    dostawcaguid = null;
    sourcesupplierguid = null;
    promocjaguid = null;
    ldostawcaref = null;
    sourcesupplierid = null;
    bydeleted = null;
    byblokada = null;
    njmzam = null;
    sindextowarudost = null;
    dsztukwopak = null;
    sextmagazyn = null;
    npriority = null;
    drabatustalony = null;
    dcenazakcentrali = null;
    bofertowy = null;
    sbean = null;
    currency = null;
    currencyid = null;
    purchasevariant = null;
    clearancesale = null;
    logisticminimum = null;
    additional_info_xml = null;
    // Empties the existing object instead of replacing it, so a reference obtained earlier from
    // getAdditional_info sees the reset. It throws NullPointerException if setAdditional_info
    // stored null.
    additional_info.clear();
    price_list_id = null;
    price_list_guid = null;
  }

  /**
   * getLtowarref and setLtowarref read and write BaseCondition's productid, so these and
   * getProductid/setProductid share one value.
   */
  public Long getLtowarref()
  {
    return getProductid();
  }

  public void setLtowarref(Long ltowarref)
  {
    setProductid(ltowarref);
  }

  /**
   * Recipient id and guid also live in BaseCondition. Unlike the sale condition class, there is
   * only a Long setLodbiorcaref here, so passing a String does not compile.
   */
  public Long getLodbiorcaref()
  {
    return getRecipientid();
  }

  public void setLodbiorcaref(Long lodbiorcaref)
  {
    setRecipientid(lodbiorcaref);
  }

  public String getOdbiorcaguid()
  {
    return getRecipientguid();
  }

  public void setOdbiorcaguid(String odbiorcaguid)
  {
    setRecipientguid(odbiorcaguid);
  }

  public Long getLuzytkref()
  {
    return luzytkref;
  }

  public Long getLwarzakcentrref()
  {
    return lwarzakcentrref;
  }

  public String getPromocjaguid()
  {
    return promocjaguid;
  }

  public Long getLwarzakref()
  {
    return lwarzakref;
  }

  public String getSartindex()
  {
    return sartindex;
  }

  public Long getLpromoref()
  {
    return lpromoref;
  }

  public Date getDataod()
  {
    return dataod;
  }

  public Date getDatado()
  {
    return datado;
  }

  public Double getDcenakat()
  {
    return dcenakat;
  }

  public Double getDcenazak()
  {
    return dcenazak;
  }

  public Double getDsugcenasprz()
  {
    return dsugcenasprz;
  }

  public String getDostawcaguid()
  {
    return dostawcaguid;
  }

  public String getSourcesupplierguid()
  {
    return sourcesupplierguid;
  }

  public Long getLdostawcaref()
  {
    return ldostawcaref;
  }

  public Long getSourcesupplierid()
  {
    return sourcesupplierid;
  }

  public Integer getBydeleted()
  {
    return bydeleted;
  }

  public Integer getByblokada()
  {
    return byblokada;
  }

  public Integer getNjmzam()
  {
    return njmzam;
  }

  public String getSindextowarudost()
  {
    return sindextowarudost;
  }

  public Double getDsztukwopak()
  {
    return dsztukwopak;
  }

  public String getSextmagazyn()
  {
    return sextmagazyn;
  }

  public Integer getNpriority()
  {
    return npriority;
  }

  public Double getDrabatustalony()
  {
    return drabatustalony;
  }

  public Double getDcenazakcentrali()
  {
    return dcenazakcentrali;
  }

  public Integer getBofertowy()
  {
    return bofertowy;
  }

  public String getSbean()
  {
    return sbean;
  }

  public String getCurrency()
  {
    return currency;
  }

  public Long getCurrencyid()
  {
    return currencyid;
  }

  public String getPurchasevariant()
  {
    return purchasevariant;
  }

  public Integer getClearancesale()
  {
    return clearancesale;
  }

  public Double getLogisticminimum()
  {
    return logisticminimum;
  }

  public String getAdditional_info_xml()
  {
    return additional_info_xml;
  }

  /**
   * Returns the live nested object, not a copy, so changes made through it change this entity
   * directly.
   */
  public PurchaseConditionAdditionalInfo getAdditional_info()
  {
    return additional_info;
  }

  public Long getPrice_list_id()
  {
    return price_list_id;
  }

  public String getPrice_list_guid()
  {
    return price_list_guid;
  }

  public void setLuzytkref(Long luzytkref)
  {
    this.luzytkref = luzytkref;
  }

  public void setLwarzakcentrref(Long lwarzakcentrref)
  {
    this.lwarzakcentrref = lwarzakcentrref;
  }

  public void setPromocjaguid(String promocjaguid)
  {
    this.promocjaguid = promocjaguid;
  }

  public void setLwarzakref(Long lwarzakref)
  {
    this.lwarzakref = lwarzakref;
  }

  public void setSartindex(String sartindex)
  {
    this.sartindex = sartindex;
  }

  public void setLpromoref(Long lpromoref)
  {
    this.lpromoref = lpromoref;
  }

  public void setDataod(Date dataod)
  {
    this.dataod = dataod;
  }

  public void setDatado(Date datado)
  {
    this.datado = datado;
  }

  public void setDcenakat(Double dcenakat)
  {
    this.dcenakat = dcenakat;
  }

  public void setDcenazak(Double dcenazak)
  {
    this.dcenazak = dcenazak;
  }

  public void setDsugcenasprz(Double dsugcenasprz)
  {
    this.dsugcenasprz = dsugcenasprz;
  }

  public void setDostawcaguid(String dostawcaguid)
  {
    this.dostawcaguid = dostawcaguid;
  }

  public void setSourcesupplierguid(String sourcesupplierguid)
  {
    this.sourcesupplierguid = sourcesupplierguid;
  }

  public void setLdostawcaref(Long ldostawcaref)
  {
    this.ldostawcaref = ldostawcaref;
  }

  public void setSourcesupplierid(Long sourcesupplierid)
  {
    this.sourcesupplierid = sourcesupplierid;
  }

  public void setBydeleted(Integer bydeleted)
  {
    this.bydeleted = bydeleted;
  }

  public void setByblokada(Integer byblokada)
  {
    this.byblokada = byblokada;
  }

  public void setNjmzam(Integer njmzam)
  {
    this.njmzam = njmzam;
  }

  public void setSindextowarudost(String sindextowarudost)
  {
    this.sindextowarudost = sindextowarudost;
  }

  public void setDsztukwopak(Double dsztukwopak)
  {
    this.dsztukwopak = dsztukwopak;
  }

  public void setSextmagazyn(String sextmagazyn)
  {
    this.sextmagazyn = sextmagazyn;
  }

  public void setNpriority(Integer npriority)
  {
    this.npriority = npriority;
  }

  public void setDrabatustalony(Double drabatustalony)
  {
    this.drabatustalony = drabatustalony;
  }

  public void setDcenazakcentrali(Double dcenazakcentrali)
  {
    this.dcenazakcentrali = dcenazakcentrali;
  }

  public void setBofertowy(Integer bofertowy)
  {
    this.bofertowy = bofertowy;
  }

  public void setSbean(String sbean)
  {
    this.sbean = sbean;
  }

  public void setCurrency(String currency)
  {
    this.currency = currency;
  }

  public void setCurrencyid(Long currencyid)
  {
    this.currencyid = currencyid;
  }

  public void setPurchasevariant(String purchasevariant)
  {
    this.purchasevariant = purchasevariant;
  }

  public void setClearancesale(Integer clearancesale)
  {
    this.clearancesale = clearancesale;
  }

  public void setLogisticminimum(Double logisticminimum)
  {
    this.logisticminimum = logisticminimum;
  }

  public void setAdditional_info_xml(String additional_info_xml)
  {
    this.additional_info_xml = additional_info_xml;
  }

  /**
   * Replaces the nested object by reference. A later clear() then empties the object passed in
   * here.
   */
  public void setAdditional_info(PurchaseConditionAdditionalInfo additional_info)
  {
    this.additional_info = additional_info;
  }

  public void setPrice_list_id(Long price_list_id)
  {
    this.price_list_id = price_list_id;
  }

  public void setPrice_list_guid(String price_list_guid)
  {
    this.price_list_guid = price_list_guid;
  }
}
