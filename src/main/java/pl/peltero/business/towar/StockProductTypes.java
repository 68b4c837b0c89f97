package pl.peltero.business.towar;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Lists the product types kept on the product card. USLUGA, PROWIZJA, PREPAID and the other types
 * not listed give false.
 */
public final class StockProductTypes {

	private static Set<TowarType> types = Collections.unmodifiableSet(EnumSet.of(TowarType.OPAKOWANIE,
			TowarType.ZESTAW, TowarType.ZASTEPCZY, TowarType.ZWYKLY, TowarType.SPECJALNY, TowarType.PRASA,
			TowarType.ZESTAWROZBIJANY, TowarType.TOWARGRUPUJACY, TowarType.NOSNIK, TowarType.KOSZTOWY,
			TowarType.ZESTAWKOMPONOWANY, TowarType.PALIWO, TowarType.PROPOSITION));

	/**
	 * Sprawdza czy dany typ towaru powinien występować na kartotece towarów, nie sprawdza wszystkich typów towaru
	 * 
	 * @param towarType
	 * @return true jeżeli towar jest z kartoteki i false jeżeli jest z tabeli
	 */
	public static boolean isStockProduct(TowarType towarType) {
		// A null type gives false, because EnumSet.contains(null) is false.
		return types.contains(towarType);
	}

	private StockProductTypes() {
		// pusty konstruktor zeby nikt niepowolany nie mial dostepu
	}
}
