/*
 * The commit fails when no position reaches onPosition between onStart and onEnd. onStart clears a
 * flag, each onPosition call sets it, and onEnd throws the configured message if it is still
 * clear. The three callbacks must therefore run in that order for each commit, and the instance
 * holds per-commit state between them.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.i18n.Messages;

/**
  * Sprawdzenie czy istnieja jakiekolwiek pozycje dokumentu.
 */
public final class CheckPositionsExistence implements IOnStart, IOnPosition, IOnEnd {

  @Override
  public void onStart(DocumentCommitContext context, ICachedDataset cache) {
    positionsExist = false;
  }

  @Override
  public void onPosition(
      DocumentCommitContext context,
      ICachedDataset cache,
      AbstractPosition position,
      boolean originalPosition) {
    positionsExist = true;
  }

  @Override
  public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
    if (positionsExist == false) {
      throw new DocumentCommitError(message);
    }
  }

  /**
   * Replaces the default text, which is translated once when the instance is created.
   */
  public void setMessage(String message) {
    this.message = message;
  }

  private String message = Messages.tr("Brak pozycji dokumentu.");
  private boolean positionsExist;
}
