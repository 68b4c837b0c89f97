/*
 * Chooses the SAP operation type code sent with each product line of a sale export.
 * Financial-transaction products take the code from the transaction-type DAO. Other products take
 * it from a product feature and fall back to a code built from the product type. At every step the
 * sign of the quantity picks between the sales and the returns variant.
 */
package pl.peltero.transfer.webservices.exports;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.towar.TowarType;
import pl.peltero.common.headquarters.financialTransactionTypes.IFinancialTransactionTypesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;

/**
 * Wyznacza typ operacji w SAP dla pozycji sprzedazy: dla transakcji finansowych
 * na podstawie typu transakcji, dla pozostalych towarow na podstawie cechy towaru
 * ('Typ operacji w SAP - sprzedaż' lub 'Typ operacji w SAP - zwroty'),
 * a w jej braku na podstawie typu towaru.
 */
public class SaleExportSapOperationTypeMapper {

    public static String sapOperationTypeForSalesFeatureName = "Typ operacji w SAP - sprzeda\u017c";
    public static String sapOperationTypeForReturnsFeatureName = "Typ operacji w SAP - zwroty";
	
	/**
	 * Numbers that follow the S or K prefix in the fallback code; a product type absent from this
	 * map can only be exported if it has a feature value.
	 */
	private static Map<TowarType, Integer> marketToSapSaleTypeMap = new HashMap<>();
	static {
        marketToSapSaleTypeMap.put(TowarType.OPAKOWANIE, 1);
        marketToSapSaleTypeMap.put(TowarType.ZWYKLY,	 1);
        marketToSapSaleTypeMap.put(TowarType.PRASA,	     2);
        marketToSapSaleTypeMap.put(TowarType.USLUGA,	 3);
        marketToSapSaleTypeMap.put(TowarType.PREPAID,	 4);
        marketToSapSaleTypeMap.put(TowarType.PROWIZJA,	 5);
        marketToSapSaleTypeMap.put(TowarType.FINANCIALTRANSACTIONCOMMISSION, 6);
	}

	private final IProductFeaturesDao featuresDao;
	private final IFinancialTransactionTypesDao transactionTypesDao;
	
	public SaleExportSapOperationTypeMapper(IProductFeaturesDao featuresDao, IFinancialTransactionTypesDao transactionTypesDao) {
		this.featuresDao = featuresDao;
		this.transactionTypesDao = transactionTypesDao;
	}

	public String getOperationType(long productId, int productTypeId, Long transactionTypeId, double quantity) throws SQLException {
		TowarType productType = TowarType.getTowarType(productTypeId);
		
		// Only a quantity above zero counts as a sale; zero and negative quantities take the
		// returns type.
		if (productType == TowarType.FINANCIALTRANSACTION) {
			if(quantity > 0) {
				return transactionTypesDao.getSapOperationTypeForSales(transactionTypeId);
			} else {
				return transactionTypesDao.getSapOperationTypeForReturns(transactionTypeId);
			}
		} else {
			String featureName = quantity > 0 ? sapOperationTypeForSalesFeatureName : sapOperationTypeForReturnsFeatureName;
			// A feature value set on the product takes precedence over the type-based default.
			String featureValue = featuresDao.getFeaturesValue(productId, featureName);
			if (featureValue != null)
				return featureValue;

			return convertMarketProductTypeToSapSaleType(productType, quantity);
		}
		
	}

	private static String convertMarketProductTypeToSapSaleType(TowarType productType, double saleQuantity) {
		Integer sapSaleType = marketToSapSaleTypeMap.get(productType);
		// An unmapped type raises an unchecked exception that propagates out of getOperationType.
		if (sapSaleType == null) {
			throw new RuntimeException("Nieobsługiwany typ towaru: " + productType);
		}

		// Prefix S for a positive quantity and K otherwise, then the map number padded to three
		// digits: PRASA with quantity 3 gives "S002", and with quantity -1 gives "K002".
		String result = String.format("%s%03d", saleQuantity > 0 ? "S" : "K", sapSaleType);
		return result;
	}
}
