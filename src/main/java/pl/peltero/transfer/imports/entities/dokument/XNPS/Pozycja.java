/*
 * Holds one imported record as a set of nullable fields: numbers, prices, quantities, flags,
 * several Long references and two lists of attached objects. Values arrive through setters. Twelve
 * fields can each be filled through either of two setter names that write the same field, so
 * whichever call comes last decides the stored value. clear() puts every scalar back to null and
 * empties both lists in place, keeping the same list objects. The list getters hand out the live
 * lists rather than copies, so callers and clear() work on the same list instances.
 */
package pl.peltero.transfer.imports.entities.dokument.XNPS;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.PowiazanyDokument;
import pl.peltero.transfer.imports.entities.dokument.DocumentPositionInfo;

/**
 * Overrides clear() from BaseImportEntity. Every other method is a plain accessor or one of the
 * alias setters that write the same field as a primary setter.
 */
public class Pozycja extends BaseImportEntity {

  /**
   * Every scalar field uses a boxed type, so it starts as null and clear() can set it back to
   * null; any caller that unboxes a value must check for null first.
   */
  private Integer           lp;
  private String            artindex;
  private Long              ltowarref;
  private String            artindexdost;

  private Long              lpzamowienia;
  private Integer           jm;
  private Integer           vat;
  private Double            cena_sprz;
  private Double            cena_zak_przed_rab;

  private Double            cena_zak;
  private Double            cena_zak_brutto;
  private Double            ilosc;
  private Boolean           dostawazakonczona;
  private Integer           popr_vat;
  private Double            popr_cena_zak;
  private Double            popr_cena_zak_brutto;
  private Double            popr_cena_det;
  private Double            popr_ilosc;
  private String            order_source;
  private String            order_number;
  private Long              return_order_position_number;
  private Double            maxilosc;
  private Integer           referencenumber;
  private Integer           statuskolektora;

  private Integer           zmianastanu;
  private Long              ldokref;
  private Long              lpozref;
  private Long              ldokpozfinref;
  private Long              ldokpozmagref;
  private Long              lsourcepozref;
  private Integer           bybrutto;
  private Integer           bymetkowany;
  private Long              lzamowpozref;
  private Double            cena_zak_waluta;
  private Long              return_order_position_id;
  private Boolean           alternative_prices_allowed;
  private Double            stanpo;
  private Double            zwroty;
  private Double            wydano;
  private Long              pomocref;
  private Integer           statusprzetwpoz;
  private Integer           pozostalozdostawy;
  /**
   * Starts as an empty ArrayList, so clear() and the getter work without a prior setter call;
   * setPowiazanedokumenty replaces this instance, and clear() then empties whatever list was
   * stored here.
   */
  private List<PowiazanyDokument> powiazanedokumenty = new ArrayList<PowiazanyDokument>();

  /**
   * Follows the same pattern as powiazanedokumenty: created empty, replaceable through its setter,
   * and emptied rather than reassigned by clear().
   */
  private List<DocumentPositionInfo> document_position_infos = new ArrayList<DocumentPositionInfo>();

  public Integer getPozostalozdostawy() {
    return pozostalozdostawy;
  }

  public void setPozostalozdostawy(final Integer pozostalozdostawy) {
    this.pozostalozdostawy = pozostalozdostawy;
  }

  public Integer getBybrutto() {
    return bybrutto;
  }

  public void setBybrutto(final Integer bybrutto) {
    this.bybrutto = bybrutto;
  }

  public Integer getBymetkowany() {
    return bymetkowany;
  }

  public void setBymetkowany(final Integer bymetkowany) {
    this.bymetkowany = bymetkowany;
  }

  public String getOrder_source() {
    return order_source;
  }

  public void setOrder_source(final String orderSource) {
    order_source = orderSource;
  }

