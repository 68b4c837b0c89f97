/*
 * Gathers the header values of one reckon-up record (an id, a document id, a number and a date
 * range) with an attached Base64File and a list of SapFranchiseHolderReckonUpPosition rows. The
 * file object and the list are created at construction and later emptied in place by clear, so
 * references obtained through their getters stay tied to this instance.
 */
package pl.peltero.transfer.imports.entities.sap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.Base64File;

public class SapFranchiseHolderReckonUp extends BaseImportEntity {

  private Long reckonupid;
  private String documentid;
  private String reckonupnumber;
  private Date datefrom;
  private Date dateto;
  /**
   * clear calls this object's own clear instead of setting it to null, so it must not be null when
   * clear runs.
   */
  private Base64File reckonupfile = new Base64File();

  private List<SapFranchiseHolderReckonUpPosition> positions = new ArrayList<>();

  @Override
  public void clear() {
    this.reckonupid = null;
    this.documentid = null;
    this.reckonupnumber = null;
    this.datefrom = null;
    this.dateto = null;
    this.reckonupfile.clear();

    // Only removes the position references; the position objects keep their values, and a list
    // supplied through setPositions is emptied for its owner as well.
    this.positions.clear();
  }

  /****************************************************************************/
  // getters and setters

  public Long getReckonupid() {
    return reckonupid;
  }

  public void setReckonupid(Long reckonupid) {
    this.reckonupid = reckonupid;
  }

  public String getDocumentid() {
    return documentid;
  }

  public void setDocumentid(String documentid) {
    this.documentid = documentid;
  }

  public String getReckonupnumber() {
    return reckonupnumber;
  }

  public void setReckonupnumber(String reckonupnumber) {
    this.reckonupnumber = reckonupnumber;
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

  public Base64File getReckonupfile() {
    return reckonupfile;
  }

  public void setReckonupfile(Base64File reckonupfile) {
    this.reckonupfile = reckonupfile;
  }

  public List<SapFranchiseHolderReckonUpPosition> getPositions() {
    return positions;
  }

  public void setPositions(List<SapFranchiseHolderReckonUpPosition> positions) {
    this.positions = positions;
  }

}
