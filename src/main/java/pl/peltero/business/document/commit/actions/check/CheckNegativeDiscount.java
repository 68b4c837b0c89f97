/*
 * For each position, the commit is rejected when the purchase price is higher than the price
 * before discount, which amounts to a negative discount, unless the commit config allows it.
 * Positions missing either price are not checked.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.i18n.Messages;

/**
 * Sprawdzenie ujemnego rabatu.
 */
public final class CheckNegativeDiscount implements IOnPosition {

  @Override
  public void onPosition(
      DocumentCommitContext context,
      ICachedDataset cache,
      AbstractPosition position,
      boolean originalPosition) {
    if (context.getConfig().isNegativeDiscountAllowed()) {
      return;
    }

    if (position.getCenaZak() == null) {
      return;
    }

    if (position.getCenaPrzedRab() == null) {
      return;
    }

    // Equal prices mean a zero discount and pass; e.g. a before-discount price of 10.00 with a
    // purchase price of 10.50 throws.
    if (position.getCenaZak().doubleValue() > position.getCenaPrzedRab().doubleValue()) {
      throw new DocumentCommitError(Messages.tr("Ujemny rabat nie jest dopuszczalny."));
    }
  }
}
