/*
 * Unchecked error that ActionRunner throws for wrapped SQLExceptions and for any exception from a
 * close action.
 */
package pl.peltero.business.document.commit;

public class DocumentCommitCriticalError extends RuntimeException {

    private static final long serialVersionUID = 5702237034558595724L;

    public DocumentCommitCriticalError(String message) {
        super(message);
    }

    public DocumentCommitCriticalError(String message, Throwable innerException) {
        super(message, innerException);
    }
}
