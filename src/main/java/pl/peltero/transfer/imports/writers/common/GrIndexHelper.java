/*
 * Derives a group index's parent prefix from configured level widths. The singleton reads five
 * widths from the goods-index setup node once and keeps running totals, so lvlN is the full index
 * length at level N.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;

import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public final class GrIndexHelper extends ConnectionDependentSingleton {

  private static GrIndexHelper instance;
  /**
   * Cumulative lengths. For example, widths 2, 2, 2, 3 and 3 give lvl1 to lvl5 of 2, 4, 6, 9 and
   * 12.
   */
  int lvl1;
  int lvl2;
  int lvl3;
  int lvl4;
  int lvl5;

  public static GrIndexHelper getInstance() throws SQLException {
    if (instance == null) {
      instance = new GrIndexHelper();
    }
    return instance;
  }

  private GrIndexHelper() throws SQLException {
    SetupKey key = new NewSetupKey().get("Parametry programu").get("Towary").get("Indeksy");
    lvl1 = key.get("Departament").getInt();
    lvl2 = lvl1 + key.get("Sektor").getInt();
    lvl3 = lvl2 + key.get("Sekcja").getInt();
    lvl4 = lvl3 + key.get("Rodzina").getInt();
    lvl5 = lvl4 + key.get("Podrodzina").getInt();
  }

  /**
   * Trims the input, then cuts it to the previous level's length. With the totals 2, 4, 6, 9 and
   * 12, a 9-character index yields its first 6 characters. A length equal to lvl1, or one that
   * matches no level, throws, so a top-level index has no parent here.
   */
  public String getGroupIndex(String grindex) {
    int length;
    grindex = grindex.trim();
    length = grindex.length();
    if (length == lvl2) {
      length = lvl1;
    } else if (length == lvl3) {
      length = lvl2;
    } else if (length == lvl4) {
      length = lvl3;
    } else if (length == lvl5) {
      length = lvl4;
    } else {
      throw new RuntimeException("Błędna długość indeksu grupy (" + grindex + ").");
    }
    return grindex.substring(0, length);
  }

  /**
   * Clearing the static reference makes the next getInstance call build a fresh helper that
   * re-reads the setup widths.
   */
  @Override
  protected void close() {
    instance = null;
  }
}
