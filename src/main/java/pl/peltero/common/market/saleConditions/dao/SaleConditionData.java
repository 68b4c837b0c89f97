package pl.peltero.common.market.saleConditions.dao;

public class SaleConditionData {
	/**
	 * Can be 0 when the column is SQL NULL, since getLong maps NULL to 0.
	 */
	public long saleConditionId; // ref. to warsprz table (sale_condition table)
	public double salePrice;
	public String alternativePrices;
}
