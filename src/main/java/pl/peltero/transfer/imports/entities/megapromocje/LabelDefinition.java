/*
 * Holds the text rows, price values, flags and product index lists of one promotional label, as
 * nullable fields behind plain accessors, with clear() resetting them for reuse and equals
 * comparing every field, the nested index lists included.
 */
package pl.peltero.transfer.imports.entities.megapromocje;

import java.util.Objects;

import pl.peltero.transfer.imports.BaseImportEntity;

public class LabelDefinition extends BaseImportEntity {

	private String headerfirstline;
	private String headersecondline;
	/**
	 * Both numbers are Doubles compared with Double.equals in equals, so 0.0 and -0.0 count as
	 * different values.
	 */
	private Double promotionalprice;
	private Double percentdiscount;
	private String firstdescriptionrow;
	private String seconddescriptionrow;
	private String thirddescriptionrow;
	private String fourthdescriptionrow;
	private String fifthdescriptionrow;
	/**
	 * Stored as a String like the label rows; nothing here parses it.
	 */
	private String productsalelimit;
	private String promotionsymbol;
	/**
	 * Boxed Booleans, so each flag has three states: true, false, or null when never set.
	 */
	private Boolean loyaltycardbonusbuy;
	private Boolean fillpromotionsymbol;
	/**
	 * Starts as an empty LabelProducts, so a new instance can take indexes without a setter call;
	 * clear() sets it to null instead, so after clear() getLabelproducts returns null until
	 * setLabelproducts is called.
	 */
	private LabelProducts labelproducts = new LabelProducts();

	/**
	 * Nulls every field, including labelproducts, rather than emptying the nested lists.
	 */
	@Override
	public void clear() {
		headerfirstline = null;
		headersecondline = null;
		promotionalprice = null;
		percentdiscount = null;
		firstdescriptionrow = null;
		seconddescriptionrow = null;
		thirddescriptionrow = null;
		fourthdescriptionrow = null;
		fifthdescriptionrow = null;
		productsalelimit = null;
		promotionsymbol = null;
		loyaltycardbonusbuy = null;
		fillpromotionsymbol = null;
		labelproducts = null;
	}

	public String getHeaderfirstline() {
		return headerfirstline;
	}

	public void setHeaderfirstline(String headerfirstline) {
		this.headerfirstline = headerfirstline;
	}

	public String getHeadersecondline() {
		return headersecondline;
	}

	public void setHeadersecondline(String headersecondline) {
		this.headersecondline = headersecondline;
	}

	public Double getPromotionalprice() {
		return promotionalprice;
	}

	public void setPromotionalprice(Double promotionalprice) {
		this.promotionalprice = promotionalprice;
	}

	public Double getPercentdiscount() {
		return percentdiscount;
	}

	public void setPercentdiscount(Double percentdiscount) {
		this.percentdiscount = percentdiscount;
	}

	public String getFirstdescriptionrow() {
		return firstdescriptionrow;
	}

	public void setFirstdescriptionrow(String firstdescriptionrow) {
		this.firstdescriptionrow = firstdescriptionrow;
	}

	public String getSeconddescriptionrow() {
		return seconddescriptionrow;
	}

	public void setSeconddescriptionrow(String seconddescriptionrow) {
		this.seconddescriptionrow = seconddescriptionrow;
	}

	public String getThirddescriptionrow() {
		return thirddescriptionrow;
	}

	public void setThirddescriptionrow(String thirddescriptionrow) {
		this.thirddescriptionrow = thirddescriptionrow;
	}

	public String getFourthdescriptionrow() {
		return fourthdescriptionrow;
	}

	public void setFourthdescriptionrow(String fourthdescriptionrow) {
		this.fourthdescriptionrow = fourthdescriptionrow;
	}

	public String getFifthdescriptionrow() {
		return fifthdescriptionrow;
	}

	public void setFifthdescriptionrow(String fifthdescriptionrow) {
		this.fifthdescriptionrow = fifthdescriptionrow;
	}

	public String getProductsalelimit() {
		return productsalelimit;
	}

	public void setProductsalelimit(String productsalelimit) {
		this.productsalelimit = productsalelimit;
	}

	public String getPromotionsymbol() {
		return promotionsymbol;
	}

	public void setPromotionsymbol(String promotionsymbol) {
		this.promotionsymbol = promotionsymbol;
	}

	public Boolean getLoyaltycardbonusbuy() {
		return loyaltycardbonusbuy;
	}

	public void setLoyaltycardbonusbuy(Boolean loyaltycardbonusbuy) {
		this.loyaltycardbonusbuy = loyaltycardbonusbuy;
	}

	public Boolean getFillpromotionsymbol() {
		return fillpromotionsymbol;
	}

	public void setFillpromotionsymbol(Boolean fillpromotionsymbol) {
		this.fillpromotionsymbol = fillpromotionsymbol;
	}

	public LabelProducts getLabelproducts() {
		return labelproducts;
	}

	/**
	 * Stores the given holder itself, so later changes to it show up in this label.
	 */
	public void setLabelproducts(LabelProducts labelproducts) {
		this.labelproducts = labelproducts;
	}

	@Override
	public boolean equals(Object object) {
		// The argument must be a non-null LabelDefinition: it is cast and read without a type or
		// null check. Every field is compared with Objects.equals, so two nulls match, and
		// labelproducts goes through LabelProducts.equals, which compares both index lists in
		// order.
		LabelDefinition rhs = (LabelDefinition)object;
		return Objects.equals(headerfirstline, rhs.headerfirstline)
				&& Objects.equals(headersecondline, rhs.headersecondline)
				&& Objects.equals(promotionalprice, rhs.promotionalprice)
				&& Objects.equals(percentdiscount, rhs.percentdiscount)
				&& Objects.equals(firstdescriptionrow, rhs.firstdescriptionrow)
				&& Objects.equals(seconddescriptionrow, rhs.seconddescriptionrow)
				&& Objects.equals(thirddescriptionrow, rhs.thirddescriptionrow)
				&& Objects.equals(fourthdescriptionrow, rhs.fourthdescriptionrow)
				&& Objects.equals(fifthdescriptionrow, rhs.fifthdescriptionrow)
				&& Objects.equals(productsalelimit, rhs.productsalelimit)
				&& Objects.equals(promotionsymbol, rhs.promotionsymbol)
				&& Objects.equals(loyaltycardbonusbuy, rhs.loyaltycardbonusbuy)
				&& Objects.equals(fillpromotionsymbol, rhs.fillpromotionsymbol)
				&& Objects.equals(labelproducts, rhs.labelproducts);
	}
}
