/*
 * Unchecked commit error; ActionRunner rethrows it with position or nested-document details added
 * to its message.
 */
package pl.peltero.business.document.commit;

public class DocumentCommitError extends RuntimeException {

    private static final long serialVersionUID = 4181199607112361863L;

    public DocumentCommitError(String message) {
        super(message);
    }

    public DocumentCommitError(String message, Throwable cause) {
        super(message, cause);
    }
}
