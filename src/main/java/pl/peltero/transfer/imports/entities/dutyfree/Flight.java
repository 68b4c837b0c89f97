/*
 * Holds one imported record of four nullable fields: a number string, a destination code string, a
 * free-text string and an integer status. The fields have no aliases or derived values; each
 * setter writes one field and each getter returns it. clear() empties the record.
 */
package pl.peltero.transfer.imports.entities.dutyfree;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Flight extends BaseImportEntity {
  private String  flightnumber;
  private String  destinationairport;
  private String  additionaldata;
  private Integer activitystatus;

  /**
   * Resets all four fields to null. The fields do not depend on each other, so every getter
   * returns null until its matching setter is called again.
   */
  @Override
  public void clear() {
    flightnumber = null;
    destinationairport = null;
    activitystatus = null;
    additionaldata = null;
  }

  public void setFlightnumber(final String flightnumber) {
    this.flightnumber = flightnumber;
  }

  public void setDestinationairport(final String destinationairport) {
    this.destinationairport = destinationairport;
  }

  public void setAdditionaldata(final String additionaldata) {
    this.additionaldata = additionaldata;
  }

  public void setActivitystatus(final Integer activitystatus) {
    this.activitystatus = activitystatus;
  }

  public String getFlightnumber() {
    return flightnumber;
  }

  public String getDestinationairport() {
    return destinationairport;
  }

  public String getAdditionaldata() {
    return additionaldata;
  }

  public Integer getActivitystatus() {
    return activitystatus;
  }

}
