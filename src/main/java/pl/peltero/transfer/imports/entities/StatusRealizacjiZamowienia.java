/*
 * Import bean with an order number and a status code.
 */
package pl.peltero.transfer.imports.entities;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

@Getter
@Setter
public class StatusRealizacjiZamowienia extends BaseImportEntity {
	private String numer;
	private Integer statusrealdost;

	/**
	 * Resets both fields to null.
	 */
	@Override
	public void clear() {
		numer = null;
		statusrealdost = null;
	}
}
