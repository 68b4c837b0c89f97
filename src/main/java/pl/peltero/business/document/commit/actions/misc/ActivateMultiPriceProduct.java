/*
 * Clears the multi-price sale lock on a position's product when the product's WieleCen flag is set
 * and the lock is on; other products are left unchanged.
 */
package pl.peltero.business.document.commit.actions.misc;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;

/**
 * Jeśli wybrany towar ma Wiele cen ustawione na TAK i przyblokowane Wyrażenie ceny, to zostanie odblokowane
 */
public final class ActivateMultiPriceProduct implements IOnPosition
{
  @Override
  public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition)
  {
    Product product = position.getProduct();

    // Both flags are Boolean wrappers, so each is checked for null before unboxing; a null flag
    // counts as not set and leaves the product untouched.
    if (product.getWieleCen() != null && product.getWieleCen() && product.getMultiPriceElementSaleLocked() != null && product.getMultiPriceElementSaleLocked())
    {
      product.setMultiPriceElementSaleLocked(false);
    }
  }
}
