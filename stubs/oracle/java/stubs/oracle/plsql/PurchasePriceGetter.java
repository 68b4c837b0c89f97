// Stand-in for the database package PURCHASEPRICEGETTER (a product's purchase price foreseen for a day).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

public final class PurchasePriceGetter {
	/**
	 * PREDICTPRODUCTPURCHASEPRICE(productId, day, algorithm): the purchase price of the product's last delivery (PZ) committed by that
	 * day, else of its purchase condition in force that day (the first by npriority, then the latest); null without either. Any algorithm.
	 */
	public static Double predictProductPurchasePrice(Connection c, Long productId, Double day, String algorithm) throws SQLException {
		return deliveryOrCondition(c, productId, day, null);
	}

	/**
	 * PREDICTPRODUCTPURCHASEPRICE(productId, day, retailPrice, margin, vat, mainSupplierId, productType, algorithm) (the special
	 * stocktaking's surplus): as the three-argument form, the main supplier's condition first; without either, the net of the retail
	 * (gross) price at the VAT code's rate as VatRate.getNetFromGross takes it, less the margin (per cent of it), to 4 places; packaging
	 * (TOWAR.BYTYP 1, 13) at the net retail price, as CreateWok prices it. Any algorithm.
	 */
	public static Double predictProductPurchasePrice(Connection c, Long productId, Double day, Double retailPrice, Double margin, Integer vat,
			Long mainSupplierId, Integer productType, String algorithm) throws SQLException {
		Double price = deliveryOrCondition(c, productId, day, mainSupplierId);
		Double rate = price == null && retailPrice != null ? Functions.stawkaVat(c, vat) : null;
		if (rate == null)
			return price;
		double net = retailPrice - Math.round(retailPrice * rate / (1 + rate) * 10000) / 10000.0;
		boolean packaging = productType != null && (productType == 1 || productType == 13);
		return Math.round((packaging || margin == null ? net : net * (1 - margin / 100)) * 10000) / 10000.0;
	}

	private static Double deliveryOrCondition(Connection c, Long productId, Double day, Long supplierId) throws SQLException {
		Double price = Plsql.value(c, "select dp.dcenazak from dok d join dokpoz dp on dp.ldokref = d.ldokref where dp.ltowarref = ? and d.ntyp = 8"
				+ " and d.nstatusksieg < 3 and floor(d.czasksieg) <= ? order by d.czasksieg desc, dp.nlp desc", productId, day);
		return price != null ? price : Plsql.value(c, "select dcenazak from warzak where ltowarref = ? and dataod <= ? and datado >= ?"
				+ " and nvl(bydeleted, 0) = 0 order by case when lodfirmaref = ? then 0 else 1 end, nvl(npriority, 0), dataod desc", productId,
				day, day, supplierId);
	}

	private PurchasePriceGetter() {
	}
}
