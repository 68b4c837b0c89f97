/*
 * Holds one product line on an aviso: a Long reference, article index, quantity, and the order
 * number and position it belongs to. Only the quantity is validated when set.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class AvisoProduct extends BaseImportEntity {

	private Long ltowarref;

	private String sartindex;

	private Double quantity;

	private String order_number;

	private Long order_position_number;

	@Override
	public void clear() {
		ltowarref = null;
		sartindex = null;
		quantity = null;
		order_number = null;
		order_position_number = null;
	}

	/**
	 * Null is accepted and stored as is. Otherwise the value must lie in [0, 10000000): -1 is
	 * rejected as below zero, 9999999.5 is accepted, and 10000000 is rejected. The checks run
	 * before the assignment, so a rejected value leaves the previous quantity unchanged. A NaN
	 * value fails neither comparison and is stored.
	 */
	public void setQuantity(Double dquantity) throws IllegalArgumentException {
		if (dquantity != null) {
			// The message is built before either check so both exceptions report the offending
			// value.
			String msg = "Nieprawidłowa ilość towaru na aviso: " + dquantity;
			if (dquantity < 0) {
				throw new IllegalArgumentException(msg + " (ilość mniejsza od zera).");
			}
			if (dquantity >= 10000000) {
				throw new IllegalArgumentException(msg + " (ilość większa lub równa 10000000).");
			}
		}
		quantity = dquantity;
	}

	public Long getLtowarref() {
		return ltowarref;
	}

	public String getSartindex() {
		return sartindex;
	}

	public Double getQuantity() {
		return quantity;
	}

	public String getOrder_number() {
		return order_number;
	}

	public Long getOrder_position_number() {
		return order_position_number;
	}

	public void setLtowarref(Long ltowarref) {
		this.ltowarref = ltowarref;
	}

	public void setSartindex(String sartindex) {
		this.sartindex = sartindex;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void setOrder_position_number(Long order_position_number) {
		this.order_position_number = order_position_number;
	}

}
