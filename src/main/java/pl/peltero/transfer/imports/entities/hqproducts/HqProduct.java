/*
 * Carries one product record as nullable wrapper fields, plus a nested HqPurchaseCondition and a
 * list of Plu entries. Both nested parts are created with the object. clear() empties them in
 * place and nulls every scalar field, so one instance can be reset and filled again. The getters
 * hand out the live nested objects, not copies, so callers change them directly.
 */
package pl.peltero.transfer.imports.entities.hqproducts;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.Plu;

public class HqProduct extends BaseImportEntity {
  private Integer activitystatus;
  private String primaryplucode;
  private String productname;
  private Integer vatrate;
  private String galecgroup;
  private Integer salemeasureunit;
  private Integer labelmeasureunit;
  private Double labelmeasureunitfactor;
  /**
   * Created at construction so getPurchasecondition() returns an object to fill rather than null
   * until a setter is called.
   */
  private HqPurchaseCondition purchasecondition = new HqPurchaseCondition();
  private List<Plu> plucodes = new ArrayList<>();
  private Long productid;

  /**
   * Resets all eleven fields. Nine become null, while the condition and the list keep their
   * identity and are emptied, so references taken earlier through the getters now point at the
   * emptied objects.
   */
  @Override
  public void clear() {
    productid = null;
    activitystatus = null;
    primaryplucode = null;
    productname = null;
    vatrate = null;
    galecgroup = null;
    salemeasureunit = null;
    labelmeasureunit = null;
    labelmeasureunitfactor = null;
    // Both calls need a non-null object, so after setPurchasecondition(null) or setPlucodes(null)
    // this reset throws NullPointerException.
    purchasecondition.clear();
    plucodes.clear();
  }


  public Integer getActivitystatus() {
    return activitystatus;
  }

  public String getPrimaryplucode() {
    return primaryplucode;
  }

  public String getProductname() {
    return productname;
  }

  public Integer getVatrate() {
    return vatrate;
  }

  public String getGalecgroup() {
    return galecgroup;
  }

  public Integer getSalemeasureunit() {
    return salemeasureunit;
  }

  public Integer getLabelmeasureunit() {
    return labelmeasureunit;
  }

  public Double getLabelmeasureunitfactor() {
    return labelmeasureunitfactor;
  }

  public HqPurchaseCondition getPurchasecondition() {
    return purchasecondition;
  }

  public List<Plu> getPlucodes() {
    return plucodes;
  }

  public Long getProductid() {
    return productid;
  }

  public void setActivitystatus(Integer activitystatus) {
    this.activitystatus = activitystatus;
  }

  public void setPrimaryplucode(String primaryplucode) {
    this.primaryplucode = primaryplucode;
  }

  public void setProductname(String productname) {
    this.productname = productname;
  }

  public void setVatrate(Integer vatrate) {
    this.vatrate = vatrate;
  }

  public void setGalecgroup(String galecgroup) {
    this.galecgroup = galecgroup;
  }

  public void setSalemeasureunit(Integer salemeasureunit) {
    this.salemeasureunit = salemeasureunit;
  }

  public void setLabelmeasureunit(Integer labelmeasureunit) {
    this.labelmeasureunit = labelmeasureunit;
  }

  public void setLabelmeasureunitfactor(Double labelmeasureunitfactor) {
    this.labelmeasureunitfactor = labelmeasureunitfactor;
  }

  public void setPurchasecondition(HqPurchaseCondition purchasecondition) {
    this.purchasecondition = purchasecondition;
  }

  /**
   * Stores the caller's list itself, so a later clear() empties that same list. An unmodifiable
   * list here makes clear() throw UnsupportedOperationException.
   */
  public void setPlucodes(List<Plu> collection) {
    this.plucodes = collection;
  }

  public void setProductid(Long productid) {
    this.productid = productid;
  }

}
