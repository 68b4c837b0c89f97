/*
 * Finds or creates the company row of type NieznanyKontrahent, doing so lazily on the first call
 * to getRef or getGuid and then keeping its reference and GUID in a field. The lookup selects rows
 * of that type and uses the first one returned. If there is none, it inserts a row with a new
 * GUID, an AutoIncGetter reference, the current import user, the name "Nieznany kontrahent", the
 * short name 'NIEZN KNTR' and bLokalny 1.
 */
package pl.peltero.transfer.imports.writers.PSCN.firm;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.PreparedQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.GUIDGenerator;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Firma;

public final class UnknownFirmSupplier {
  private static final String NIEZNANY_KONTRAHENT = "Nieznany kontrahent";
  private Import imp;
  private Firma firma;

  public UnknownFirmSupplier(Import imp) {
    this.imp = imp;
    this.firma = null;
  }

  public long getRef() throws SQLException {
    lookup();
    return firma.getLfirmaref();
  }

  public String getGuid() throws SQLException {
    lookup();
    return firma.getGuid();
  }

  /**
   * The local firma shadows the field, and the field is assigned only after the select or insert
   * succeeds. If either throws, the field stays null and the next call tries again.
   */
  private void lookup() throws SQLException {
    if (firma != null) {
      return;
    }
    PreparedQuery lookupDostawcaByNazwa = null;
    PreparedQuery insertDostawca = null;
    Firma firma = new Firma();
    try {
      lookupDostawcaByNazwa =
          imp.getSession()
              .createPreparedQuery(
                  "select lFirmaRef, guid " + "" + "from Firma " + "where byTypFirmy = ?");
      lookupDostawcaByNazwa.setInt(1, TypFirmy.NieznanyKontrahent.intVal());
      ResultSet rset = lookupDostawcaByNazwa.executeQuery();
      // When several rows have this type, the first one the database returns is used.
      if (rset.next()) {
        firma.setLfirmaref(new Long(rset.getLong("lFirmaRef")));
        firma.setGuid(rset.getString("guid"));
      } else {
        String guid = null;
        GUIDGenerator guidGenerator = new GUIDGenerator(imp.getSession());
        guid = guidGenerator.generate();
        guidGenerator.close();
        firma.setLfirmaref(new Long(AutoIncGetter.getInstance().get()));
        firma.setGuid(guid);
        insertDostawca =
            imp.getSession()
                .createPreparedQuery(
                    "insert into Firma (lFirmaRef, lUzytkRef, byTypFirmy, sNazwa, GUID, bLokalny, sKrNazwa) "
                        + "values (?, ?, ?, ?, ?, 1, 'NIEZN KNTR')");
        insertDostawca.setLong(1, firma.getLfirmaref());
        insertDostawca.setLong(2, imp.getUzytkownikRef());
        insertDostawca.setInt(3, TypFirmy.NieznanyKontrahent.intVal());
        insertDostawca.setString(4, NIEZNANY_KONTRAHENT);
        insertDostawca.setString(5, firma.getGuid());
        insertDostawca.executeUpdate();
      }
      this.firma = firma;
    } finally {
      ResourceCloser.close(lookupDostawcaByNazwa);
      ResourceCloser.close(insertDostawca);
    }
  }
}
