/*
 * Signals a feature-writer error pairing a feature name with a product index; the constructor
 * keeps both references as given and the getters hand them back, so a handler can report which
 * product and feature were involved.
 */
package pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions;

public class RequiredConstraintException extends BaseProductFeatureWriterException {
	
	private static final long serialVersionUID = 1748696965293650603L;
	private String featureName;
    private String productIndex;

    public RequiredConstraintException(String message, String featureName, String productIndex) {
        super(message);
        this.featureName = featureName;
        this.productIndex = productIndex;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getProductIndex() {
        return productIndex;
    }
}
