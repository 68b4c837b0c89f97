/*
 * Holds one set of purchase terms as nullable wrapper fields, each with a plain getter and setter.
 * Nothing is defaulted or checked. A field read before it is set, or after clear(), returns null,
 * so a caller unboxing price, unit, capacity or offer must test for null first.
 */
package pl.peltero.transfer.imports.entities.hqproducts;

import pl.peltero.transfer.imports.BaseImportEntity;

public class HqPurchaseCondition extends BaseImportEntity {
  private Long conditionid;
  private String supplierguid;
  private Double purchaseprice;
  private Integer purchasemeasureunit;
  private Double purchasemeasureunitcapacity;
  private Boolean offer;



  /**
   * Nulls all six fields. HqProduct.clear() calls this on its nested condition instead of creating
   * a new one.
   */
  @Override
  public void clear() {
    conditionid = null;
    supplierguid = null;
    purchaseprice = null;
    purchasemeasureunit = null;
    purchasemeasureunitcapacity = null;
    offer = null;
  }

  public Long getConditionid() {
    return conditionid;
  }

  public void setConditionid(Long conditionid) {
    this.conditionid = conditionid;
  }

  public String getSupplierguid() {
    return supplierguid;
  }

  public void setSupplierguid(String supplierguid) {
    this.supplierguid = supplierguid;
  }

  public Double getPurchaseprice() {
    return purchaseprice;
  }

  public void setPurchaseprice(Double purchaseprice) {
    this.purchaseprice = purchaseprice;
  }

  public Integer getPurchasemeasureunit() {
    return purchasemeasureunit;
  }

  public void setPurchasemeasureunit(Integer purchasemeasureunit) {
    this.purchasemeasureunit = purchasemeasureunit;
  }

  public Double getPurchasemeasureunitcapacity() {
    return purchasemeasureunitcapacity;
  }

  public void setPurchasemeasureunitcapacity(Double purchasemeasureunitcapacity) {
    this.purchasemeasureunitcapacity = purchasemeasureunitcapacity;
  }

  public Boolean getOffer() {
    return offer;
  }

  public void setOffer(Boolean offer) {
    this.offer = offer;
  }
}
