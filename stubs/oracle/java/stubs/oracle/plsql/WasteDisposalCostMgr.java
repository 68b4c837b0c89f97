// Stand-in for the database package WASTEDISPOSALCOSTMGR: the waste disposal cost (KGO) conditions of products from headquarters,
// kept in WASTEDISPOSALCOST (dates: whole TDateTime days).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

public final class WasteDisposalCostMgr {
	/** INS(productId, beginDate, endDate, nettValue, grossValue, priceWithWdc): a new condition of the product. */
	public static void ins(Connection c, Long productId, Long beginDate, Long endDate, Double nettValue, Double grossValue, Integer priceWithWdc)
			throws SQLException {
		Plsql.insert(c, "wastedisposalcost", "id", Plsql.nextval(c, "autoinc"), "productid", productId, "begindate", beginDate, "enddate", endDate,
				"nettvalue", nettValue, "grossvalue", grossValue, "pricewithwdc", priceWithWdc);
	}

	/** REMOVEALLFROM(productId, date): the product's conditions from that day on are gone; one running then ends the day before. */
	public static void removeAllFrom(Connection c, Long productId, Long date) throws SQLException {
		Plsql.exec(c, "delete from wastedisposalcost where productid = ? and begindate >= ?", productId, date);
		Plsql.exec(c, "update wastedisposalcost set enddate = ? where productid = ? and enddate >= ?", date - 1, productId, date);
	}

	private WasteDisposalCostMgr() {
	}
}
