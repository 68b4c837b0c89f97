/*
 * Reads product index lengths and the starting index number from the setup key tree, doing a fresh
 * NewSetupKey lookup on each call. The main, regional, point-of-sale and local lengths sit under
 * each hierarchy level's "Towary/Indeksy/Długość" path. The external length and start index sit
 * under "Parametry programu/Towary/Indeksy". The level used for the local length is the one named
 * by the "Poziom" value. The set of valid lengths is built once and then kept in a static field.
 */
package pl.peltero.business.towar;

import java.sql.SQLException;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public class ProductIndexConfig {

	/**
	 * Null until the first getValidLengthSet or maxLength call. After that it is never rebuilt, so
	 * these two methods do not see later setup changes.
	 */
	private static SortedSet<Integer> validLengthSet = null;

	private static final int defaultStartIndex = 1;

	public static int localLength() throws SQLException {
		return getIndexLength(getHierarchyKey().get(getCurrentLevel()));
	}

	public static int mainLength() throws SQLException {
		return getIndexLength(getHierarchyKey().get("Centrala główna"));
	}

	public static int regionalLength() throws SQLException {
		return getIndexLength(getHierarchyKey().get("Centrala regionalna"));
	}

	public static int pointOfSaleLength() throws SQLException {
		return getIndexLength(getHierarchyKey().get("Punkt sprzedaży"));
	}

	public static int externalLength() throws SQLException {
		return getIndexKey().get("Zewnętrzny", "Długość").getInt();
	}

	public static SortedSet<Integer> getValidLengthSet() throws SQLException {
		createValidLengthSet();
		return validLengthSet;
	}

	public static int maxLength() throws SQLException {
		createValidLengthSet();
		// Holds up to five distinct values, since the TreeSet merges equal lengths: lengths 6, 8,
		// 6, 6, 13 give {6, 8, 13} and a maximum of 13.
		return Collections.max(validLengthSet);
	}

	public static int getMinimumIndex() throws SQLException {
		// Falls back to 1 when the "Generuj indeks od" key is absent.
		return getIndexKey().hasKey("Generuj indeks od") ? getIndexKey().get("Generuj indeks od").getInt()
				: defaultStartIndex;
	}

	private static SetupKey getIndexKey() throws SQLException {
		return new NewSetupKey().get("Parametry programu", "Towary", "Indeksy");
	}

	private static SetupKey getHierarchyKey() throws SQLException {
		return new NewSetupKey().get("Parametry programu", "Struktura organizacyjna", "Poziomy hierarchii");
	}

	private static int getIndexLength(SetupKey key) throws SQLException {
		return key.get("Towary", "Indeksy", "Długość").getInt();
	}

	private static String getCurrentLevel() throws SQLException {
		return getHierarchyKey().get("Poziom").getString();
	}

	private static void createValidLengthSet() throws SQLException {
		if (validLengthSet != null) {
			return;
		}
		SortedSet<Integer> lengthSet = new TreeSet<Integer>();
		lengthSet.add(localLength());
		lengthSet.add(mainLength());
		lengthSet.add(regionalLength());
		lengthSet.add(pointOfSaleLength());
		lengthSet.add(externalLength());
		validLengthSet = lengthSet;
	}
}
