/*
 * Signals a feature-writer error that keeps one predefined feature value with the message; the
 * constructor stores it as given and the getter returns that same reference.
 */
package pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions;

public class MissingPredefinedFeatureValue extends BaseProductFeatureWriterException {

	private static final long serialVersionUID = 6870091463333507308L;
	private String predefinedFeatureValue;

    public MissingPredefinedFeatureValue(String message, String predefinedFeatureValue){
        super(message);
        this.predefinedFeatureValue = predefinedFeatureValue;
    }

    public String getPredefinedFeatureValue() {
        return predefinedFeatureValue;
    }
}
