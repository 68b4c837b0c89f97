/*
 * Holds one line of a material movement: ids for the line, its parent movement, the product, a
 * company and a document position; the product index and company GUID; integer document type,
 * subtype and stock change flag; a Double quantity; and three document number strings. It only
 * stores values, and its link to a parent SapMaterialMovement is the sapmaterialmovementid value,
 * not an object reference.
 */
package pl.peltero.transfer.imports.entities.sap;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SapMaterialMovementProduct extends BaseImportEntity {

  private Long sapmaterialmovementproductid;
  /**
   * Matches the parent's sapmaterialmovementid by value only; nothing here keeps it in step if the
   * line is placed in another movement's list or the parent id changes.
   */
  private Long sapmaterialmovementid;
  private Long productid;
  private String productindex;
  /**
   * The company is carried both as this numeric id and as the GUID string below; the two are
   * independent fields and nothing checks that they agree.
   */
  private Long companyid;
  private String companyguid;
  private Long documentpositionid;
  private Integer documenttype;
  private Integer documentsubtype;
  /**
   * Stored as an Integer rather than a Boolean, and null when unset, so more than two states can
   * be represented.
   */
  private Integer stockchangeflag;
  private Double quantity;
  private String marketdocumentnumber;
  private String referencedocumentnumber;
  /**
   * A String, unlike the integer documenttype and documentsubtype above, so the two type schemes
   * are held separately.
   */
  private String sapdocumenttype;

  @Override
  public void clear() {
    sapmaterialmovementproductid = null;
    sapmaterialmovementid = null;
    productid = null;
    productindex = null;
    companyid = null;
    companyguid = null;
    documentpositionid = null;
    documenttype = null;
    documentsubtype = null;
    stockchangeflag = null;
    quantity = null;
    marketdocumentnumber = null;
    referencedocumentnumber = null;
    sapdocumenttype = null;
  }

  public Long getSapmaterialmovementproductid() {
    return sapmaterialmovementproductid;
  }

  public void setSapmaterialmovementproductid(Long sapmaterialmovementproductid) {
    this.sapmaterialmovementproductid = sapmaterialmovementproductid;
  }

  public Long getSapmaterialmovementid() {
    return sapmaterialmovementid;
  }

  public void setSapmaterialmovementid(Long sapmaterialmovementid) {
    this.sapmaterialmovementid = sapmaterialmovementid;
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

  public Long getCompanyid() {
    return companyid;
  }

  public void setCompanyid(Long companyid) {
    this.companyid = companyid;
  }

  public String getCompanyguid() {
    return companyguid;
  }

  public void setCompanyguid(String companyguid) {
    this.companyguid = companyguid;
  }

  public Long getDocumentpositionid() {
    return documentpositionid;
  }

  public void setDocumentpositionid(Long documentpositionid) {
    this.documentpositionid = documentpositionid;
  }

  public Integer getDocumenttype() {
    return documenttype;
  }

  public void setDocumenttype(Integer documenttype) {
    this.documenttype = documenttype;
  }

  public Integer getDocumentsubtype() {
    return documentsubtype;
  }

  public void setDocumentsubtype(Integer documentsubtype) {
    this.documentsubtype = documentsubtype;
  }

  public Integer getStockchangeflag() {
    return stockchangeflag;
  }

  public void setStockchangeflag(Integer stockchangeflag) {
    this.stockchangeflag = stockchangeflag;
  }

  public Double getQuantity() {
    return quantity;
  }

  public void setQuantity(Double quantity) {
    this.quantity = quantity;
  }

  public String getMarketdocumentnumber() {
    return marketdocumentnumber;
  }

  public void setMarketdocumentnumber(String marketdocumentnumber) {
    this.marketdocumentnumber = marketdocumentnumber;
  }

  public String getReferencedocumentnumber() {
    return referencedocumentnumber;
  }

  public void setReferencedocumentnumber(String referencedocumentnumber) {
    this.referencedocumentnumber = referencedocumentnumber;
  }

  public String getSapdocumenttype() {
    return sapdocumenttype;
  }

  public void setSapdocumenttype(String sapdocumenttype) {
    this.sapdocumenttype = sapdocumenttype;
  }

}
