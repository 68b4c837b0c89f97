/*
 * Wraps a stock listing: a fullexport flag, a date and a list of SapStockPosition rows. A new
 * instance starts with the flag FALSE, the date set to its moment of construction and an empty
 * list.
 */
package pl.peltero.transfer.imports.entities.sap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SapStock extends BaseImportEntity {

  private Boolean fullexport = Boolean.FALSE;
  private Date date = new Date();
  private List<SapStockPosition> positions = new ArrayList<>();

  @Override
  public void clear() {
    this.fullexport = null;
    this.date = null;
    this.positions.clear();
  }

  public void setFullexport(Boolean fullexport) {
    this.fullexport = fullexport;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public void setPositions(List<SapStockPosition> positions) {
    this.positions = positions;
  }

  public Boolean getFullexport() {
    return fullexport;
  }

  public Date getDate() {
    return date;
  }

  public List<SapStockPosition> getPositions() {
    return positions;
  }

}
