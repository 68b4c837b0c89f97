/*
 * Balances purchase values on a generated document. A run starts at a negative-quantity position
 * and ends at a positive position whose successor is missing or not positive. For each run, the
 * summed value of the negative quantities is compared with that of the positive ones. When they
 * differ, the run's last position gets a changed purchase price, or is split so that some units
 * carry a price one smallest unit higher or lower. onStart must run before onPosition, which walks
 * original positions and their added split positions in order, tracking neighbouring originals in
 * fields. Positions this action creates are kept in a set shared through the context repository.
 */
package pl.peltero.business.document.commit.actions.misc;

import static java.lang.Math.pow;
import static java.lang.Math.signum;
import static pl.peltero.tools.Assert.assertNotNull;
import static pl.peltero.tools.Assert.assertTrue;
import static pl.peltero.tools.Assert.fail;
import static pl.peltero.tools.Tools.round;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Tools;

/**
 * Sprawdzenie czy wartość na generowanym dokumencie jest równa wartości na
 * dokumencie wyjściowym. Jeśli nie jest korygowana cena zakupu ostatniej (lub
 * jednej ostatnich) pozycji.
 * 
 */
public final class PpzpHandleValueDifference implements IOnStart, IOnPosition
{
    /**
     * Number of decimal places for money values; setPrecision is the only place that sets it, and
     * it also keeps factor in step.
     */
    private Integer precision;

    /**
     * Ten raised to precision (100 for the default 2): a money difference times factor is a count
     * of smallest units, and 1 / factor is one such unit.
     */
    private double factor;

    /**
     * First negative-quantity position since the last balanced run, where value summing starts; it
     * is cleared after each run so the next negative position opens a new run.
     */
    private AbstractPosition firstNegativePosition;

    /**
     * Last original position handled; split positions are found in its added-position list, and
     * new split positions are appended there.
     */
    private AbstractPosition prevOriginalDocumentPosition;

    /**
     * Original position following prevOriginalDocumentPosition, or null at the end; it is the
     * successor of the last added position of the current original.
     */
    private AbstractPosition nextOriginalDocumentPosition;

    /**
     * Iterator over original positions, created on first use and kept one element ahead of the
     * original being handled.
     */
    private Iterator<AbstractPosition> nextOriginalDocumentPositionIt;

    /**
     * Positions created by applyDifference; onPosition ignores them, so a split-off part is never
     * balanced a second time.
     */
    private Set<AbstractPosition> generatedPositions;

    /**
     * Default of two decimals gives factor 100.
     */
    public PpzpHandleValueDifference()
    {
        setPrecision(2);
    }

    /**
     * Resets all run state for a new commit and publishes the new generated-position set in the
     * context repository, so other actions see the same instance.
     */
    public void onStart(DocumentCommitContext context, ICachedDataset cache)
    {
        firstNegativePosition = null;
        prevOriginalDocumentPosition = null;
        nextOriginalDocumentPosition = null;
        nextOriginalDocumentPositionIt = null;
        generatedPositions = new HashSet<AbstractPosition>();
        context.getRepository().put("PpzpHandleValueDifference.generatedPositions", generatedPositions);
    }

