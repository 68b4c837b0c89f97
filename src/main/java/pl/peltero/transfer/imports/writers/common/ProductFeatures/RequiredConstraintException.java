/*
 * Checked exception carrying the product id and feature name of a feature whose class is flagged
 * required, thrown instead of removing it.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

public class RequiredConstraintException extends Exception {
	
    private static final long serialVersionUID = -4591871113699544978L;
    
    private String featureName;
	private Long productId;
	
	public RequiredConstraintException(Long productId, String featureName){
		this.productId = productId;
		this.featureName = featureName;
	}
	
	public String getFeatureName(){
		return featureName;
	}
	
	public Long getProductId(){
		return productId;
	}

}
