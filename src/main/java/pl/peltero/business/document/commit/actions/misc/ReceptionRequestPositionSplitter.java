/*
 * Splits each original position of a document across its related positions, according to the
 * quantity still available on each. This happens only for document subtypes that the return-order
 * config enables. The first share stays on the position itself, while later shares and any
 * uncovered rest become clones added under it. An uncovered rest raises an error unless oversale
 * and positions without an order reference are both allowed.
 */
package pl.peltero.business.document.commit.actions.misc;

import static java.lang.Math.min;
import static pl.peltero.i18n.Messages.tr;
import static pl.peltero.tools.Assert.assertTrue;
import static pl.peltero.tools.Tools.round;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.documenttypes.IReturnOrderConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;

public final class ReceptionRequestPositionSplitter implements IOnPosition
{
    public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position,
                           boolean originalPosition)
    {
        // Only original positions are split; added clones passed to this action are left
        // unchanged.
        if (!originalPosition)
            return;

        IDocumentCommitConfig config = context.getConfig();
        IReturnOrderConfig returnOrderConfig = config.getReturnOrderConfig();

        Set<Integer> allowedSubTypes = returnOrderConfig.getSubtypesWithPositionSplittingEnabled();

        DocumentType docType = cache.getDocumentHeader().getType();
        if (!allowedSubTypes.contains(docType.getSubType()))
            return;

        List<AbstractPosition> relatedPositions = cache.getRelatedPositions(position);
        Iterator<AbstractPosition> it = relatedPositions.iterator();
        boolean firstPass = true;

        // The position's quantity, rounded to three decimals, must be positive, or the assertion
        // fails.
        double remainingQuantity = round(position.getIlosc(), 3);
        assertTrue(remainingQuantity > 0d);
        // Example: quantity 10 against available amounts 4, 0 and 3 gives the position 4 and a
        // clone 3, skips the zero, and leaves 3 uncovered.
        while (remainingQuantity > 0d && it.hasNext())
        {
            AbstractPosition relatedPosition = it.next();
            // Available is the received quantity less returns; a negative result is clamped to
            // zero by the max below.
            double availableQuantity = round(relatedPosition.getPoprIlosc() - relatedPosition.getZwroty(), 3);
            double q = Math.max(0d, min(remainingQuantity, availableQuantity));

            if (q > 0d)
            {
                // The first share reuses the position, rebinding its quantities, its linked
                // position and its order reference to the related position.
                if (firstPass)
                {
                    position.setIlosc(q);
                    position.setPoprIlosc(q);
                    position.setIloscPozostala(q);
                    position.setMagazPosition(relatedPosition);
                    position.setZamowPozRef(relatedPosition.getZamowPozRef());
                }
                else
                {
                    // Later shares are clones with zeroed discount fields and cleared posting
                    // time, added to this position's added list.
                    AbstractPosition newItem = cache.getAbstractPositionCache().cloneEntity(position);
                    newItem.setIlosc(q);
                    newItem.setWartRabat(0d);
                    newItem.setCorrectedDiscount(0d);
                    newItem.setPoprIlosc(q);
                    newItem.setIloscPozostala(q);
                    newItem.setMagazPosition(relatedPosition);
                    newItem.setZamowPozRef(relatedPosition.getZamowPozRef());
                    newItem.setCzasKsiegPoz(null);

                    cache.getAddedPositions(position).add(newItem);
                }

                firstPass = false;
            }

            remainingQuantity = round(remainingQuantity - q, 3);
        }

        // A rest clone is created only when some share was assigned; if none was, the position
        // keeps its full quantity unchanged.
        if (!firstPass && remainingQuantity > 0d)
        {
            // remaining quantity without a related magaz position
            AbstractPosition newItem = cache.getAbstractPositionCache().cloneEntity(position);
            newItem.setIlosc(remainingQuantity);
            newItem.setPoprIlosc(remainingQuantity);
            newItem.setIloscPozostala(remainingQuantity);
            newItem.setMagazPosition(null);
            newItem.setZamowPozRef(null);
            newItem.setCzasKsiegPoz(null);

            cache.getAddedPositions(position).add(newItem);
        }

        // remainingQuantity is not reduced by the rest clone, so the checks below still see the
        // uncovered amount.
        if (remainingQuantity <= 0)
            return;

        // missing quantity is accepted when oversale and positions without order reference are allowed
        if ( config.isDocumentOversaleAllowed(docType, cache.getDocumentHeader().getCreatedLocally())
                && returnOrderConfig.allowPositionsWithoutOrderReference())
            return;

        // The message gives the position number and the missing quantity to three decimals.
        String expectedMessage = String.format(tr("Brak wystarczającej ilości na dostawach dla pozycji nr %d. "
                        + "Brakująca ilość: %.3f"),
                position.getLp(), remainingQuantity);
        throw new DocumentCommitError(tr(expectedMessage));
    }
}
