/*
 * Carries four optional extra attributes of a sale condition, with the same names and types as the
 * first four fields of PurchaseConditionAdditionalInfo, set singly and reset together by clear().
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class SaleConditionAdditionalInfo extends BaseImportEntity {
		private Boolean in_out;
		private Integer flyer_page_number;
		private Boolean product_with_photo;
		private String promotion_group;
	
	/**
	 * Nulls all four fields; any field added to the class needs a matching line here, or it
	 * survives a reset.
	 */
	@Override
	public void clear() {
		in_out = null;
		flyer_page_number = null;
		product_with_photo = null;
		promotion_group = null;
	}

	public Boolean getIn_out() {
		return in_out;
	}

	public void setIn_out(Boolean in_out) {
		this.in_out = in_out;
	}
	
	public Integer getFlyer_page_number() {
		return flyer_page_number;
	}

	public void setFlyer_page_number(Integer flyer_page_number) {
		this.flyer_page_number = flyer_page_number;
	}
	
	public Boolean getProduct_with_photo() {
		return product_with_photo;
	}

	public void setProduct_with_photo(Boolean product_with_photo) {
		this.product_with_photo = product_with_photo;
	}

	public String getPromotion_group() {
		return promotion_group;
	}
	
	public void setPromotion_group(String promotion_group) {
		this.promotion_group = promotion_group;
	}

}
