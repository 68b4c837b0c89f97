/*
 * Holds one product share of a sale: a product index, an integer product type and VAT rate id, a
 * Double quantity and value, and a financial transaction type GUID. It is storage only, and value
 * is kept as given rather than derived from quantity.
 */
package pl.peltero.transfer.imports.entities.sap;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SapSaleByProduct extends BaseImportEntity {

  private String productindex;
  private Integer producttype;
  /**
   * Shares its name and Integer type with the field in SapSaleByVatRate.
   */
  private Integer vatrateid;
  private Double quantity;
  private Double value;
  private String financialtransactiontypeguid;

  @Override
  public void clear() {
    this.productindex = null;
    this.producttype = null;
    this.vatrateid = null;
    this.quantity = null;
    this.value = null;
    this.financialtransactiontypeguid = null;
  }

  public String getProductindex() {
    return productindex;
  }

  public void setProductindex(String productindex) {
    this.productindex = productindex;
  }

  public Integer getProducttype() {
    return producttype;
  }

  public void setProducttype(Integer producttype) {
    this.producttype = producttype;
  }

  public Integer getVatrateid() {
    return vatrateid;
  }

  public void setVatrateid(Integer vatrateid) {
    this.vatrateid = vatrateid;
  }

  public Double getQuantity() {
    return quantity;
  }

  public void setQuantity(Double quantity) {
    this.quantity = quantity;
  }

  public Double getValue() {
    return value;
  }

  public void setValue(Double value) {
    this.value = value;
  }

  public String getFinancialtransactiontypeguid() {
    return financialtransactiontypeguid;
  }

  public void setFinancialtransactiontypeguid(String financialtransactiontypeguid) {
    this.financialtransactiontypeguid = financialtransactiontypeguid;
  }

}
