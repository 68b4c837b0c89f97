package pl.peltero.business;

import pl.peltero.tools.Tools;

/**
 * Narzedzia do obliczen bizesowych
 */
public final class BusinessTools {
	private BusinessTools() {
		// prywatny konstruktor
	}

	/**
	 * Zaokraglenie wartosci pieniezynych do groszy
	 */
	public static double roundMoney(double money) {
		// Two decimal places, the grosz precision used for money amounts.
		return Tools.round(money, 2);
	}

	/**
	 * Zaokraglenie ceny zakupu (NC, WC) do 4 miejsc po przecinku
	 */
	public static double roundPurchasePrice(double money) {
		// Four decimal places, so purchase prices keep more precision than roundMoney gives.
		return Tools.round(money, 4);
	}

	/**
	 * Zaokraglenie stanu towaru do tysiecznych (0,001)
	 */
	public static double roundQuantity(double quantity) {
		return Tools.round(quantity, 3);
	}
}
