/*
 * Signals a feature-writer error carrying three details beside the message: the feature name, the
 * feature value and the product index. Each is assigned once in the constructor, in that parameter
 * order, and returned unchanged by its getter, so a handler can report which value clashed on
 * which product.
 */
package pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions;

public class UniqueConstraintViolatedException
		extends BaseProductFeatureWriterException {

	private static final long serialVersionUID = -460903302404011933L;
	private String featureName;
    private String featureValue;
    private String productIndex;

    public UniqueConstraintViolatedException(String message, String featureName, String featureValue,
                                             String productIndex) {
        super(message);
        this.featureName = featureName;
        this.featureValue = featureValue;
        this.productIndex = productIndex;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public String getProductIndex() {
        return productIndex;
    }

}
