/*
 * Holds the values of one status position: a numeric position number, a product index string, an
 * accepted quantity and a complaint status, all nullable wrappers read and written through plain
 * accessors.
 */
package pl.peltero.transfer.imports.entities.returnorderpositionsstatus;

import pl.peltero.transfer.imports.BaseImportEntity;

public class PositionStatus extends BaseImportEntity {

  private Long position_number;
  private String product_index;
  private Double accepted_quantity;
  private Long complaint_status;

  public Long getPosition_number() {
    return position_number;
  }

  public void setPosition_number(Long position_number) {
    this.position_number = position_number;
  }

  public String getProduct_index() {
    return product_index;
  }

  public void setProduct_index(String product_index) {
    this.product_index = product_index;
  }

  public Double getAccepted_quantity() {
    return accepted_quantity;
  }

  public void setAccepted_quantity(Double accepted_quantity) {
    this.accepted_quantity = accepted_quantity;
  }

  public Long getComplaint_status() {
    return complaint_status;
  }

  public void setComplaint_status(Long complaint_status) {
    this.complaint_status = complaint_status;
  }

  /**
   * Returns every field to null, the same state as a newly built instance, so the object can be
   * reused for the next record.
   */
  @Override
  public void clear() {
    this.position_number = null;
    this.product_index = null;
    this.accepted_quantity = null;
    this.complaint_status = null;
  }

}
