/*
 * Holds one return reason: a string guid, its text, a shortcut and an Integer deleted marker, all
 * nullable and cleared together.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ReturnReason extends BaseImportEntity {

  private String rrguid;
  private String stext;
  private String shortcut;
  /**
   * An Integer rather than a Boolean, so the marker is read as a number; null means unset.
   */
  private Integer bdeleted;

  @Override
  public void clear() {
    rrguid = null;
    stext = null;
    bdeleted = null;
    shortcut = null;
  }

  public String getRrguid() {
    return rrguid;
  }

  public void setRrguid(String rrguid) {
    this.rrguid = rrguid;
  }

  public String getStext() {
    return stext;
  }

  public void setStext(String stext) {
    this.stext = stext;
  }

  public String getShortcut() {
    return shortcut;
  }

  public void setShortcut(String shortcut) {
    this.shortcut = shortcut;
  }

  public Integer getBdeleted() {
    return bdeleted;
  }

  public void setBdeleted(Integer bdeleted) {
    this.bdeleted = bdeleted;
  }
}
