/*
 * Signals a feature-writer error holding the index of the product involved; the index is stored
 * untouched, null included, and returned by getProductIndex.
 */
package pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions;

public class MissingProductException extends BaseProductFeatureWriterException {

    private static final long serialVersionUID = 6753282817149167679L;
    private String productIndex;

    public MissingProductException(String message, String productIndex) {
        super(message);
        this.productIndex = productIndex;
    }

    public String getProductIndex() {
        return productIndex;
    }
}
