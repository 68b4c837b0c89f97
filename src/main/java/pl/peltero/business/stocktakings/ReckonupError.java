/*
 * Unchecked error for failed reckon-ups, which reckonupStocktaking logs with logError.
 */
package pl.peltero.business.stocktakings;

public class ReckonupError extends RuntimeException {
    private static final long serialVersionUID = -5869499292907310216L;

    public ReckonupError(String message) {
        super(message);
    }
}
