/*
 * Carries seven optional extra attributes of one purchase condition as boxed nullable fields, set
 * one by one and reset together by clear(). Its first four fields have the same names and types as
 * SaleConditionAdditionalInfo, which holds only those four.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class PurchaseConditionAdditionalInfo extends BaseImportEntity {
	/**
	 * Boxed Boolean like product_with_photo: null means no value was set, which is distinct from
	 * false.
	 */
	private Boolean in_out;
	private Integer flyer_page_number;
	private Boolean product_with_photo;
	private String promotion_group;
	private String delivery_department;
	private String assortment_list_guid;
	/**
	 * A Double, so a fractional quantity is kept as given; no rounding or range check is done
	 * here.
	 */
	private Double suggested_order_quantity;
	
	/**
	 * Nulls all seven fields so a reused instance carries nothing over from the previous record.
	 */
	@Override
	public void clear() {
		in_out = null;
		flyer_page_number = null;
		product_with_photo = null;
		promotion_group = null;
		delivery_department = null;
		assortment_list_guid = null;
		suggested_order_quantity = null;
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
	
	public String getDelivery_department() {
		return delivery_department;
	}
	
	public void setDelivery_department(String delivery_department) {
		this.delivery_department = delivery_department;
	}
	
	public String getAssortment_list_guid() {
		return assortment_list_guid;
	}

	public void setAssortment_list_guid(String assortment_list_guid) {
		this.assortment_list_guid = assortment_list_guid;
	}

	public Double getSuggested_order_quantity() {
		return suggested_order_quantity;
	}

	public void setSuggested_order_quantity(Double suggested_order_quantity) {
		this.suggested_order_quantity = suggested_order_quantity;
	}
	
}
