/*
 * Sets each position's purchase price to that of the source position it corrects. It first checks
 * that the source position has CzasKsiegPoz set and a positive purchase price; either failure
 * aborts with a DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.actions.misc;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.tools.Tools;

public final class CopyPurchasePriceFromSourceDoc implements IOnPosition
{
  @Override
  public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition)
  {
    if (position.getSourcePosition().getCzasKsiegPoz() == null)
    {
      throw new DocumentCommitCriticalError("Korygowany dokument nie został zaksięgowany.");
    }

    Double purchasePrice = position.getSourcePosition().getCenaZak();

    // The check uses the price rounded to two decimals, so a positive price that rounds to 0.00 is
    // rejected, while the value copied is the unrounded one.
    if (purchasePrice == null || Tools.round(purchasePrice, 2) <= 0)
    {
      throw new DocumentCommitCriticalError("Brak ceny zakupu korygowanej pozycji (Lp pozycji: " + position.getSourcePosition().getLp() + ").");
    }

    position.setCenaZak(purchasePrice);
  }
}
