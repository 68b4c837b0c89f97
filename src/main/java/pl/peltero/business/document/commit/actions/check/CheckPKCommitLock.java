/*
 * During the check phase, a PK cannot be committed for a source document once more than a
 * configured number of days has passed since that source document was posted. The limit is read
 * from a setup key tree, under a key named after the source document's type and subtype.
 */
package pl.peltero.business.document.commit.actions.check;

import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.convert.DateTime;

/**
 * Sprawdzenie czy mozna jeszcze zaksiegowac PK.
 */
public final class CheckPKCommitLock implements IOnCheck {

  @Override
  public void onCheck(
      DocumentCommitContext context,
      ICachedDataset cache,
      CheckInfo checkInfo) {

    // Any exception while reading the setting ends the check silently; a stored value of -1
    // likewise means no lock.
    int threshold = -1;
    DocumentHeader header = cache.getDocumentHeader().getSourceHeader();

    try {
      String keyName = header.getType().getType() + "." + header.getType().getSubType();

      threshold = new NewSetupKey()
          .get("Parametry programu")
          .get("Dokumenty")
          .get("PK")
          .get("Blokada księgowania")
          .get(keyName)
          .get("Liczba dni").getInt();
    } catch (Exception e) {
      return;
    }

    if (threshold == -1) {
      return;
    }

    // Both timestamps are converted with getTDateTime and truncated by longValue before
    // subtracting, and the result is compared with the threshold in days as the message states;
    // with threshold 30, a difference of 31 throws and exactly 30 passes.
    if (DateTime.getTDateTime(new Date()).longValue() -
        DateTime.getTDateTime(header.getCzasKsieg()).longValue() > threshold)
    {
      String error = Messages.tr(
          "Nie można zaksięgować PK do dokumentu {0} " +
          "ponieważ od daty księgowania upłynęło więcej niż {1} dni.",
          header.getNumer(), threshold);

      throw new DocumentCommitError(error);
    }
  }
}
