/*
 * Matches new stock movements of one product against a list of earlier positions. Their remaining
 * quantities (iloscPozostala) must be either all positive (unused deliveries) or all negative
 * (uncompensated oversales). The constructor runs check on every given position to fix that
 * direction in positiveFifo and reject a mixed list. process then uses up remaining quantities in
 * list order: a sale draws from deliveries, a delivery compensates oversales, and any leftover
 * becomes a new open delivery or oversale. The listed positions are changed in place; the
 * processed position takes the first slice, and further slices are returned as clones.
 */
package pl.peltero.business.document.commit.misc;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.IAbstractPositionCloner;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Tools;

public final class FifoManager {
    private Boolean positiveFifo; // false: negatywne fifo, true: pozytywne fifo, null: nie zaincjowane jeszcze
    /**
     * Kept by reference; process lowers the remaining quantities of these positions, so the caller
     * sees the updates.
     */
    private List<AbstractPosition> items;
    /**
     * Creates the extra positions when one processed quantity is split across several list
     * entries.
     */
    private IAbstractPositionCloner abstractPositionCloner;

    public FifoManager(final List<AbstractPosition> fifoItems, IAbstractPositionCloner abstractPositionCloner) {
        // check jest, żeby sprawdzić czy w fifo nie ma jednocześnie niewykorzystanych pozycji dostaw i
        // nieskompensowanych nadsprzedaży
        for (final AbstractPosition p : fifoItems) {
            // The first position with a non-zero remaining quantity fixes the direction; every
            // later one must agree with it.
            check(p);
        }
        items = fifoItems;
        this.abstractPositionCloner = abstractPositionCloner;
    }

    /**
     * sprawdzenie czy w fifo nie ma jednocześnie niewykorzystanych pozycji dostaw i nieskompensowanych nadsprzedaży
     * @param item pozycja dokumentu
     */
    @SuppressWarnings("AutoUnboxing")
    public void check(final AbstractPosition item) {
        final double ilosc = item.getIlosc();
        final double dIloscPozostala = item.getIloscPozostala();
        // pozycje z zerową pozostałą ilością nie wpływają na kierunek fifo
        if (dIloscPozostala > -0.001 && dIloscPozostala < 0.001) {
            return;
        }
        // The direction follows the sign of ilosc, not of the remaining quantity: a delivery of 5
        // with 2 left sets positive, and a sale of -3 still open sets negative.
        if (positiveFifo == null) {
            positiveFifo = new Boolean(ilosc > 0);
        } else {
            // A later position whose quantity sign differs fails. Positions with zero remaining
            // never reach here, so fully used ones of either sign are allowed.
            if (positiveFifo != (ilosc > 0)) {
                throw new DocumentCommitCriticalError("Błędne fifo. Istnieją jednocześnie niewykorzystane pozycje dostaw oraz " +
                    "nieskompensowane nadsprzedaże (LTOWARREF = " + item.getTowarRef() + ").");
            }
        }
    }

