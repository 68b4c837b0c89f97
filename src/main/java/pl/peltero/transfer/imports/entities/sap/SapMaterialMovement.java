/*
 * Describes one material movement: its own id, a document id, a movement date and the list of
 * SapMaterialMovementProduct lines. The list starts empty at construction; clear keeps the same
 * list object and empties it, while the scalar fields go to null.
 */
package pl.peltero.transfer.imports.entities.sap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SapMaterialMovement extends BaseImportEntity {

  private Long sapmaterialmovementid;
  private Long documentid;
  private Date movementdate;
  private List<SapMaterialMovementProduct> products = new ArrayList<>();

  @Override
  public void clear() {
    sapmaterialmovementid = null;
    documentid = null;
    movementdate = null;
    // Removes the line references only; each SapMaterialMovementProduct keeps its values unless
    // cleared separately.
    products.clear();
  }

  public Long getSapmaterialmovementid() {
    return sapmaterialmovementid;
  }

  public void setSapmaterialmovementid(Long sapmaterialmovementid) {
    this.sapmaterialmovementid = sapmaterialmovementid;
  }

  public Long getDocumentid() {
    return documentid;
  }

  public void setDocumentid(Long documentid) {
    this.documentid = documentid;
  }

  public Date getMovementdate() {
    return movementdate;
  }

  public void setMovementdate(Date movementdate) {
    this.movementdate = movementdate;
  }

  public List<SapMaterialMovementProduct> getProducts() {
    return products;
  }

  public void setProducts(List<SapMaterialMovementProduct> products) {
    this.products = products;
  }

}
