/*
 * Numbers the product group levels from 1 to 5, with 6 for a product, and maps each group level to
 * the length of its index part read from setup. A group index is the parts of all levels up to its
 * own joined together, so the lengths add up.
 */
package pl.peltero.business.towar;

import java.sql.SQLException;
import java.util.NoSuchElementException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public final class TowarCode {

	public static final int NULL = 0;
	public static final int DEPART = 1;
	public static final int SECTOR = 2;
	public static final int SECTION = 3;
	public static final int FAMILY = 4;
	public static final int SUBFAMILY = 5;
	public static final int TOWAR = 6;

	private TowarCode() {
		// nie wolno tworzyc instancji
	}

	public static int getPrev(int code) {
		// Stepping back from DEPART yields NULL, which ends the loop in getFullGrIndexLength.
		return code == NULL ? NULL : --code;
	}

	public static int getNext(int code) {
		return code == SUBFAMILY ? NULL : ++code;
	}

	public static int getGrIndexLength(int code) throws SQLException {
		final SetupKey indeksy = new NewSetupKey().get("Parametry programu").get("Towary").get("Indeksy");
		switch (code) {
			case DEPART:
				return indeksy.get("Departament").getInt();
			case SECTOR:
				return indeksy.get("Sektor").getInt();
			case SECTION:
				return indeksy.get("Sekcja").getInt();
			case FAMILY:
				return indeksy.get("Rodzina").getInt();
			case SUBFAMILY:
				return indeksy.get("Podrodzina").getInt();
			default:
				throw new NoSuchElementException("Nieznany kod grupy towarowej: " + code + "!");

		}
	}

	public static int getFullGrIndexLength(int code) throws SQLException {
		int length = 0;
		do {
			// Sums from the given level back to DEPART: with part lengths 2, 2, 2, 3, 3, FAMILY
			// gives 3 + 2 + 2 + 2 = 9. NULL or TOWAR throws from getGrIndexLength.
			length += getGrIndexLength(code);
			code = getPrev(code);
		} while (code != NULL);
		return length;
	}

	public static int getByGrIndex(String GrIndex) throws SQLException {
		int len = GrIndex.length();
		int code = 1;
		int itlen = getGrIndexLength(code);
		// Adds part lengths until the running total equals the string length. With parts 2, 2, 2,
		// 3, 3, a four-character index returns SECTOR, while a three-character one reaches 4 > 3
		// and throws.
		while (itlen != len && code != SUBFAMILY) {
			if (itlen > len) {
				throw new NoSuchElementException("Nieznana długość indeksu grupy: " + len + "!");
			}
			code = getNext(code);
			itlen += getGrIndexLength(code);
		}
		if (itlen > len) {
			throw new NoSuchElementException("Nieznana długość indeksu grupy: " + len + "!");
		}
		return code;
	}
}
