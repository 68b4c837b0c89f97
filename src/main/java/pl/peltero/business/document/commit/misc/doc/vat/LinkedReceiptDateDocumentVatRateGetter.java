/*
 * Dates VAT rates by the receipt tied to the document. With the lookup key SNUMERREFER it uses the
 * header's reference date. Otherwise it queries the receipt table by document reference and, if
 * nothing is found, the replacement receipt table. On the query path, a null result falls back
 * first to the reference date and then to the document date.
 */
package pl.peltero.business.document.commit.misc.doc.vat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;

public class LinkedReceiptDateDocumentVatRateGetter implements IDocumentVatRatesDateGetter {

  private String lookupBy;

  public Date getDate(DocumentCommitContext context, ICachedDataset cache, DocumentHeader header, AbstractPosition position) {
    Date result = null;
    // The match ignores case, so snumerrefer also selects the reference date; this branch returns
    // at once and skips the fallbacks below.
    if (lookupBy != null && lookupBy.toUpperCase().equals("SNUMERREFER")) {
      result = header.getDataRefer();
      return result;
    } else {
      try (NamedFieldQuery queryParagNag = context.getSession().createNamedFieldQuery(getReceiptDateSql())) {
        try (NamedFieldQuery queryParagNagZast = context.getSession().createNamedFieldQuery(getReplaceReceiptDateSql())) {
          queryParagNag.setLong("ldokref", header.getDokRef());
          ResultSet rs = queryParagNag.executeQuery();
          // Only the first row is read, and with no ORDER BY, which row comes first among several
          // receipts is up to the database.
          if (rs.next()) {
            result = DateTime.getDate(rs.getDouble("data"));
          } else {
            queryParagNagZast.setLong("ldokref", header.getDokRef());
            rs = queryParagNagZast.executeQuery();
            if (rs.next()) {
              result = DateTime.getDate(rs.getDouble("data"));
            }
          }
        }
      } catch (SQLException e) {
        // Any SQL failure in either query aborts with a critical commit error.
        throw new DocumentCommitCriticalError("Błąd pobierania dowiązanych paragonów.");
      }
    }

    if (result == null) {
      result = header.getDataRefer();
    }

    if (result == null) {
      result = header.getDataDok();
    }

    return result;
  }

  private String getReceiptDateSql() {
    return "select data from paragnag where ldokref = :ldokref";
  }

  private String getReplaceReceiptDateSql() {
    return "select data from paragnagzast where ldokref = :ldokref";
  }

  public void setLookupBy(String lookupBy) {
    this.lookupBy = lookupBy;
  }
}
