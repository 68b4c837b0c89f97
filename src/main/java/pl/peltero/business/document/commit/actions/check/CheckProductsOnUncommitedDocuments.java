/*
 * At commit start, when enabled, the database is queried for products of this document that also
 * appear on other uncommitted documents with a stock-changing position. The commit is then blocked
 * by a DocumentCommitError naming the first product index returned. SQL failures are rethrown as
 * DocumentCommitCriticalError, with the stack trace as text. The check is off by default.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.CommitStatus;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;

/**
 * Sprawdzenie, czy towary z pozycji dokumentu wystepuja na innych niezaksiegowanych dokumentach
 * magazynowych ze zmiana stanu. Jesli tak, ksiegowanie jest blokowane.
 * 
 * Parametry:
 * <pre>
 * false - (domyslnie) kontrola wylaczona.
 * true - kontrola wlaczona.
 * </pre>
 */
public final class CheckProductsOnUncommitedDocuments implements IOnStart {

  @Override
  public void onStart(DocumentCommitContext context, ICachedDataset cache) {
    if (!enabled) {
      return;
    }

    // try-with-resources closes the query both on normal exit and when the error below is thrown.
    try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(getQuery())) {
      query.setLong("documentRef", context.getDocumentRef());
      ResultSet rs = query.executeQuery();
      
      // The loop body throws on the first row, so only one product index is reported even when
      // several match.
      while (rs.next()) {
        throw new DocumentCommitError(
            Messages.tr("Istnieją niezaksięgowane dokumenty magazynowe z towarem o indeksie " + rs.getString("artindex")));
      }
    } catch (SQLException e) {
      throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
    }
  }

  private static String getQuery() {
    // Joins this document's positions (dpaktdok) to positions of other documents (dp) with the
    // same product. It keeps those whose stock-change factor times quantity is non-zero and whose
    // document has the uncommitted status, and returns each match's product index.
    return ""
      + "\n	select t.sartindex artindex from"
      + "\n		dok d,"
      + "\n		dokpoz dpaktdok,"
      + "\n		dokpoz dp,"
      + "\n		towar t"
      + "\n	where"
      + "\n		dp.ldokref <> :documentRef"
      + "\n		and dpaktdok.ldokref = :documentRef"
      + "\n		and dp.LTOWARREF = dpaktdok.LTOWARREF"
      + "\n		and d.LDOKREF = dp.LDOKREF"
      + "\n		and dp.NZMIANASTANU * dp.DILOSC <> 0"
      + "\n		and d.NSTATUSKSIEG = " + CommitStatus.Uncommitted.status()
      + "\n		and t.LTOWARREF = dp.LTOWARREF";
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  private Boolean enabled = false;
}
