/*
 * Signals a feature-writer error that also records a feature name and a product group index,
 * stored unchanged and read back through the two getters.
 */
package pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions;

public class IllegalProductAssignmentException extends BaseProductFeatureWriterException {

	private static final long serialVersionUID = 7064247286563910473L;
	/**
	 * Both fields are final and stored as given, so a null argument stays null.
	 */
	private final String featureName;
	private final String productGroupIndex;

	public IllegalProductAssignmentException(String message, String featureName, String productGroupIndex) {
		super(message);
		this.featureName = featureName;
		this.productGroupIndex = productGroupIndex;
	}

	public String getFeatureName() {
		return featureName;
	}

	public String getProductGroupIndex() {
		return productGroupIndex;
	}
	
}
