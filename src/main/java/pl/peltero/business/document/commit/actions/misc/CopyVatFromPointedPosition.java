/*
 * Sets a position's Vat and PoprVat only when it has no source position. Both are copied from the
 * magaz position it points to when there is one; otherwise both are set to the product's Vat.
 * Positions with a source position are left unchanged.
 */
package pl.peltero.business.document.commit.actions.misc;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;

public final class CopyVatFromPointedPosition implements IOnPosition
{
  @Override
  public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition)
  {
    AbstractPosition pointedPosition = position.getMagazPosition();
    AbstractPosition sourcePosition = position.getSourcePosition();

    if (pointedPosition != null && sourcePosition == null)
    {
      position.setVat(pointedPosition.getVat());
      position.setPoprVat(pointedPosition.getPoprVat());
    }
    else if (pointedPosition == null && sourcePosition == null)
    {
      position.setVat(position.getProduct().getVat());
      position.setPoprVat(position.getProduct().getVat());
    }
  }
}
