/*
 * Holds one imported record of four nullable fields: two code strings, a free-text string and an
 * integer status. The fields are filled through setters and read through getters. clear() resets
 * all four fields to null.
 */
package pl.peltero.transfer.imports.entities.dutyfree;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Airport extends BaseImportEntity {
  private String  airportcode;
  private String  countryisocode;
  private String  additionaldata;
  private Integer activitystatus;

  /**
   * Sets each of the four fields back to null; the class holds nothing else, so after this call
   * every getter returns null until its setter is called again.
   */
  @Override
  public void clear() {
    airportcode = null;
    countryisocode = null;
    activitystatus = null;
    additionaldata = null;
  }

  public String getAirportcode() {
    return airportcode;
  }

  public String getCountryisocode() {
    return countryisocode;
  }

  public String getAdditionaldata() {
    return additionaldata;
  }

  public Integer getActivitystatus() {
    return activitystatus;
  }

  public void setAirportcode(final String airportcode) {
    this.airportcode = airportcode;
  }

  public void setCountryisocode(final String countryisocode) {
    this.countryisocode = countryisocode;
  }

  public void setAdditionaldata(final String additionaldata) {
    this.additionaldata = additionaldata;
  }

  public void setActivitystatus(final Integer activitystatus) {
    this.activitystatus = activitystatus;
  }
}
