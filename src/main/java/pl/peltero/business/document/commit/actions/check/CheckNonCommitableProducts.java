/*
 * Posting is blocked for documents containing products of types that cannot be committed, and
 * local products can optionally be validated at the end. onPosition looks up each position's
 * product in the cache and throws a DocumentCommitError for the first disallowed type it matches:
 * grouping, substitute, incomplete or proposition. onEnd, when blockLocalProducts is true (the
 * default), passes the original positions to a LocalProductsValidator built for the session and
 * the header's firm reference.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.LocalProductsValidator;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.filters.IAbstractPositionsValidator;
import pl.peltero.business.towar.TowarType;
import pl.peltero.i18n.Messages;

/**
  * Sprawdzenie czy dokument nie zawiera towarow (propozycja, grupujacy, techniczny, niekompletny).
*/
public final class CheckNonCommitableProducts implements IOnPosition, IOnEnd {

  @Override
  public void onPosition(
      DocumentCommitContext context,
      ICachedDataset cache,
      AbstractPosition position,
      boolean originalPosition) {
    Product product = cache.getProduct(position.getTowarRef());

    // Each branch derives the type again from product.getTyp(); since getTowarType yields one
    // type, at most one branch can match and the order only fixes which check runs first.
    if(TowarType.getTowarType(product.getTyp()).equals(TowarType.TOWARGRUPUJACY)) {
      throw new DocumentCommitError(Messages.tr("Księgowanie dokumentu z towarem grupującym nie jest możliwe."));
    }

    if(TowarType.getTowarType(product.getTyp()).equals(TowarType.ZASTEPCZY)) {
      throw new DocumentCommitError(Messages.tr("Księgowanie dokumentu z towarem technicznym nie jest możliwe."));
    }

    if(TowarType.getTowarType(product.getTyp()).equals(TowarType.INCOMPLETE)) {
      throw new DocumentCommitError(Messages.tr("Księgowanie dokumentu z towarem niekompletnym nie jest możliwe."));
    }

    if(TowarType.getTowarType(product.getTyp()).equals(TowarType.PROPOSITION)) {
      throw new DocumentCommitError(Messages.tr("Księgowanie dokumentu z towarem, który jest propozycją nie jest możliwe."));
    }

    return;
  }

  @Override
  public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
    if (blockLocalProducts) {
      // A new validator is created on every call and receives the original positions, not the
      // resultant ones.
      IAbstractPositionsValidator positionsValidator = new LocalProductsValidator(context.getSession(), cache.getDocumentHeader().getFirmaRef());
      positionsValidator.validate(cache.getOriginalDocumentPositions());
    }
  }

  public void setBlockLocalProducts(Boolean blockLocalProducts) {
    this.blockLocalProducts = blockLocalProducts;
  }

  /**
   * Defaults to true, so local products are validated unless switched off.
   */
  private Boolean blockLocalProducts = Boolean.TRUE;
}
