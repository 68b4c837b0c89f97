/*
 * Holds one position of a reckon-up: a position id, product index, description, the net, VAT and
 * gross amounts as Double, and an integer VAT rate. Nothing here computes or checks the amounts;
 * net, VAT and gross are stored exactly as set, so keeping them consistent rests with the code
 * that fills them.
 */
package pl.peltero.transfer.imports.entities.sap;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SapFranchiseHolderReckonUpPosition extends BaseImportEntity {

  private Long positionid;
  private String productindex;
  private String description;
  private Double netvalue;
  private Double vatvalue;
  /**
   * Kept as an Integer, unlike the three Double amounts, so a rate carries no fractional part.
   */
  private Integer vatrate;
  private Double grossvalue;

  @Override
  public void clear() {
    this.positionid = null;
    this.productindex = null;
    this.description = null;
    this.netvalue = null;
    this.vatvalue = null;
    this.vatrate = null;
    this.grossvalue = null;
  }

  public Long getPositionid() {
    return positionid;
  }

  public void setPositionid(Long positionid) {
    this.positionid = positionid;
  }

  public String getProductindex() {
    return productindex;
  }

  public void setProductindex(String productindex) {
    this.productindex = productindex;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Double getNetvalue() {
    return netvalue;
  }

  public void setNetvalue(Double netvalue) {
    this.netvalue = netvalue;
  }

  public Double getVatvalue() {
    return vatvalue;
  }

  public void setVatvalue(Double vatvalue) {
    this.vatvalue = vatvalue;
  }

  public Integer getVatrate() {
    return vatrate;
  }

  public void setVatrate(Integer vatrate) {
    this.vatrate = vatrate;
  }

  public Double getGrossvalue() {
    return grossvalue;
  }

  public void setGrossvalue(Double grossvalue) {
    this.grossvalue = grossvalue;
  }

}
