/*
 * Holds one condition record on top of BaseCondition: reference ids, a date pair, numeric and flag
 * values, a sorted set of alternative prices and a nested SaleConditionAdditionalInfo. Some
 * accessors keep no field of their own and forward to BaseCondition, so the product and recipient
 * values live in the base class under other names. clear() resets the base through super.clear()
 * first, then nulls each scalar here and empties the two nested objects in place rather than
 * replacing them.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

import pl.peltero.transfer.imports.entities.conditions.BaseCondition;

public class WarunekSprzedazy extends BaseCondition
{
  private Long luzytkref;
  private Long lwarsprzref;
  private Long lwarsprzcentrref;
  private String sartindex;
  private String promocjaguid;
  private Long lpromoref;
  /**
   * Date is mutable and is stored and returned as the same object, so changing a returned Date
   * changes this entity. dataod and datado are never compared, so an end before the start is
   * accepted.
   */
  private Date dataod;
  private Date datado;
  private Double dcenasprzed;
  private Integer npriority;
  private Integer bydeleted;
  private Integer byblokada;
  /**
   * TreeSet keeps the values ascending and drops duplicates: adding 9.99, 4.5 and 9.99 leaves
   * [4.5, 9.99]. With natural ordering, adding a null element throws NullPointerException.
   */
  private SortedSet<Double> alternativeprices = new TreeSet<Double>();
  private String alternativepricesxml;
  private Integer source_organization_level;
  private Double max_sale_price;
  private String additional_info_xml;
  /**
   * Created eagerly, like alternativeprices, so clear() can empty it without a null check. The xml
   * string fields are stored separately, and nothing in this class converts between them and the
   * parsed objects.
   */
  private SaleConditionAdditionalInfo additional_info = new SaleConditionAdditionalInfo();
  private Double product_percentage_overhead;
  private Long discount_reason_id;

  @Override
  public void clear()
  {
    super.clear();
    luzytkref = null;
    lwarsprzref = null;
    lwarsprzcentrref = null;
    sartindex = null;
    promocjaguid = null;
    lpromoref = null;
    dataod = null;
    datado = null;
    dcenasprzed = null;
    npriority = null;
    bydeleted = null;
    byblokada = null;
    // The set and additional_info are emptied in place, so a caller still holding either from a
    // getter sees it emptied too. If a setter stored null in either, clear() throws
    // NullPointerException here.
    alternativeprices.clear();
    alternativepricesxml = null;
    source_organization_level = null;
    max_sale_price = null;
    product_percentage_overhead = null;
    discount_reason_id = null;
    additional_info_xml = null;
    additional_info.clear();
  }

  /**
   * Alias for productid in BaseCondition: setLtowarref(5L) makes getProductid() return 5, and the
   * reverse also holds.
   */
  public Long getLtowarref()
  {
    return getProductid();
  }

  public void setLtowarref(Long ltowarref)
  {
    setProductid(ltowarref);
  }

  public Long getLuzytkref()
  {
    return luzytkref;
  }

  public void setLuzytkref(Long luzytkref)
  {
    this.luzytkref = luzytkref;
  }

  public Long getLwarsprzref()
  {
    return lwarsprzref;
  }

  public void setLwarsprzref(Long lwarsprzref)
  {
    this.lwarsprzref = lwarsprzref;
  }

  public Long getLwarsprzcentrref()
  {
    return lwarsprzcentrref;
  }

  public void setLwarsprzcentrref(Long lwarsprzcentrref)
  {
    this.lwarsprzcentrref = lwarsprzcentrref;
  }

  public String getSartindex()
  {
    return sartindex;
  }

  public void setSartindex(String sartindex)
  {
    this.sartindex = sartindex;
  }

  public String getPromocjaguid()
  {
    return promocjaguid;
  }

  public void setPromocjaguid(String promocjaguid)
  {
    this.promocjaguid = promocjaguid;
  }

  public Long getLpromoref()
  {
    return lpromoref;
  }

  public void setLpromoref(Long lpromoref)
  {
    this.lpromoref = lpromoref;
  }

  public Date getDataod()
  {
    return dataod;
  }

  public void setDataod(Date dataod)
  {
    this.dataod = dataod;
  }

  public Date getDatado()
  {
    return datado;
  }

  public void setDatado(Date datado)
  {
    this.datado = datado;
  }

  public Double getDcenasprzed()
  {
    return dcenasprzed;
  }

  public void setDcenasprzed(Double dcenasprzed)
  {
    this.dcenasprzed = dcenasprzed;
  }

  public String getOdbiorcaguid()
  {
    return getRecipientguid();
  }

  public void setOdbiorcaguid(String odbiorcaguid)
  {
    setRecipientguid(odbiorcaguid);
  }

  /**
   * Overloaded by argument type. This String form writes the recipient guid, as setOdbiorcaguid
   * does, while the Long form below writes the recipient id that getLodbiorcaref returns. A bare
   * setLodbiorcaref(null) matches both and does not compile.
   */
  public void setLodbiorcaref(String odbiorcaguid)
  {
    setRecipientguid(odbiorcaguid);
  }

  public Long getLodbiorcaref()
  {
    return getRecipientid();
  }

  public void setLodbiorcaref(Long lodbiorcaref)
  {
    setRecipientid(lodbiorcaref);
  }

  public Integer getNpriority()
  {
    return npriority;
  }

  public void setNpriority(Integer npriority)
  {
    this.npriority = npriority;
  }

  public Integer getBydeleted()
  {
    return bydeleted;
  }

  public void setBydeleted(Integer bydeleted)
  {
    this.bydeleted = bydeleted;
  }

  public Integer getByblokada()
  {
    return byblokada;
  }

  public void setByblokada(Integer byblokada)
  {
    this.byblokada = byblokada;
  }

  public SortedSet<Double> getAlternativeprices()
  {
    return alternativeprices;
  }

  /**
   * Stores the given set itself, not a copy. Later changes to the caller's set show up here, and
   * clear() will empty the caller's set. A set passed in with its own comparator keeps that
   * ordering.
   */
  public void setAlternativeprices(SortedSet<Double> alternativeprices)
  {
    this.alternativeprices = alternativeprices;
  }

  public String getAlternativepricesxml()
  {
    return alternativepricesxml;
  }

  public void setAlternativepricesxml(String alternativepricesxml)
  {
    this.alternativepricesxml = alternativepricesxml;
  }

  public Integer getSource_organization_level()
  {
    return source_organization_level;
  }

  public void setSource_organization_level(Integer sourceorganizationlevel)
  {
    this.source_organization_level = sourceorganizationlevel;
  }

  public Double getMax_sale_price()
  {
    return max_sale_price;
  }

  public void setMax_sale_price(Double maxsaleprice)
  {
    this.max_sale_price = maxsaleprice;
  }

  public Double getProduct_percentage_overhead()
  {
    return product_percentage_overhead;
  }

  public void setProduct_percentage_overhead(Double overhead)
  {
    this.product_percentage_overhead = overhead;
  }

  public Long getDiscount_reason_id()
  {
    return discount_reason_id;
  }

  public void setDiscount_reason_id(Long discount_reason_id)
  {
    this.discount_reason_id = discount_reason_id;
  }

  public String getAdditional_info_xml()
  {
    return additional_info_xml;
  }

  public void setAdditional_info_xml(String additional_info_xml)
  {
    this.additional_info_xml = additional_info_xml;
  }

  public SaleConditionAdditionalInfo getAdditional_info()
  {
    return additional_info;
  }

  public void setAdditional_info(SaleConditionAdditionalInfo additional_info)
  {
    this.additional_info = additional_info;
  }
}
