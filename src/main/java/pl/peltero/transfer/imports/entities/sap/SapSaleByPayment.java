/*
 * Holds one payment share of a sale: a payment GUID string and a Double value, both nullable.
 */
package pl.peltero.transfer.imports.entities.sap;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SapSaleByPayment extends BaseImportEntity {

  private String paymentguid;
  private Double value;

  @Override
  public void clear() {
    this.paymentguid = null;
    this.value = null;
  }

  public String getPaymentguid() {
    return paymentguid;
  }

  public void setPaymentguid(String paymentguid) {
    this.paymentguid = paymentguid;
  }

  public Double getValue() {
    return value;
  }

  public void setValue(Double value) {
    this.value = value;
  }

}
