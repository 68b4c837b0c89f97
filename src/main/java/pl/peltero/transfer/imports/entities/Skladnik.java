/*
 * Holds one component row linking two Long references, ltowarref and lmastertowarref, with a
 * sartindex string and a Double dilosc, all nullable.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Skladnik extends BaseImportEntity {

  private Long ltowarref;
  private Long lmastertowarref;
  private String sartindex;
  private Double dilosc;
  
  /**
   * Nulls all four fields so a reused instance keeps no references from the previous row.
   */
  @Override
  public void clear() {

    ltowarref = null;
    lmastertowarref = null;
    sartindex = null;
    dilosc = null;
  }

  public Long getLtowarref() {
    return ltowarref;
  }

  public void setLtowarref(Long ltowarref) {
    this.ltowarref = ltowarref;
  }

  public Long getLmastertowarref() {
    return lmastertowarref;
  }

  public void setLmastertowarref(Long lmastertowarref) {
    this.lmastertowarref = lmastertowarref;
  }

  public String getSartindex() {
    return sartindex;
  }

  public void setSartindex(String sartindex) {
    this.sartindex = sartindex;
  }

  public Double getDilosc() {
    return dilosc;
  }

  public void setDilosc(Double dilosc) {
    this.dilosc = dilosc;
  }

}
