/*
 * Signals a feature-writer error that carries the name of the feature involved next to the
 * message; the name is stored as passed, null included, and returned by its getter.
 */
package pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions;

public class MissingFeatureException extends BaseProductFeatureWriterException {

    private static final long serialVersionUID = 3219514812251271605L;
    private String productFeatureName;

    public MissingFeatureException(String message, String productFeatureName) {
        super(message);
        this.productFeatureName = productFeatureName;
    }

    public String getProductFeatureName() {
        return productFeatureName;
    }

}
