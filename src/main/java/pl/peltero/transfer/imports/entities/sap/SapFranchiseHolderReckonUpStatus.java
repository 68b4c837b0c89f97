/*
 * Carries a status result for one reckon-up, keyed by document id and reckon-up number. It holds
 * an integer status and a record of who verified it and when: the verifier both as a GUID string
 * and as a numeric id, plus a verification time.
 */
package pl.peltero.transfer.imports.entities.sap;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SapFranchiseHolderReckonUpStatus extends BaseImportEntity {

  private String documentid;
  private String reckonupnumber;
  /**
   * A nullable Integer, so an absent status stays distinct from any numeric code.
   */
  private Integer status;
  private String verifierguid;
  private Long verifierid;
  private Date verificationtime;

  @Override
  public void clear() {
    this.documentid = null;
    this.reckonupnumber = null;
    this.status = null;
    this.verifierguid = null;
    this.verifierid = null;
    this.verificationtime = null;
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

  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public String getVerifierguid() {
    return verifierguid;
  }

  public void setVerifierguid(String verifierguid) {
    this.verifierguid = verifierguid;
  }

  public Long getVerifierid() {
    return verifierid;
  }

  public void setVerifierid(Long verifierid) {
    this.verifierid = verifierid;
  }

  public Date getVerificationtime() {
    return verificationtime;
  }

  public void setVerificationtime(Date verificationtime) {
    this.verificationtime = verificationtime;
  }

}