  /**
   * Resets every field declared in this class: each scalar becomes null, and each list is emptied
   * through List.clear(), so the list objects stay the same. Example: after setQuantity(5.0),
   * adding one item to getPowiazanedokumenty() and then calling clear(), getIlosc() returns null
   * and the list reference held earlier now has size 0.
   */
  @Override
  public void clear() {
    lp = null;
    artindex = null;
    ltowarref = null;
    artindexdost = null;
    lpzamowienia = null;
    jm = null;
    vat = null;
    cena_sprz = null;
    cena_zak_przed_rab = null;
    cena_zak = null;
    cena_zak_brutto = null;
    ilosc = null;
    dostawazakonczona = null;
    popr_vat = null;
    popr_cena_zak = null;
    popr_cena_zak_brutto = null;
    popr_cena_det = null;
    popr_ilosc = null;
    order_source = null;
    order_number = null;
    zmianastanu = null;
    ldokref = null;
    lpozref = null;
    ldokpozfinref = null;
    ldokpozmagref = null;
    lsourcepozref = null;
    bybrutto = null;
    bymetkowany = null;
    lzamowpozref = null;
    statuskolektora = null;
    maxilosc = null;
    referencenumber = null;
    cena_zak_waluta = null;
    stanpo = null;
    zwroty = null;
    wydano = null;
    pomocref = null;
    statusprzetwpoz = null;
    pozostalozdostawy = null;
    // Emptying in place instead of assigning a new list means a list obtained earlier from the
    // getter, or passed to the setter, is emptied too; if the setter was given null or an
    // unmodifiable list, this call throws.
    powiazanedokumenty.clear();
    return_order_position_number = null;
    return_order_position_id = null;
    alternative_prices_allowed = null;
    // Empties document_position_infos in place, as for powiazanedokumenty above, with the same
    // effect on shared references and the same exception if the stored list is null.
    document_position_infos.clear();
  }

  public Integer getLp() {
    return lp;
  }

  public void setLp(final Integer lp) {
    this.lp = lp;
  }

  /**
   * Second setter name for lp; it and setLp overwrite each other, so the later call wins.
   */
  public void setPosition_number(final Integer lp) {
    this.lp = lp;
  }

  public String getArtindex() {
    return artindex;
  }

  public void setArtindex(final String artindex) {
    this.artindex = artindex;
  }

  /**
   * Writes artindex, the same field as setArtindex; no getter exists under this name.
   */
  public void setProduct_index(final String product_index) {
    artindex = product_index;
  }

  public String getArtindexdost() {
    return artindexdost;
  }

  public void setArtindexdost(final String artindexdost) {
    this.artindexdost = artindexdost;
  }

  public Long getLpzamowienia() {
    return lpzamowienia;
  }

  public void setLpzamowienia(final Long lpzamowienia) {
    this.lpzamowienia = lpzamowienia;
  }

  /**
   * Writes lpzamowienia, which it shares with setLpzamowienia.
   */
  public void setOrder_position_number(final Long order_position_number) {
    lpzamowienia = order_position_number;
  }

  public Integer getJm() {
    return jm;
  }

  public void setJm(final Integer jm) {
    this.jm = jm;
  }

  /**
   * Writes jm; setJm and this setter share the field.
   */
  public void setMeasure_unit(final Integer measure_unit) {
    jm = measure_unit;
  }

  public Integer getVat() {
    return vat;
  }

  public void setVat(final Integer vat) {
    this.vat = vat;
  }

  /**
   * Writes vat, which it shares with setVat.
   */
  public void setVatrate(final Integer vatrate) {
    vat = vatrate;
  }

  public Double getCena_sprz() {
    return cena_sprz;
  }

  public void setCena_sprz(final Double cena_sprz) {
    this.cena_sprz = cena_sprz;
  }

  /**
   * Writes cena_sprz, which it shares with setCena_sprz.
   */
  public void setSale_price(final Double sale_price) {
    cena_sprz = sale_price;
  }

  public Double getCena_zak_przed_rab() {
    return cena_zak_przed_rab;
  }

  public void setCena_zak_przed_rab(final Double cena_zak_przed_rab) {
    this.cena_zak_przed_rab = cena_zak_przed_rab;
  }

