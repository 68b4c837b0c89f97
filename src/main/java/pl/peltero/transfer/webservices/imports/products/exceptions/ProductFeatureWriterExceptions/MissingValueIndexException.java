/*
 * Signals a feature-writer error holding both a feature name and a feature value index beside the
 * message; each is set once in the constructor and returned by its own getter without change.
 */
package pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions;

public class MissingValueIndexException extends BaseProductFeatureWriterException {

	private static final long serialVersionUID = -7832261245093512676L;
	private String featureName;
    private String featureValueIndex;

    public MissingValueIndexException (String message, String featureName, String featureValueIndex){
        super(message);
        this.featureName = featureName;
        this.featureValueIndex = featureValueIndex;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureValueIndex() {
        return featureValueIndex;
    }
}
