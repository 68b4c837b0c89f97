/*
 * Lists VAT rate types with numeric codes 0 to 7, and resolves a code back to its constant through
 * a map built once at class load.
 */
package pl.peltero.business.towar;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum VatRateType {

	NullVatRateType(0), BasicVatRateType(1), DecreasedVatRateType(2), ExemptedVatRateType(3), ZeroVatRateType(4), NoVatRateType(
			5), RRVatRateType(6),
	RRInvoiceVatRateType(7);

	private Integer type;

	VatRateType(Integer type) {
		this.type = type;
	}

	public Integer type() {
		return type;
	}

	@Override
	public String toString() {
		// Yields the number, not the constant name.
		return type.toString();
	}

	public static VatRateType get(Integer type) {
		VatRateType vatRateType = types.get(type);
		if (vatRateType == null) {
			// Unknown codes and null both fail here instead of returning null.
			throw new RuntimeException(Messages.tr("Brak typu stawki VAT: {0}", type));
		}
		return vatRateType;
	}

	private static Map<Integer, VatRateType> types = new HashMap<Integer, VatRateType>();

	static {
		for (VatRateType type : VatRateType.values()) {
			types.put(type.type(), type);
		}
	}

}