    /**
     * Przetwarza przekazaną pozycję.<br/>
     * Zwraca listę nowych pozycji, które wystąpiły podczas przetwarzania. Pierwotna pozycja wypychana jest za pomocą
     * metody 'processedItem.setIlosc', lista zawiera dodatkowe pozycje, które wystąpiły podczas procesowania.
     * @param processedItem przetwarzana pozycja
     */
    @SuppressWarnings("AutoUnboxing")
    public List<AbstractPosition> process(final AbstractPosition processedItem) {
        // positiveFifo is only read here, never updated, even when the call leaves new open
        // oversales or deliveries.
        final List<AbstractPosition> newItems = new LinkedList<AbstractPosition>();
        final double ilosc = processedItem.getIlosc();
        final Long towarref = processedItem.getTowarRef();
        // Stays true until the processed position itself has received a slice; every later slice
        // goes into a clone.
        boolean firstPass = true;
        double quantityLeft;
        // A zero quantity cannot be matched and is a critical error.
        if (ilosc > -0.001 && ilosc < 0.001) {
            throw new DocumentCommitCriticalError("Błąd przetwarzania fifo. Zerowa ilość na pozycji "
                + processedItem.getRef() + " (LTOWARREF = " + processedItem.getTowarRef() + ").");
        }
        else if (positiveFifo != null && positiveFifo && ilosc < 0) {
            // Fifo pozytywne i sprzedaż (czyli ujemna ilość):
            // sprzedaż rozdysponowujemy na kolejne dostawy z pozostałą ilością
            quantityLeft = -ilosc;
            // The sale is handled as a positive amount. With deliveries holding 5 and 3 and a sale
            // of -7, the first gives q = 5 and drops to 0, and the processed position becomes -5
            // against it. The second gives q = 2 and drops to 1, and a clone of -2 is returned.
            // quantityLeft then reaches 0 and the loop stops.
            for (final AbstractPosition fifoItem : this.items) {
                // Every list entry must belong to the same product as the processed position.
                Assert.assertTrue(towarref.equals(fifoItem.getTowarRef()));
                // Fully used deliveries are skipped.
                if (fifoItem.getIloscPozostala() > -0.001 && fifoItem.getIloscPozostala() < 0.001) {
                    continue;
                }
                double q;

                // Takes the smaller of what the delivery has left and what is still to be placed.
                if (fifoItem.getIloscPozostala() < quantityLeft) {
                    q = fifoItem.getIloscPozostala();
                }
                else {
                    q = quantityLeft;
                }
                // Zmniejszamy pozostałą ilość dostawy
                fifoItem.setIloscPozostala(Tools.round(fifoItem.getIloscPozostala() - q, 3));
                double newItemIlosc = -q;
                // A slice matched to a delivery has nothing open itself, so its remaining quantity
                // is 0.
                double newItemIloscPozostala = 0d;
                AbstractPosition newItemMagazPosition = fifoItem;
                if (firstPass) {
                    processedItem.setIlosc(newItemIlosc);
                    processedItem.setIloscPozostala(newItemIloscPozostala);
                    processedItem.setMagazPosition(newItemMagazPosition);
                    // Records the delivery's remaining quantity after this slice: 0 for the first
                    // delivery in the example above and 1 for the second.
                    processedItem.setStanPoNaDostawie(newItemMagazPosition.getIloscPozostala());
                }
                else {
                    // Extra slices are clones of the already updated processed position. The
                    // values set by setWartRabat and setCorrectedDiscount are zeroed and
                    // setCzasKsiegPoz is cleared, so those values stay only on the processed
                    // position.
                    final AbstractPosition newItem = abstractPositionCloner.cloneEntity(processedItem);
                    newItem.setIlosc(newItemIlosc);
                    newItem.setWartRabat(0.0);
                    newItem.setCorrectedDiscount(0.0);
                    newItem.setIloscPozostala(newItemIloscPozostala);
                    newItem.setMagazPosition(newItemMagazPosition);
                    newItem.setStanPoNaDostawie(newItemMagazPosition.getIloscPozostala());
                    newItem.setCzasKsiegPoz(null);
                    newItems.add(newItem);
                }
                firstPass = false;
                // Rounded to three decimals so a fully placed sale lands on exactly 0d and the
                // check below ends the loop.
                quantityLeft = Tools.round(quantityLeft - q, 3);

                if (quantityLeft == 0d) {
                    // nie ma już ilości do rozdysponowania
                    break; // break pętli foreach
                }
            }

            // When deliveries run out, the rest becomes an open oversale with no linked position
            // and a remaining quantity equal to its negative quantity. One delivery with 2 left
            // and a sale of -5 gives the processed position -2 against it and a clone of -3 with
            // -3 remaining.
            if (quantityLeft > 0d) {
                // sprzedaliśmy i dostawy nie wystarczyły; pozostała ilość staje się nadsprzedażą
                final double q = quantityLeft;
                final double newItemIlosc = -q;
                final double newItemIloscPozostala = -q;
                final AbstractPosition newItemMagazPosition = null;
                // True here only when no delivery had anything left, so the whole sale becomes one
                // oversale on the processed position.
                if (firstPass) {
                    processedItem.setIlosc(newItemIlosc);
                    processedItem.setIloscPozostala(newItemIloscPozostala);
                    processedItem.setMagazPosition(newItemMagazPosition);
                    processedItem.setStanPoNaDostawie(newItemIlosc);
                }
                else {
                    final AbstractPosition newItem = abstractPositionCloner.cloneEntity(processedItem);
                    newItem.setIlosc(newItemIlosc);
                    newItem.setWartRabat(0.0);
                    newItem.setCorrectedDiscount(0.0);
                    newItem.setIloscPozostala(newItemIloscPozostala);
                    newItem.setMagazPosition(newItemMagazPosition);
                    newItem.setStanPoNaDostawie(newItemIlosc);
                    newItem.setCzasKsiegPoz(null);
                    newItems.add(newItem);
                }
                firstPass = false;
                quantityLeft = Tools.round(quantityLeft - q, 3);
            }
            return newItems;
        }
        else if (positiveFifo != null && !positiveFifo && ilosc > 0) {
            // otrzymaliśmy dostawę; kompensujemy nią wcześniejsze nadsprzedaże
            quantityLeft = ilosc;
            // Oversales hold negative remaining quantities, so -getIloscPozostala is the amount
            // still to compensate. With one oversale at -4 and a delivery of 6, q = 4: the
            // oversale goes to 0 and the processed position becomes 4 against it. The leftover 2
            // becomes a clone with 2 remaining and no linked position.
            for (final AbstractPosition fifoItem : this.items) {
                Assert.assertTrue(towarref.equals(fifoItem.getTowarRef()));

                double q;

                if (fifoItem.getIloscPozostala() > -0.001 && fifoItem.getIloscPozostala() < 0.001) {
                    continue;
                }
                // Compensates the smaller of the oversale still open and the delivery amount left.
                if (-fifoItem.getIloscPozostala() < quantityLeft) {
                    q = -fifoItem.getIloscPozostala();
                }
                else {
                    q = quantityLeft;
                }

                double newItemIlosc = q;
                double newItemIloscPozostala = 0d;
                AbstractPosition newItemMagazPosition = fifoItem;

                // Adding q moves the oversale toward zero; once it reaches 0, later calls skip it.
                fifoItem.setIloscPozostala(Tools.round(fifoItem.getIloscPozostala() + q, 3));
                if (firstPass) {
                    processedItem.setIlosc(newItemIlosc);
                    processedItem.setIloscPozostala(newItemIloscPozostala);
                    processedItem.setMagazPosition(newItemMagazPosition);
                    processedItem.setStanPoNaDostawie(newItemMagazPosition.getIloscPozostala());
                }
                else {
                    final AbstractPosition newItem = abstractPositionCloner.cloneEntity(processedItem);
                    newItem.setIlosc(newItemIlosc);
                    newItem.setWartRabat(0.0);
                    newItem.setCorrectedDiscount(0.0);
                    newItem.setIloscPozostala(newItemIloscPozostala);
                    newItem.setMagazPosition(newItemMagazPosition);
                    newItem.setStanPoNaDostawie(newItemMagazPosition.getIloscPozostala());
                    newItem.setCzasKsiegPoz(null);
                    newItems.add(newItem);
                }
                firstPass = false;
                quantityLeft = Tools.round(quantityLeft - q, 3);

                if (quantityLeft == 0d) {
                    // nie ma już ilości do kompensacji -- break pętli foreach
                    break;
                }
            }

            // The leftover is an open delivery whose remaining quantity equals its quantity, with
            // no linked position.
            if (quantityLeft > 0d) {
                // dostawa przewyższa nadsprzedaże; pozostała ilość tworzy nową, niewykorzystaną dostawę
                // (ilosc_pozostala != 0)
                final double q = quantityLeft;
                final double newItemIlosc = q;
                final double newItemIloscPozostala = q;
                final AbstractPosition newItemMagazPosition = null;
                // True here only when no oversale had anything open, so the whole delivery stays
                // open on the processed position.
                if (firstPass) {
                    processedItem.setIlosc(newItemIlosc);
                    processedItem.setIloscPozostala(newItemIloscPozostala);
                    processedItem.setMagazPosition(newItemMagazPosition);
                    processedItem.setStanPoNaDostawie(newItemIlosc);
                }
                else {
                    final AbstractPosition newItem = abstractPositionCloner.cloneEntity(processedItem);
                    newItem.setIlosc(newItemIlosc);
                    newItem.setWartRabat(0.0);
                    newItem.setCorrectedDiscount(0.0);
                    newItem.setIloscPozostala(newItemIloscPozostala);
                    newItem.setMagazPosition(newItemMagazPosition);
                    newItem.setStanPoNaDostawie(newItemIlosc);
                    newItem.setCzasKsiegPoz(null);
                    newItems.add(newItem);
                }
                firstPass = false;
                quantityLeft = Tools.round(quantityLeft - q, 3);
            }
            return newItems;
        }
        else {
            // pozostałe przypadki: puste fifo lub operacja zgodna z kierunkiem fifo
            final double q = ilosc;
            final double newItemIlosc = q;
            // The position stays whole and open: its remaining quantity equals its quantity and it
            // has no linked position. This covers a list where every entry has zero remaining
            // (positiveFifo still null), a sale into negative fifo and a delivery into positive
            // fifo.
            final double newItemIloscPozostala = q;
            final AbstractPosition newItemMagazPosition = null;
            // No earlier slice exists on this path, so the processed position takes the whole
            // quantity and the returned list stays empty.
            if (firstPass) {
                processedItem.setIlosc(newItemIlosc);
                processedItem.setIloscPozostala(newItemIloscPozostala);
                processedItem.setMagazPosition(newItemMagazPosition);
                processedItem.setStanPoNaDostawie(newItemIlosc);
            }
            else {
                final AbstractPosition newItem = abstractPositionCloner.cloneEntity(processedItem);
                newItem.setIlosc(newItemIlosc);
                newItem.setWartRabat(0.0);
                newItem.setCorrectedDiscount(0.0);
                newItem.setIloscPozostala(newItemIloscPozostala);
                newItem.setMagazPosition(newItemMagazPosition);
                newItem.setStanPoNaDostawie(newItemIlosc);
                newItem.setCzasKsiegPoz(null);
                newItems.add(newItem);
            }
        }
        firstPass = false;
        return newItems;
    }
}
