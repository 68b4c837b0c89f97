/*
 * Collects one sale summary: a sale date and four lists broken down by payment, by product, by VAT
 * rate and by cashier operation. Each list is created empty at construction and is filled through
 * its getter or replaced through its setter. The lists are independent, and nothing here checks
 * that their totals agree with each other.
 */
package pl.peltero.transfer.imports.entities.sap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SapSale extends BaseImportEntity {

  private Date saledate;
  private List<SapSaleByPayment> saleByPayments = new ArrayList<>();
  private List<SapSaleByProduct> saleByProducts = new ArrayList<>();
  private List<SapSaleByVatRate> saleByVatRates = new ArrayList<>();
  private List<SapSaleCashierOperation> cashierOperations = new ArrayList<>();

  @Override
  public void clear() {
    this.saledate = null;
    this.saleByPayments.clear();
    this.saleByProducts.clear();
    this.saleByVatRates.clear();
    this.cashierOperations.clear();
  }

  public Date getSaledate() {
    return saledate;
  }

  public void setSaledate(Date saledate) {
    this.saledate = saledate;
  }

  public List<SapSaleByPayment> getSaleByPayments() {
    return saleByPayments;
  }

  public void setSaleByPayments(List<SapSaleByPayment> saleByPayments) {
    this.saleByPayments = saleByPayments;
  }

  public List<SapSaleByProduct> getSaleByProducts() {
    return saleByProducts;
  }

  public void setSaleByProducts(List<SapSaleByProduct> saleByProducts) {
    this.saleByProducts = saleByProducts;
  }

  public List<SapSaleByVatRate> getSaleByVatRates() {
    return saleByVatRates;
  }

  public void setSaleByVatRates(List<SapSaleByVatRate> saleByVatRates) {
    this.saleByVatRates = saleByVatRates;
  }

  public List<SapSaleCashierOperation> getCashierOperations() {
    return cashierOperations;
  }

  public void setCashierOperations(List<SapSaleCashierOperation> cashierOperations) {
    this.cashierOperations = cashierOperations;
  }

}
