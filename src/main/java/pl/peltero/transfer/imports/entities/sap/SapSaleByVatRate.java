/*
 * Holds one VAT rate share of a sale: an integer VAT rate id and a Double value.
 */
package pl.peltero.transfer.imports.entities.sap;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SapSaleByVatRate extends BaseImportEntity {

  private Integer vatrateid;
  private Double value;

  @Override
  public void clear() {
    this.vatrateid = null;
    this.value = null;
  }

  public Integer getVatrateid() {
    return vatrateid;
  }

  public void setVatrateid(Integer vatrateid) {
    this.vatrateid = vatrateid;
  }

  public Double getValue() {
    return value;
  }

  public void setValue(Double value) {
    this.value = value;
  }

}
