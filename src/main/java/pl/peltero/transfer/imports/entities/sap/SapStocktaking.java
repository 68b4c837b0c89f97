/*
 * Holds one stocktaking: its own id and a stocktaking id, a date range, a description and the list
 * of SapStocktakingProduct lines. clear resets the scalar fields to null and empties the list in
 * place, and toString renders the object through BeanUtils.beanToString.
 */
package pl.peltero.transfer.imports.entities.sap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.util.BeanUtils;

public class SapStocktaking extends BaseImportEntity {

  private Long sapstocktakingid;
  private Long stocktakingid;
  private Date datefrom;
  private Date dateto;
  private String description;

  /**
   * Created empty at construction; clear empties this same list, so a list given through
   * setProducts is emptied for its supplier too.
   */
  private List<SapStocktakingProduct> products = new ArrayList<>();

  @Override
  public void clear() {
    this.sapstocktakingid = null;
    this.stocktakingid = null;
    this.datefrom = null;
    this.dateto = null;
    this.description = null;

    this.products.clear();
  }

  public Long getSapstocktakingid() {
    return sapstocktakingid;
  }

  public void setSapstocktakingid(Long sapstocktakingid) {
    this.sapstocktakingid = sapstocktakingid;
  }

  public Long getStocktakingid() {
    return stocktakingid;
  }

  public void setStocktakingid(Long stocktakingid) {
    this.stocktakingid = stocktakingid;
  }

  public Date getDatefrom() {
    return datefrom;
  }

  public void setDatefrom(Date datefrom) {
    this.datefrom = datefrom;
  }

  public Date getDateto() {
    return dateto;
  }

  public void setDateto(Date dateto) {
    this.dateto = dateto;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public List<SapStocktakingProduct> getProducts() {
    return products;
  }

  public void setProducts(List<SapStocktakingProduct> products) {
    this.products = products;
  }

  @Override
  public String toString() {
    return BeanUtils.beanToString(this).toString();
  }

}