    public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position,
                           boolean originalPosition)
    {
        if (generatedPositions.contains(position))
            return;

        AbstractPosition nextPosition = null;

        // Only the first negative position of a run is stored; later negative ones already fall
        // inside the summed range.
        if (firstNegativePosition == null && position.getIlosc() < 0)
            firstNegativePosition = position;

        // A split position's successor is the next entry in its original's added list or, after
        // the last entry, the next original position; an original must have been handled before,
        // which the assertion checks.
        if (!originalPosition)
        {
            assertNotNull(prevOriginalDocumentPosition);

            List<AbstractPosition> splitedPositions = cache.getAddedPositions(prevOriginalDocumentPosition);
            for (Iterator<AbstractPosition> it = splitedPositions.iterator(); it.hasNext();)
            {
                AbstractPosition p = it.next();
                if (p == position)
                {
                    if (it.hasNext())
                        nextPosition = it.next();
                    else
                        nextPosition = nextOriginalDocumentPosition;
                    break;
                }
            }
        }
        else
        {
            // Skipping one element assumes the first original handled is the first in the list;
            // afterwards each original call advances the iterator to that original's successor.
            if (nextOriginalDocumentPositionIt == null)
            {
                nextOriginalDocumentPositionIt = cache.getOriginalDocumentPositions().iterator();
                nextOriginalDocumentPositionIt.next();
            }

            nextOriginalDocumentPosition = null;
            if (nextOriginalDocumentPositionIt.hasNext())
                nextOriginalDocumentPosition = nextOriginalDocumentPositionIt.next();

            // With added positions, the first of them is the successor; without any, the next
            // original is.
            List<AbstractPosition> addedPositions = cache.getAddedPositions(position);
            if (addedPositions.size() == 0)
                nextPosition = nextOriginalDocumentPosition;
            else
                nextPosition = addedPositions.iterator().next();

            prevOriginalDocumentPosition = position;
        }

        // Quantities are compared after rounding to three decimals; for example, quantities -5, 3,
        // 2, -1 close a run at 2, because its successor -1 is not positive.
        if (round(position.getIlosc(), 3) > 0 && (nextPosition == null || round(nextPosition.getIlosc(), 3) <= 0))
        {
            @SuppressWarnings("unchecked")
            Set<AbstractPosition> nonMergeablePositions = (Set<AbstractPosition>) context.getRepository()
                                                                                         .get("MergeSplitPositions.nonMergeablePositions");

            // The set is found only when another action has stored it under that key; otherwise
            // the marking is skipped.
            if (nonMergeablePositions != null)
                nonMergeablePositions.add(position);

            // Both sums hold positive amounts, because negative-quantity values are subtracted: -2
            // units at 5.00 add 10.00 to negativeValue.
            double negativeValue = 0d;
            double positiveValue = 0d;

            boolean summingUp = false;
            // Sums resultant positions from firstNegativePosition up to and including the closing
            // position; if no negative position was seen, nothing is summed and both totals stay
            // zero.
            for (AbstractPosition p : cache.getResultantDocumentPositions())
            {
                if (p == firstNegativePosition)
                    summingUp = true;

                if (summingUp)
                {
                    // Each value is the quantity at three decimals times the price at four,
                    // rounded to precision: 3 x 1.2345 = 3.7035 gives 3.70 when precision is 2.
                    double quantity = round(p.getIlosc(), 3);
                    double price = round(p.getCenaZak(), 4);
                    double value = round(quantity * price, precision);

                    // A zero-quantity position inside a run is rejected via fail().
                    if (quantity < 0)
                        negativeValue = round(negativeValue - value, precision);
                    else if (quantity > 0)
                        positiveValue = round(positiveValue + value, precision);
                    else
                        fail();
                }

                if (p == position)
                    break;
            }

            firstNegativePosition = null;

            // Both sums are rounded to precision, so equal amounts compare equal in this exact
            // test.
            if (negativeValue != positiveValue)
                applyDifference(cache, position, negativeValue, positiveValue);
        }
    }

    /**
     * Quantity times price, rounded to precision, with no prior rounding of either input.
     */
    private Double getPurchaseValue(AbstractPosition position)
    {
        return Tools.round(position.getIlosc() * position.getCenaZak(), precision);
    }

    /**
     * Returns positiveValue corrected by the change in this position's value; throws
     * DocumentCommitError if the new price is not positive, after the price has already been set.
     */
    private Double updatePurchasePrice(AbstractPosition position, Double newPurchasePrice, Double positiveValue)
    {
        positiveValue = Tools.round(positiveValue - getPurchaseValue(position), precision);
        position.setCenaZak(newPurchasePrice);
        if (position.getCenaZak() <= 0)
            throw new DocumentCommitError(Messages.tr("Błąd przerzutu. Zerowa cena zakupu wynikająca z wyliczenia."));
        positiveValue = Tools.round(positiveValue + getPurchaseValue(position), precision);
        return positiveValue;
    }

    /**
     * Difference in smallest units, rounded to precision - 2 decimals, which means whole units for
     * precision 2: negative 100.00 and positive 99.97 give 3, and a positive result means the
     * positive side is short.
     */
    private Double getDiff(Double negativeValue, Double positiveValue)
    {
        return Tools.round((negativeValue - positiveValue) * factor, precision - 2);
    }

    /**
     * Closes a difference of diff smallest units on the run's last positive position. The main
     * route splits off |diff| units into a clone priced one unit higher for positive diff and
     * lower otherwise: 10 at 9.99 with diff 3 becomes 7 at 9.99 plus 3 at 10.00, a rise of 0.03.
     * When the quantity cannot spare |diff| units, the price is changed first to shrink diff.
     * Throws DocumentCommitCriticalError if the sums still differ at the end.
     */
    private void applyDifference(ICachedDataset cache, AbstractPosition position, double negativeValue,
                                 double positiveValue)
    {
        double diff = getDiff(negativeValue, positiveValue);

        // PROBLEM : Nie można podzielić ilości. Bo zwiększa to ilość, co
        // przenosić wartość na dalsze pozycje.
        if (round(position.getIlosc() - Math.abs(diff), 3) <= 0)
        {
            // STEP 1 : Próba z obliczoną ceną zakupu. W zależnosci czy
            // kompensowana jest nadwyżka czy niedobór.

            double prevDiff = diff;
            // Shifts the price by floor(diff / quantity) units: quantity 2 with diff 3 gives +0.01
            // and value +0.02, leaving diff 1, which quantity 2 can split off; diff -3 floors to
            // -0.02, value -0.04, leaving diff +1.
            double newPurchasePrice = round(position.getCenaZak() + Math.floor(diff / position.getIlosc()) / factor,
                                            precision);
            positiveValue = updatePurchasePrice(position, newPurchasePrice, positiveValue);
            diff = getDiff(negativeValue, positiveValue);

            // If the quantity still cannot spare |diff| units, the price is recomputed so that
            // quantity times the new price equals the current value plus diff / factor, rounded to
            // precision.
            if (round(position.getIlosc() - Math.abs(diff), 3) <= 0)
            {
                // STEP 2 : Próba z dodatkowym - ręcznie wyliczoną ceną
                // zakupu.

                newPurchasePrice = round((round(position.getIlosc() * position.getCenaZak(), precision) + diff / factor)
                                         / position.getIlosc(), precision);
                positiveValue = updatePurchasePrice(position, newPurchasePrice, positiveValue);
                diff = getDiff(negativeValue, positiveValue);
            }

            // Guards that the price changes did not leave a larger difference than the one they
            // started from.
            assertTrue(Math.abs(diff) <= Math.abs(prevDiff), "Zwiększenie różnicy wartości po modyfikacji ceny.");
        }

        if (diff != 0)
        {
            // The position's old value is taken out of the sum here, and its reduced value and the
            // clone's value are added back below.
            positiveValue = round(positiveValue - getPurchaseValue(position), precision);

            double originalIlosc = round(position.getIlosc(), 3);
            double modIlosc = round(position.getIlosc() - Math.abs(diff), 3);

            double originalIloscPozostala = round(position.getIloscPozostala(), 3);
            // The remaining quantity is scaled in proportion: quantity 10 with 4 remaining, cut to
            // 7, keeps 2.8, and the clone gets 1.2.
            double modIloscPozostala = round(round(position.getIloscPozostala(), 3) * modIlosc / originalIlosc, 3);

            // Fails when the cut would take the quantity to zero or flip its sign.
            assertTrue(signum(originalIlosc) == signum(modIlosc), "Nieprawidłowe rozbicie pozycji - zmiana znaku ilości");

            position.setIlosc(modIlosc);
            position.setIloscPozostala(modIloscPozostala);

            positiveValue = round(positiveValue + getPurchaseValue(position), precision);

            // The clone takes the split-off units at one smallest unit above or below the original
            // price, so its |diff| units change the total by diff / factor.
            AbstractPosition newPosition = cache.getAbstractPositionCache().cloneEntity(position);
            newPosition.setIlosc(round(originalIlosc - modIlosc, 3));
            newPosition.setIloscPozostala(round(originalIloscPozostala - modIloscPozostala, 3));
            newPosition.setCenaZak(round(newPosition.getCenaZak() + signum(diff) / factor, precision));

            if (newPosition.getCenaZak() <= 0)
                throw new DocumentCommitError(Messages.tr("Błąd przerzutu. Zerowa cena zakupu wynikająca z wyliczenia."));

            positiveValue = round(positiveValue + getPurchaseValue(newPosition), precision);

            // The clone is appended to the added-position list of the current original document
            // position.
            List<AbstractPosition> splitedPositions = cache.getAddedPositions(prevOriginalDocumentPosition);
            splitedPositions.add(newPosition);

            AbstractPosition magazPosition = position.getMagazPosition();
            // A linked position of type Obr is split the same way: it keeps -modIlosc, and a clone
            // takes the split-off quantity with zero discounts and a unit price that carries the
            // rest of the original value, so the two values sum to the original; that clone
            // becomes the new position's linked position.
            if (magazPosition != null && magazPosition.getPositionType() == AbstractPositionType.Obr)
            {
                cache.updateAbstractPosition(magazPosition);
                double originalValue = round(magazPosition.getIlosc() * magazPosition.getCenaDet(), precision);

                AbstractPosition splitPosition = cache.getAbstractPositionCache().cloneEntity(magazPosition);

                magazPosition.setIlosc(-modIlosc);
                assertTrue(magazPosition.getIloscPozostala() == 0d);

                double value = round(magazPosition.getIlosc() * magazPosition.getCenaDet(), precision);

                double splitValue = originalValue - value;

                splitPosition.setIlosc(-newPosition.getIlosc());
                splitPosition.setWartRabat(0d);
                splitPosition.setCorrectedDiscount(0d);
                splitPosition.setCenaDet(splitValue / splitPosition.getIlosc());
                assertTrue(splitPosition.getIloscPozostala() == 0d);

                newPosition.setMagazPosition(splitPosition);
            }

            // Recorded so that onPosition skips the clone when it reaches it.
            generatedPositions.add(newPosition);
        }

        if (negativeValue != positiveValue)
            throw new DocumentCommitCriticalError("Nie udało się zbilansować wartości w cenach zakupu.");
    }

    /**
     * Sets precision and factor together: precision 3 gives factor 1000, and getDiff then rounds
     * to one decimal.
     */
    public void setPrecision(Integer precision)
    {
        this.precision = precision;
        factor = pow(10, precision);
    }
}
