package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Filters;

import java.util.List;

/**
 * Klasa przechowująca dane filtra wysyłanego na propozycję.
 * 
 *
 */
public class Filter {

	/** identyfikator towaru. */
	private String plu;
	
	/** przeszukiwana nazwa asortymentu. */
	private String caseInsesitiveProductName;
	
	/** indeksy grup towarowych. */
	private List<String> productGroupIndexes;

	/** indeks asortymentu. */
	private String productIndex;

	/** indeks asortymentu proponowanego. */
	private String proposedProductIndex;
	
	/** filtry parametrów obiektu. */
	private List<ProductFeatureFilter> productFeatureFilters;

	/**
	 * @return the plu
	 */
	public String getPlu() {
		return plu;
	}

	/**
	 * @param plu the plu to set
	 */
	public void setPlu(String plu) {
		// Every field starts null and no setter validates its input, so code reading a filter must
		// expect null for any criterion never set.
		this.plu = plu;
	}

	/**
	 * @return the caseInsesitiveProductName
	 */
	public String getCaseInsesitiveProductName() {
		return caseInsesitiveProductName;
	}

	/**
	 * @param caseInsesitiveProductName the caseInsesitiveProductName to set
	 */
	public void setCaseInsesitiveProductName(String caseInsesitiveProductName) {
		this.caseInsesitiveProductName = caseInsesitiveProductName;
	}

	/**
	 * @return the productGroupIndexes
	 */
	public List<String> getProductGroupIndexes() {
		// Returns the stored list itself, so a caller can change this filter's group indexes
		// through it.
		return productGroupIndexes;
	}

	/**
	 * @param productGroupIndexes the productGroupIndexes to set
	 */
	public void setProductGroupIndexes(List<String> productGroupIndexes) {
		// The list is kept by reference, not copied; later changes by the caller show through this
		// filter. setProductFeatureFilters behaves the same way.
		this.productGroupIndexes = productGroupIndexes;
	}

	/**
	 * @return the productIndex
	 */
	public String getProductIndex() {
		return productIndex;
	}

	/**
	 * @param productIndex the productIndex to set
	 */
	public void setProductIndex(String productIndex) {
		this.productIndex = productIndex;
	}

	/**
	 * @return the proposedProductIndex
	 */
	public String getProposedProductIndex() {
		return proposedProductIndex;
	}

	/**
	 * @param proposedProductIndex the proposedProductIndex to set
	 */
	public void setProposedProductIndex(String proposedProductIndex) {
		this.proposedProductIndex = proposedProductIndex;
	}

	/**
	 * @return the productFeatureFilters
	 */
	public List<ProductFeatureFilter> getProductFeatureFilters() {
		return productFeatureFilters;
	}

	/**
	 * @param productFeatureFilters the productFeatureFilters to set
	 */
	public void setProductFeatureFilters(List<ProductFeatureFilter> productFeatureFilters) {
		this.productFeatureFilters = productFeatureFilters;
	}
	
}
