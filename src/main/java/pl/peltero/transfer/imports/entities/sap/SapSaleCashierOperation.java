/*
 * Holds one cashier operation entry of a sale: an operation GUID string and a Double value, both
 * nullable.
 */
package pl.peltero.transfer.imports.entities.sap;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SapSaleCashierOperation extends BaseImportEntity {

  private String operationguid;
  private Double value;

  @Override
  public void clear() {
    this.operationguid = null;
    this.value = null;
  }

  public String getOperationguid() {
    return operationguid;
  }

  public void setOperationguid(String operationguid) {
    this.operationguid = operationguid;
  }

  public Double getValue() {
    return value;
  }

  public void setValue(Double value) {
    this.value = value;
  }

}
