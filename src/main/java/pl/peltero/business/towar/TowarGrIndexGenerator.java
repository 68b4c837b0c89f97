/*
 * Generates the next free group index below a parent group. It reads the index parts already used
 * at that level from the towar table and takes the lowest number not yet used. IndexLevel reads
 * the five level lengths once when the singleton is built, and the parent index length picks which
 * level is being filled. close releases the session and clears the instance, so the next
 * getInstance rereads the lengths.
 */
package pl.peltero.business.towar;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.ResourceCloser;

public final class TowarGrIndexGenerator extends ConnectionDependentSingleton {

	private static TowarGrIndexGenerator instance;

	private Session session = new Session();

	private TowarGrIndexGenerator() throws SQLException {
		indexLevel = new IndexLevel();
	}

	public static TowarGrIndexGenerator getInstance() throws SQLException {
		if (instance == null) {
			instance = new TowarGrIndexGenerator();
		}
		return instance;
	}

	@Override
	protected void close() throws Exception {
		ResourceCloser.close(session);
		instance = null;
	}

	/**
	 * Generuje indeks grupy numerycznej na podstawie indeksu grupy nadrzędnej
	 * 
	 * @param inGroup indeks grupy nadrzędnej (null -- departament)
	 * @return indeks grupy numerycznej
	 * @throws SQLException
	 */
	public String generate(String inGroup) throws SQLException {
		if (inGroup == null)
			inGroup = "";

		// Throws for a parent whose length matches no level boundary, including a full SUBFAMILY
		// index.
		final int levelLength = indexLevel.getLevelIndexLength(inGroup);
		final int groupLength = inGroup.length();

		// Selects only group rows (byCode below TOWAR) exactly one level deeper than the parent,
		// cut down to the new level's part. Quotes in the parent are doubled for the SQL literal.
		final String sql = new StringBuilder()
				.append("\n select substr(sgrindex, ")
				.append(groupLength + 1)
				.append(", ")
				.append(levelLength)
				.append(") idx from towar where")
				.append("\n byCode < ")
				.append(TowarCode.TOWAR)
				.append("\n and length(sgrindex) = ")
				.append(levelLength + groupLength)
				.append(
						groupLength > 0 ? "\n and substr(sgrindex, 1, " + groupLength + ") = '"
								+ inGroup.replace("'", "''") + "'" : "").append("\n order by idx").toString();
		long value = 1;
		try (NamedFieldQuery q = session.createNamedFieldQuery(sql)) {
			final ResultSet rs = q.executeQuery();
			// pierwsza luka w posortowanych indeksach
			for (long curr; rs.next();) {
				curr = Long.parseLong(rs.getString(1));
				if (curr - value > 0)
					break;
				value++;
			}
		}

		// A two-digit level can hold at most 99, so a value of 100 is rejected here.
		if (value >= Math.pow(10, levelLength))
			throw new RuntimeException("Generator indeksów grup: przekroczony zakres.");

		final StringBuffer result = new StringBuffer(Long.toString(value));
		for (int i = result.length(); i < levelLength; i++) {
			result.insert(0, "0");
		}
		// The parent prefix goes back in front, so parent "12" and part "03" give "1203".
		result.insert(0, inGroup);
		return result.toString();
	}

	/**
	 * Opakowuje logikę związaną z długościami poszczególnych poziomów indeksów towarowych
	 */
	private class IndexLevel {
		int lvl1;
		int lvl2;
		int lvl3;
		int lvl4;
		int lvl5;

		public IndexLevel() throws SQLException {
			final SetupKey key = new NewSetupKey().get("Parametry programu").get("Towary").get("Indeksy");
			lvl1 = key.get("Departament").getInt();
			lvl2 = key.get("Sektor").getInt();
			lvl3 = key.get("Sekcja").getInt();
			lvl4 = key.get("Rodzina").getInt();
			lvl5 = key.get("Podrodzina").getInt();
		}

		/**
		 * Zwraca długość indeksu poziomu na podstawie indeksu grupy nadrzędnej
		 * 
		 * @param grindex indeks grupy nadrzędnej
		 * @return długość indeksu poziomu
		 */
		private int getLevelIndexLength(final String grindex) {
			// With level lengths 2, 2, 2, 3, 3, parent lengths 0, 2, 4, 6 and 9 map to 2, 2, 2, 3
			// and 3. Any other length throws.
			int result;
			final int length = grindex.length();
			if (length == 0) {
				result = lvl1;
			} else if (length == lvl1) {
				result = lvl2;
			} else if (length == lvl1 + lvl2) {
				result = lvl3;
			} else if (length == lvl1 + lvl2 + lvl3) {
				result = lvl4;
			} else if (length == lvl1 + lvl2 + lvl3 + lvl4) {
				result = lvl5;
			} else
				throw new RuntimeException("Błędna długość indeksu grupy (" + grindex + ").");
			return result;
		}
	}

	private IndexLevel indexLevel;
}
