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
		Double price = Plsql.value(c, "select dp.dcenazak from dok d join dokpoz dp on dp.ldokref = d.ldokref where dp.ltowarref = ? and d.ntyp = 8"
				+ " and d.nstatusksieg < 3 and floor(d.czasksieg) <= ? order by d.czasksieg desc, dp.nlp desc", productId, day);
		return price != null ? price : Plsql.value(c, "select dcenazak from warzak where ltowarref = ? and dataod <= ? and datado >= ?"
				+ " and nvl(bydeleted, 0) = 0 order by nvl(npriority, 0), dataod desc", productId, day, day);
	}

	private PurchasePriceGetter() {
	}
}