  /**
   * Writes cena_zak_przed_rab, which it shares with setCena_zak_przed_rab.
   */
  public void setPurchase_price_before_discount(final Double cena_zak_przed_rab) {
    this.cena_zak_przed_rab = cena_zak_przed_rab;
  }

  public Double getCena_zak() {
    return cena_zak;
  }

  public void setCena_zak(final Double cena_zak) {
    this.cena_zak = cena_zak;
  }

  /**
   * Writes cena_zak; a later call to setCena_zak replaces this value, and the reverse also holds.
   */
  public void setPurchase_price(final Double purchase_price) {
    cena_zak = purchase_price;
  }

  public Double getCena_zak_brutto() {
    return cena_zak_brutto;
  }

  public void setCena_zak_brutto(final Double cena_zak_brutto) {
    this.cena_zak_brutto = cena_zak_brutto;
  }

  /**
   * Writes cena_zak_brutto, which it shares with setCena_zak_brutto.
   */
  public void setGross_purchase_price(final Double gross_purchase_price) {
    cena_zak_brutto = gross_purchase_price;
  }

  public Double getIlosc() {
    return ilosc;
  }

  public void setIlosc(final Double ilosc) {
    this.ilosc = ilosc;
  }

  /**
   * Writes ilosc. Example: setQuantity(5.0) followed by setIlosc(3.0) leaves getIlosc() at 3.0.
   */
  public void setQuantity(final Double quantity) {
    ilosc = quantity;
  }

  public Boolean getDostawazakonczona() {
    return dostawazakonczona;
  }

  public void setDostawazakonczona(final Boolean dostawazakonczona) {
    this.dostawazakonczona = dostawazakonczona;
  }

  /**
   * Writes dostawazakonczona, which it shares with setDostawazakonczona.
   */
  public void setDelivery_completed(final Boolean delivery_completed) {
    dostawazakonczona = delivery_completed;
  }

  public Long getLdokref() {
    return ldokref;
  }

  public void setLdokref(final Long ldokref) {
    this.ldokref = ldokref;
  }

  public Long getLpozref() {
    return lpozref;
  }

  public void setLpozref(final Long lpozref) {
    this.lpozref = lpozref;
  }

  public Integer getZmianastanu() {
    return zmianastanu;
  }

  public void setZmianastanu(final Integer zmianastanu) {
    this.zmianastanu = zmianastanu;
  }

  public Integer getPopr_vat() {
    return popr_vat;
  }

  public void setPopr_vat(final Integer popr_vat) {
    this.popr_vat = popr_vat;
  }

  public Double getPopr_cena_zak() {
    return popr_cena_zak;
  }

  public void setPopr_cena_zak(final Double popr_cena_zak) {
    this.popr_cena_zak = popr_cena_zak;
  }

  public Double getPopr_cena_zak_brutto() {
    return popr_cena_zak_brutto;
  }

  public void setPopr_cena_zak_brutto(final Double popr_cena_zak_brutto) {
    this.popr_cena_zak_brutto = popr_cena_zak_brutto;
  }

  public Double getPopr_ilosc() {
    return popr_ilosc;
  }

  public void setPopr_ilosc(final Double popr_ilosc) {
    this.popr_ilosc = popr_ilosc;
  }

  public Double getPopr_cena_det() {
    return popr_cena_det;
  }

  public void setPopr_cena_det(final Double popr_cena_det) {
    this.popr_cena_det = popr_cena_det;
  }

  public Long getLdokpozfinref() {
    return ldokpozfinref;
  }

  public void setLdokpozfinref(final Long ldokpozfinref) {
    this.ldokpozfinref = ldokpozfinref;
  }

  public Long getLdokpozmagref() {
    return ldokpozmagref;
  }

  public void setLdokpozmagref(final Long ldokpozmagref) {
    this.ldokpozmagref = ldokpozmagref;
  }

  public Long getLsourcepozref() {
    return lsourcepozref;
  }

  public void setLsourcepozref(final Long lsourcepozref) {
    this.lsourcepozref = lsourcepozref;
  }

