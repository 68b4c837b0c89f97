/*
 * Maps the integer codes 0 to 8 to ways of picking the date used for VAT rates, through a map
 * built once from values() when the class loads. get throws a RuntimeException naming the code for
 * anything unmapped, such as 9 or null. A new constant needs a unique code, or the later constant
 * replaces the earlier one in the map.
 */
package pl.peltero.business.document.def;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum VatRatesDateObtainingMethod {
	CommitDate(0),
	CreationDate(1),
	LinkedReceiptDate(2),
	LinkedDocumentReceiveDate(3),
	ReceiveDate(4),
	EuSaleVatRate(5),
	CorrectedDocumentObtainingMethod(6),
	Ignore(7),
	ReferenceDate(8),
	;

	private Integer type;

	private static final Map<Integer, VatRatesDateObtainingMethod> methods = new HashMap<Integer, VatRatesDateObtainingMethod>();

	static {
		for (VatRatesDateObtainingMethod method : values()) {
			methods.put(method.type(), method);
		}
	}

	public Integer type() {
		return this.type;
	}

	public static VatRatesDateObtainingMethod get(Integer type) {
		VatRatesDateObtainingMethod method = methods.get(type);
		if (method == null) {
			throw new RuntimeException(Messages.tr("Brak sposobu pobierania daty obowiązywania stawki VAT: {0}", type));
		}
		return method;
	}

	private VatRatesDateObtainingMethod(Integer type) {
		this.type = type;
	}

}
