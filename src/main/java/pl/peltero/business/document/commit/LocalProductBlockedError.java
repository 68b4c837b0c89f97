/*
 * A DocumentCommitError subtype carrying only a message, thrown by the local-product check when it
 * finds a blocked product.
 */
package pl.peltero.business.document.commit;

public class LocalProductBlockedError extends DocumentCommitError {

  private static final long serialVersionUID = 4581718034359677303L;

  public LocalProductBlockedError(String message) {
    super(message);
  }
}
