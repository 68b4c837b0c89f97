/*
 * Describes one product entry in a composition: its own id, a productid, a productartindex string,
 * a discounttype code with a discount value, and minimum, default and maximum quantities. The
 * constructor and clear() set the same eight fields to null. A cleared instance is therefore in
 * the same state as a new one and can be refilled for the next imported row.
 */
package pl.peltero.transfer.imports.entities.compositions;

import pl.peltero.transfer.imports.BaseImportEntity;

public class CompositionProduct extends BaseImportEntity {
	private Long id;
	private Long productid;
	private String productartindex;
	private Integer discounttype;
	/**
	 * The discount and quantities are boxed Doubles, so unset values stay null; unboxing one, as
	 * in double d = getDiscount() after clear(), throws NullPointerException.
	 */
	private Double discount;
	private Double minquantity;
	private Double defaultquantity;
	private Double maxquantity;

	public CompositionProduct() {
		id = null;
		productid = null;
		productartindex = null;
		discounttype = null;
		discount = null;
		minquantity = null;
		defaultquantity = null;
		maxquantity = null;
	}

	@Override
	public void clear() {
		id = null;
		productid = null;
		productartindex = null;
		discounttype = null;
		discount = null;
		minquantity = null;
		defaultquantity = null;
		maxquantity = null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProductid() {
		return productid;
	}

	public void setProductid(Long productid) {
		this.productid = productid;
	}

	public String getProductartindex() {
		return productartindex;
	}

	public void setProductartindex(String productartindex) {
		this.productartindex = productartindex;
	}

	public Integer getDiscounttype() {
		return discounttype;
	}

	public void setDiscounttype(Integer discounttype) {
		this.discounttype = discounttype;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Double getMinquantity() {
		return minquantity;
	}

	public void setMinquantity(Double minquantity) {
		this.minquantity = minquantity;
	}

	public Double getDefaultquantity() {
		return defaultquantity;
	}

	public void setDefaultquantity(Double defaultquantity) {
		this.defaultquantity = defaultquantity;
	}

	public Double getMaxquantity() {
		return maxquantity;
	}

	public void setMaxquantity(Double maxquantity) {
		this.maxquantity = maxquantity;
	}

}
