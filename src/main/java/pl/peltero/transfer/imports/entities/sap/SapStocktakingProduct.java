/*
 * Holds one product line of a stocktaking: its own id, a product id and index, a numeric sale
 * measure unit, a multiprice flag, and Double figures for actual quantity, actual sale value, sale
 * movement and document movement. The class only stores these values and computes none of them
 * from the others, and its toString is delegated to BeanUtils as in SapStocktaking.
 */
package pl.peltero.transfer.imports.entities.sap;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.util.BeanUtils;

public class SapStocktakingProduct extends BaseImportEntity {

  private Long sapstocktakingproductid;
  private Long productid;
  private String productindex;
  /**
   * A Long, so the sale measure unit is held as a numeric value rather than a text label.
   */
  private Long salemeasureunit;
  /**
   * A Boolean wrapper, so besides true and false it can be null when unset or after clear.
   */
  private Boolean multiprice;
  private Double actualquantity;
  private Double actualsalevalue;
  private Double salemovement;
  private Double documentmovement;

  @Override
  public void clear() {
    this.sapstocktakingproductid = null;
    this.productid = null;
    this.productindex = null;
    this.salemeasureunit = null;
    this.multiprice = null;
    this.actualquantity = null;
    this.actualsalevalue = null;
    this.salemovement = null;
    this.documentmovement = null;
  }

  public Long getSapstocktakingproductid() {
    return sapstocktakingproductid;
  }

  public void setSapstocktakingproductid(Long sapstocktakingproductid) {
    this.sapstocktakingproductid = sapstocktakingproductid;
  }

  public Long getProductid() {
    return productid;
  }

  public void setProductid(Long productid) {
    this.productid = productid;
  }

  public String getProductindex() {
    return productindex;
  }

  public void setProductindex(String productindex) {
    this.productindex = productindex;
  }

  public Long getSalemeasureunit() {
    return salemeasureunit;
  }

  public void setSalemeasureunit(Long salemeasureunit) {
    this.salemeasureunit = salemeasureunit;
  }

  public Boolean getMultiprice() {
    return multiprice;
  }

  public void setMultiprice(Boolean multiprice) {
    this.multiprice = multiprice;
  }

  public Double getActualquantity() {
    return actualquantity;
  }

  public void setActualquantity(Double actualquantity) {
    this.actualquantity = actualquantity;
  }

  @Override
  public String toString() {
    return BeanUtils.beanToString(this).toString();
  }

  public Double getActualsalevalue() {
    return actualsalevalue;
  }

  public void setActualsalevalue(Double actualsalevalue) {
    this.actualsalevalue = actualsalevalue;
  }

  public Double getSalemovement() {
    return salemovement;
  }

  public void setSalemovement(Double salemovement) {
    this.salemovement = salemovement;
  }

  public Double getDocumentmovement() {
    return documentmovement;
  }

  public void setDocumentmovement(Double documentmovement) {
    this.documentmovement = documentmovement;
  }

}
