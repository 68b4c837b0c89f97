/*
 * Checked exception for a position that fails validation when an order is reimported; its message
 * is localised and combines the position number, order number and detail text.
 */
package pl.peltero.transfer.imports.writers.common.Zamowienie;

import pl.peltero.i18n.Messages;

public class OrderReimportValidationException extends Exception {

	private static final long serialVersionUID = -8378075206340301298L;
	
	public OrderReimportValidationException(String message,
			String orderNumber, Integer positionNumber) {
		super(Messages.tr("Błąd walidacji pozycji nr {0} zamówienia {1}: {2}", positionNumber, orderNumber, message));
	}
	
}
