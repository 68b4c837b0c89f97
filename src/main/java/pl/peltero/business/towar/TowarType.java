/*
 * Lists product types with the numeric codes used to store them, and maps a code back to its
 * constant through a static map filled once at class load. The codes are not contiguous: 16 and 20
 * are unused.
 */
package pl.peltero.business.towar;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum TowarType {

	OPAKOWANIE(1), ZESTAW(2), ZASTEPCZY(3), ZWYKLY(4), SPECJALNY(5), PRASA(6), USLUGA(7), ZESTAWROZBIJANY(8), TOWARGRUPUJACY(
			9), PROWIZJA(10), PREPAID(11), PREPAIDNIEZNANY(12), NOSNIK(13), KOSZTOWY(14), ZESTAWKOMPONOWANY(15), PALIWO(
			17), KARTAPODARUNKOWA(18), INSURANCE(19), FINANCIALTRANSACTION(21), FINANCIALTRANSACTIONCOMMISSION(22), PROPOSITION(
			23), INCOMPLETE(24);

	private Integer integerVal;

	TowarType(int intVal) {
		integerVal = intVal;
	}

	public static TowarType getTowarType(Integer integerVal) {
		TowarType towarType = values.get(integerVal);
		if (towarType == null) {
			// Both an unknown code and null end here, because the map returns null for them.
			throw new RuntimeException(Messages.tr("[TowarType]: Nieznany typ towaru (int = {0})!", integerVal));
		}
		return towarType;
	}

	public int intVal() {
		return integerVal;
	}

	public Integer integerVal() {
		return integerVal;
	}

	@Override
	public String toString() {
		// Returns the code, not the constant name, so string building yields "4" for ZWYKLY.
		return integerVal.toString();
	}

	private static final Map<Integer, TowarType> values = new HashMap<Integer, TowarType>();

	static {
		for (TowarType type : TowarType.values()) {
			values.put(type.integerVal(), type);
		}
	}

}
