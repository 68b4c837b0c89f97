/*
 * Unchecked exception thrown when an unknown product index may not be created.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

public class NotExistingProductIndexException extends RuntimeException {

    private static final long serialVersionUID = -5656048848742163981L;

    public NotExistingProductIndexException(String msg) {
        super(msg);
    }
}
