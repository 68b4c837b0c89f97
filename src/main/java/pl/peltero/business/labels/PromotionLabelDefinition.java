/*
 * Plain data holder carrying one promotion's label texts, price, limit, discount and product
 * indexes into LabelPrintoutManager.
 */
package pl.peltero.business.labels;

import java.util.List;

public class PromotionLabelDefinition {

	public Long promotionId;

	public String firstHeaderRow;
	public String secondHeaderRow;
	public Double price;

	public String firstDescriptionRow;
	public String secondDescriptionRow;
	public String thirdDescriptionRow;
	public String fourthDescriptionRow;
	public String fifthDescriptionRow;

	public String productSaleLimit;
	public Double percentDiscount;
	
	/**
	 * When null, no products are added to the temporary table.
	 */
	public List<String> productIndexes;
}
