/*
 * Mutable holder of boolean switches for a simplified product writer, exposed only through getters
 * and setters with no validation or side effects.
 */
package pl.peltero.transfer.webservices.imports.products;

public class SimplifiedProductWriterConfiguration {

	/**
	 * The first four switches start false and the last two start true; a new instance keeps these
	 * values until a setter changes them.
	 */
	private boolean allowEmptySalePrice = false;
	private boolean allowEmptyPurchasePrice = false;
	private boolean disableCdnExport = false;
	private boolean generatePluBasedOnProductIndex = false;
	private boolean validateSymbolUniqueness = true;
	private boolean excludeProductWithOriginalProductIndexFromSymbolValidation = true;

	public void setAllowEmptySalePrice(final boolean allowEmptySalePrice) {
		this.allowEmptySalePrice = allowEmptySalePrice;
	}

	public boolean getAllowEmptySalePrice() {
		return this.allowEmptySalePrice;
	}

	public void setAllowEmptyPurchasePrice(final boolean allowEmptyPurchasePrice) {
		this.allowEmptyPurchasePrice = allowEmptyPurchasePrice;
	}

	public boolean getAllowEmptyPurchasePrice() {
		return this.allowEmptyPurchasePrice;
	}

	/**
	 * Getters use the get prefix even for booleans, so bean tooling sees getX rather than isX for
	 * these properties.
	 */
	public boolean getDisableCdnExport() {
		return disableCdnExport;
	}

	public void setDisableCdnExport(boolean disableCdnExport) {
		this.disableCdnExport = disableCdnExport;
	}

	public boolean getGeneratePluBasedOnProductIndex() {
		return generatePluBasedOnProductIndex;
	}

	public void setGeneratePluBasedOnProductIndex(boolean generatePluBasedOnProductIndex) {
		this.generatePluBasedOnProductIndex = generatePluBasedOnProductIndex;
	}

	public boolean getValidateSymbolUniqueness() {
		return validateSymbolUniqueness;
	}

	public void setValidateSymbolUniqueness(boolean validateSymbolUniqueness) {
		this.validateSymbolUniqueness = validateSymbolUniqueness;
	}

	public boolean getExcludeProductWithOriginalProductIndexFromSymbolValidation() {
		return excludeProductWithOriginalProductIndexFromSymbolValidation;
	}

	public void setExcludeProductWithOriginalProductIndexFromSymbolValidation(boolean excludeProductWithOriginalProductIndexFromSymbolValidation) {
		this.excludeProductWithOriginalProductIndexFromSymbolValidation = excludeProductWithOriginalProductIndexFromSymbolValidation;
	}
}
