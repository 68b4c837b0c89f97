/*
 * Carries the rates of one currency as a mutable bean: a payment guid, a unit quantity, and
 * average, sale and purchase rates as nullable Doubles. Setters store values unchanged, with no
 * range or sign checks.
 */
package pl.peltero.transfer.imports.entities.currency;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ExchangeRate extends  BaseImportEntity{

	private String paymentguid;
	private Integer quantity;         /* ilość jednostek waluty */
	private Double averagerate;       /* kurs średni */
	private Double salerate;          /* kurs sprzedaży */
	private Double purchaserate;      /* kurs kupna */

	/**
	 * Nulls all five fields, leaving the object as a new instance would be, with every rate
	 * reading back as null rather than 0.
	 */
	@Override
	public void clear() {
		paymentguid = null;
		quantity = null;
		averagerate = null;
		salerate = null;
		purchaserate = null;
	}

	public Double getAveragerate() {
		return averagerate;
	}
	public void setAveragerate(Double averageRate) {
		this.averagerate = averageRate;
	}
	public String getPaymentguid() {
		return paymentguid;
	}
	public void setPaymentguid(String paymentGUID) {
		this.paymentguid = paymentGUID;
	}
	public Double getPurchaserate() {
		return purchaserate;
	}
	public void setPurchaserate(Double purchaseRate) {
		this.purchaserate = purchaseRate;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	public Double getSalerate() {
		return salerate;
	}
	public void setSalerate(Double saleRate) {
		this.salerate = saleRate;
	}
}
