/*
 * Holds the basic definition of one product: its id, activity status, name, VAT rate, sale and
 * label measure units, label unit factor and primary PLU code. It is a mutable bean that can be
 * copied with clone.
 */
package pl.peltero.transfer.imports.writers.common;

public class HqProductDefinition implements Cloneable {

  /**
   * Fields are package-private, so code in this package can read or write them directly without
   * the accessors.
   */
  Long productId;
  Integer activityStatus;
  String name;
  Integer vatRateId;
  Integer saleMeasureUnitId;
  Integer labelMeasureUnitId;
  Double labelMeasureUnitFactor;
  String primaryPluCode;

  /**
   * Object.clone makes a field-by-field copy and does not throw here, because the class implements
   * Cloneable. Every field is an immutable wrapper or String, so the copy shares no mutable state
   * with the original.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public Long getProductId() {
    return productId;
  }

  public void setProductId(Long productId) {
    this.productId = productId;
  }

  public Integer getActivityStatus() {
    return activityStatus;
  }

  public void setActivityStatus(Integer activityStatus) {
    this.activityStatus = activityStatus;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getVatRateId() {
    return vatRateId;
  }

  public void setVatRateId(Integer vatRateId) {
    this.vatRateId = vatRateId;
  }

  public Integer getSaleMeasureUnitId() {
    return saleMeasureUnitId;
  }

  public void setSaleMeasureUnitId(Integer saleMeasureUnitId) {
    this.saleMeasureUnitId = saleMeasureUnitId;
  }

  public Integer getLabelMeasureUnitId() {
    return labelMeasureUnitId;
  }

  public void setLabelMeasureUnitId(Integer labelMeasureUnitId) {
    this.labelMeasureUnitId = labelMeasureUnitId;
  }

  public Double getLabelMeasureUnitFactor() {
    return labelMeasureUnitFactor;
  }

  public void setLabelMeasureUnitFactor(Double labelMeasureUnitFactor) {
    this.labelMeasureUnitFactor = labelMeasureUnitFactor;
  }

  public String getPrimaryPluCode() {
    return primaryPluCode;
  }

  public void setPrimaryPluCode(String primaryPluCode) {
    this.primaryPluCode = primaryPluCode;
  }

}
