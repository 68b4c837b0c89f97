/*
 * Fills in order and source-line links on a WZ-type document during XNPS import, using three
 * named-parameter SQL queries that the constructor prepares once and close releases. modifyHeader
 * clears the payment reference and defaults the reference date to the document date. It then
 * resolves the order reference from the order number and the company. modifyPositions then
 * resolves, for each position, the order line and the linked source document line. Positions read
 * the order reference that the header step stored, so headers are handled before positions. A
 * lookup that finds no row aborts with an exception naming the missing order or line.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.PowiazanyDokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

public final class WZModifier implements IDocumentModifier {
  public WZModifier(Import imp) throws Exception {
    orderInfo = imp.getSession().createNamedFieldQuery("\n select lzamowref from zamow where\n" +
      " sNumer = :sNumer\n and lfirmaref = :lfirmaref");

    orderPosInfo = imp.getSession().createNamedFieldQuery("\n select lzamowpozref\n" +
      " from zamowpoz where NLP = :NLP\n and ltowarref = :LTOWARREF\n and lzamowref = :LZAMOWREF");

    documentPosInfo = imp.getSession().createNamedFieldQuery(getDocumentPosInfoSql());
  }

  public void close() throws SQLException {
    ResourceCloser.close(orderInfo);
    ResourceCloser.close(orderPosInfo);
    ResourceCloser.close(documentPosInfo);
  }

  public void modifyDocumentInfo(Dokument dokument) {}
  public void modifyHeader(Dokument dokument) throws Exception {

    Naglowek header = dokument.getNaglowek();

    // The payment reference is cleared for every document handled here, whatever the input held.
    header.setPlatnoscref(null);
    if (header.getDatarefer() == null)
      header.setDatarefer(header.getData());

    completeDocumentHeader(header);
  }

  public void modifyPositions(Dokument dokument) throws Exception {

    List<Pozycja> positions = dokument.getPozycje();

    Naglowek header = dokument.getNaglowek();
    Iterator<Pozycja> it = positions.iterator();
    while (it.hasNext()) {
      Pozycja p = it.next();
      completeDocumentPosition(p, header);
    }
  }

  public void modifyFooter(Dokument dokument) {}

  public void completeDocumentHeader(Naglowek header) throws Exception {

    // Documents without an order number skip the lookup and keep lzamowref as given. A number that
    // matches no order for this company throws a RuntimeException carrying the original document
    // number. If several rows match, the first one returned is used.
    if (header.getNumerzamowienia() != null) {
      orderInfo.setString("sNumer", header.getNumerzamowienia());
      orderInfo.setLong("lfirmaref", header.getFirmaref());

      ResultSet rs = orderInfo.executeQuery();
      if (rs.next())
        header.setLzamowref(new Long(rs.getLong("lZamowRef") ));
      else
        throw new RuntimeException("Zam\u00f3wienie, kt\u00f3rego dotyczy dokument "+header.getOriginalnumber()+" nie istnieje.");
    }
  }

  private void completeDocumentPosition(Pozycja p, Naglowek header) throws Exception {

    // The lookup runs only when the position lacks an order line reference but carries an order
    // line number; a reference that is already set is kept.
    if (p.getLzamowpozref() == null && p.getLpzamowienia() != null) {
      orderPosInfo.setLong("NLP", p.getLpzamowienia());
      orderPosInfo.setLong("LTOWARREF", p.getLtowarref());
      orderPosInfo.setLong("LZAMOWREF", header.getLzamowref());

      ResultSet rs = orderPosInfo.executeQuery();
      if (rs.next())
        p.setLzamowpozref(new Long(rs.getLong("lzamowpozref")));
      else {
        throw new Exception("Pozycja zam\u00f3wienia, do kt\u00f3rej odnosi si\u0119 pozycja dokumentu WZ nie zosta\u0142a odnaleziona.");
      }
    }

    // Only the first linked document is consulted. It is matched by its line number, its document
    // number and the position's product.
    if (p.getPowiazanedokumenty().size() != 0) {
      PowiazanyDokument dokument = p.getPowiazanedokumenty().iterator().next();

      documentPosInfo.setLong("NLP", dokument.getLp());
      documentPosInfo.setString("DOCNUMBER", dokument.getNumer());
      documentPosInfo.setLong("LTOWARREF", p.getLtowarref());

      ResultSet rs = documentPosInfo.executeQuery();

      if (rs.next()) {
        // The found position reference becomes both the source reference and the warehouse
        // position reference.
        Long dokPozRef = new Long(rs.getLong("ldokpozref"));
        p.setLsourcepozref(dokPozRef);
        p.setLdokpozmagref(dokPozRef);
      }
      else
        throw new Exception("Pozycja dokumentu (nr: "+dokument.getNumer()+" pozycja: " + dokument.getLp() + "), do kt\u00f3rej odnosi si\u0119 pozycja dokumentu WZ nie zosta\u0142a odnaleziona.");
    }
  }

  /**
   * Joins document headers to their lines, so a line matches only when its parent document carries
   * the given number.
   */
  private String getDocumentPosInfoSql() {
    return "\n select ldokpozref\n" +
             " from dok d, dokpoz dp where d.ldokref = dp.ldokref\n" +
             " and dp.NLP = :NLP\n" +
             " and d.snumer  = :DOCNUMBER\n" +
             " and ltowarref = :LTOWARREF";
  }
  private NamedFieldQuery orderInfo;
  private NamedFieldQuery orderPosInfo;
  private NamedFieldQuery documentPosInfo;
}
