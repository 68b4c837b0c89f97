package pl.peltero.business.barcode.ean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Obliczanie wartości cyfry kontrolnej na podstawie UPC-E.
 */
public class UpceCtrlDigit {
	/**
	 * Keyed by the last UPC-E digit. xSize is how many leading digits stay in front, and constPart
	 * is the five digits inserted after them. Lookups only ever use digits, because
	 * checkUpceCodeBase runs first.
	 */
	private static final Map<Character, ConvData> convTable;
	
	static {
		Map<Character, ConvData> t = new HashMap<Character, ConvData>();
		t.put('0', new ConvData(2, "00000"));
		t.put('1', new ConvData(2, "10000"));
		t.put('2', new ConvData(2, "20000"));
		t.put('3', new ConvData(3, "00000"));
		t.put('4', new ConvData(4, "00000"));
		t.put('5', new ConvData(5, "00005"));
		t.put('6', new ConvData(5, "00006"));
		t.put('7', new ConvData(5, "00007"));
		t.put('8', new ConvData(5, "00008"));
		t.put('9', new ConvData(5, "00009"));
		convTable = Collections.unmodifiableMap(t);
	}
	
	static int upceSize = 6;
	
    /* Sprawdź, czy kod wejściowy może tworzyć się na podstawie UPC-E.
     * W UPC-E nie ma dużo wymagań pod względem cyfr lub ich pozycji,
     * ale idziemy dalej i przyjmujemy, że chcą:
     * 1. Wszystkie znaki muszą być cyframi.
     * 2. Długość to 6, ewentualnie 7 z pierwszą cyfrą 0 lub 1. 
     * 
     * @param upceCodeBase bez cyfry kontrolnej
     */
    private static void checkUpceCodeBase(String upceCodeBase)
    throws BadCharInUpceException, BadUpceCodeBaseException {
		for (int i = 0; i < upceCodeBase.length(); ++i) {
			final char c = upceCodeBase.charAt(i);
			if (! Character.isDigit(c)) {
				throw new BadCharInUpceException(
	    				String.format("UPC-E code can contain only " +
	    						"digits ('%s' found)", c),
	    				c);
    		}
		}
		if (upceCodeBase.length() == 6) {
			/* OK */
		} else if (upceCodeBase.length() == 7 && (
				upceCodeBase.charAt(0) == '0' ||
				upceCodeBase.charAt(0) == '1' )) {
			/* OK */
		} else {
			throw new BadUpceCodeBaseException(String.format(
					"Cannot determine UPC-E control digit based on %s " +
					"(expected 6 digits or 7 digits starting with either " +
					"0 or 1)", upceCodeBase),
					upceCodeBase);
		}
    }
	
	/**
	 * Przelicza kod UPC-E na kod UPC-A.
	 * @param upce UPC-E bez pierwszej, "systemowej", cyfry i cyfry kontrolnej
	 * @return kod UPC-A bez pierwszej "systemowej" cyfry i cyfry kontrolnej,
	 *         taki jak ma służyć do obliczenia cyfry kontrolnej
	 */
	private static String upceToUpca(String upce) {
		assert upce.length() == upceSize;
		
		final char lastDigit = upce.charAt(upce.length() - 1);
		upce = upce.substring(0, upce.length() - 1);
		final ConvData convData = convTable.get(lastDigit);
		
		// Example: "123450" has last digit '0', leaving "12345" with xSize 2. That gives "12" +
		// "00000" + "345" = "1200000345". The result is always 10 digits.
		String x = upce.substring(0, convData.xSize);
		String n = upce.substring(convData.xSize, upce.length());
		
		String upca = x + convData.constPart + n;
		return upca;
	}
	
	/* Oblicza wartość cyfry kontrolnej dla kodu numerycznego (UPC)
	 * Kodem numerycznym jest plu pozbawiony maski.
	 * Właściwe obliczenie wykonuje {@link CtrlDigit#compute}. Tutaj
	 * najpierw przeliczamy UPC-E na UPC-A (i ew. dodajemy cyfrę systemu,
	 * jeśli jej brakuje), a potem wywołujemy {@link CtrlDigit#compute}.
	 */
	public static char compute(String upce) 
	throws BadCharInUpceException, BadUpceCodeBaseException {
		// Validation must come first. A non-digit last character would make convTable.get return
		// null and fail on convData.xSize.
		checkUpceCodeBase(upce);
		
		char systemDigit = '0';
		// A 7-digit input carries its own system digit. A 6-digit input gets '0'.
		if (upce.length() == upceSize + 1) {
			systemDigit = upce.charAt(0);
		}
		// Keeps the last six digits, so a 7-digit input loses its system digit here.
		upce = upce.substring(upce.length() - upceSize, upce.length());
		
		// Holds only because checkUpceCodeBase accepts 7 digits just when the first is '0' or '1'.
		assert systemDigit == '0' || systemDigit == '1';
		
		String upca = Character.toString(systemDigit);
		upca += upceToUpca(upce);

		char result = CtrlDigit.compute(upca);
		return result;
	}
}
