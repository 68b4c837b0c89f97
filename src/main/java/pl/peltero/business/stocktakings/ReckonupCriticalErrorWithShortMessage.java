/*
 * Critical error that carries a second, shorter text for the caller. With the one-argument
 * constructor both texts are the same; reckonupStocktaking logs the full trace and rethrows a
 * ReckonupCriticalError holding only getShortMessage.
 */
package pl.peltero.business.stocktakings;

/**
 * Extended ReckonupCriticalError
 * Obsluguje wiadomosc dluga i krotka
 */
public final class ReckonupCriticalErrorWithShortMessage extends ReckonupCriticalError {
    private String shortMessage;
    private static final long serialVersionUID = -3165550585211720458L;

    public ReckonupCriticalErrorWithShortMessage(String message) {
        super(message);
        this.shortMessage = message;
    }

    public ReckonupCriticalErrorWithShortMessage(String message, String shortMessage) {
        super(message);
        this.shortMessage = shortMessage;
    }

    public String getShortMessage() {
        return shortMessage;
    }
}
