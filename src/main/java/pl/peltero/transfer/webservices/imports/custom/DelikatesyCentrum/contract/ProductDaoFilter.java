/*
 * Extends Filter with query options for IProductDao: a result limit, whether to load product
 * features, and whether to omit blocked products.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract;

import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Filters.Filter;

public class ProductDaoFilter extends Filter {

	private Integer resultLimit;
	private boolean fetchFeatures;
	private boolean omitBlockedProducts;

	public ProductDaoFilter() {
		fetchFeatures = false;
	}

	/**
	 * Copies six criteria from an existing Filter by passing each getter's result to the matching
	 * setter. resultLimit stays null and omitBlockedProducts stays false, so callers set them
	 * after construction.
	 */
	public ProductDaoFilter(Filter filter) {
		super.setCaseInsesitiveProductName(filter.getCaseInsesitiveProductName());
		super.setPlu(filter.getPlu());
		super.setProductGroupIndexes(filter.getProductGroupIndexes());
		super.setProductIndex(filter.getProductIndex());
		super.setProposedProductIndex(filter.getProposedProductIndex());
		super.setProductFeatureFilters(filter.getProductFeatureFilters());
		fetchFeatures = false;
	}

	public Integer getResultLimit() {
		return resultLimit;
	}

	public void setResultLimit(Integer resultLimit) {
		this.resultLimit = resultLimit;
	}

	public boolean getFetchFeatures() {
		return fetchFeatures;
	}

	public void setFetchFeatures(boolean fetchFeatures) {
		this.fetchFeatures = fetchFeatures;
	}

	public boolean getOmitBlockedProducts() {
		return omitBlockedProducts;
	}

	public void setOmitBlockedProducts(boolean omitBlockedProducts) {
		this.omitBlockedProducts = omitBlockedProducts;
	}
}
