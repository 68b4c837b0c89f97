/*
 * Unchecked error for failed reckon-ups; reckonupStocktaking logs it with logCriticalError.
 */
package pl.peltero.business.stocktakings;

public class ReckonupCriticalError extends RuntimeException {
    private static final long serialVersionUID = 4563906494376931621L;

    public ReckonupCriticalError(String message) {
        super(message);
    }
}