  public Long getLzamowpozref() {
    return lzamowpozref;
  }

  /**
   * Stores the parameter in lzamowpozref, whatever the parameter is called; getLzamowpozref reads
   * it back.
   */
  public void setLzamowpozref(final Long lzamowienieref) {
    lzamowpozref = lzamowienieref;
  }

  public Integer getStatuskolektora() {
    return statuskolektora;
  }

  public void setStatuskolektora(final Integer statuskolektora) {
    this.statuskolektora = statuskolektora;
  }

  public Double getMaxilosc() {
    return maxilosc;
  }

  public void setMaxilosc(final Double maxilosc) {
    this.maxilosc = maxilosc;
  }

  /**
   * Writes maxilosc, which it shares with setMaxilosc.
   */
  public void setMaxquantity(final Double maxquantity) {
    maxilosc = maxquantity;
  }

  public Integer getReferencenumber() {
    return referencenumber;
  }

  public Double getCena_zak_waluta() {
    return cena_zak_waluta;
  }

  public void setCena_zak_waluta(final Double cena_zak_waluta) {
    this.cena_zak_waluta = cena_zak_waluta;
  }

  public void setReferencenumber(final Integer referencenumber) {
    this.referencenumber = referencenumber;
  }

  public Double getStanpo() {
    return stanpo;
  }

  public void setStanpo(final Double stanpo) {
    this.stanpo = stanpo;
  }

  public Double getZwroty() {
    return zwroty;
  }

  public void setZwroty(final Double zwroty) {
    this.zwroty = zwroty;
  }

  public Double getWydano() {
    return wydano;
  }

  public void setWydano(final Double wydano) {
    this.wydano = wydano;
  }

  public Long getPomocref() {
    return pomocref;
  }

  public void setPomocref(final Long pomocref) {
    this.pomocref = pomocref;
  }

  public Integer getStatusprzetwpoz() {
    return statusprzetwpoz;
  }

  public void setStatusprzetwpoz(final Integer statusprzetwpoz) {
    this.statusprzetwpoz = statusprzetwpoz;
  }

  public Long getLtowarref() {
    return ltowarref;
  }

  public void setLtowarref(final Long ltowarref) {
    this.ltowarref = ltowarref;
  }

  /**
   * Returns the list this object holds, not a copy, so items added through the result become part
   * of this object and are removed by clear().
   */
  public List<PowiazanyDokument> getPowiazanedokumenty() {
    return powiazanedokumenty;
  }

  /**
   * Stores the caller's list reference as it is; later changes made through either reference are
   * visible to both, and clear() will empty that same list.
   */
  public void setPowiazanedokumenty(final List<PowiazanyDokument> powiazanedokumenty) {
    this.powiazanedokumenty = powiazanedokumenty;
  }

  /**
   * Returns the live list, as getPowiazanedokumenty does, so changes made through the result
   * affect this object.
   */
  public List<DocumentPositionInfo> getDocument_position_infos() {
    return document_position_infos;
  }

  /**
   * Keeps the given reference without copying it; passing null here makes a later clear() throw.
   */
  public void setDocument_position_infos(final List<DocumentPositionInfo> document_position_infos) {
    this.document_position_infos = document_position_infos;
  }

  public String getOrder_number() {
    return order_number;
  }

  public void setOrder_number(final String order_number) {
    this.order_number = order_number;
  }

  public Long getReturn_order_position_number() {
    return return_order_position_number;
  }

  public void setReturn_order_position_number(final Long position_number) {
    return_order_position_number = position_number;
  }

  public Long getReturn_order_position_id() {
    return return_order_position_id;
  }

  public void setReturn_order_position_id(final Long position_id) {
    return_order_position_id = position_id;
  }

  public Boolean getAlternative_prices_allowed() {
    return alternative_prices_allowed;
  }

  public void setAlternative_prices_allowed(final Boolean alternative_prices_allowed) {
    this.alternative_prices_allowed = alternative_prices_allowed;
  }
}
