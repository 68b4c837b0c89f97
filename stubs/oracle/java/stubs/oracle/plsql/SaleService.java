// Stand-in for the database package SALE_SERVICE (headquarters): the stores' sales staged in TEMPORARY_SALE_DATA summed into the store's
// turnover OBR<nr> (by product, VAT, supplier, promotion, issue, return: bzwrot -1, a sale 1), the chain's OBRDETSIEC (by supplier) and OBRSIEC.
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class SaleService {
	private static final String[][] KEYS = { { "data", "sale_date" }, { "ltowarref", "product_id" }, { "byvat", "vat_rate_id" }, { "ue", "eu_sale" },
			{ "nnrwydania", "issue_number" }, { "bzwrot", "case when quantity < 0 then -1 else 1 end" }, { "ldostawcaref", "supplier_id" },
			{ "lpromoref", "simplified_promotion_id" }, { "nfinancialtransactiontypeid", "financial_transaction_type_id" } };
	private static final String[][] SUMS = { { "dilosc", "quantity" }, { "dwartsprzzak", "net_purchase_value" },
			{ "dpoprwartsprzzak", "corrected_net_purchase_value" }, { "dwartsprzbrut", "gross_sale_value" }, { "dwartsprzvat", "vat_sale_value" },
			{ "dwartzakvat", "vat_purchase_value" }, { "dpoprwartzakvat", "corrected_vat_purchase_value" }, { "dwartrabat", "sale_discount_value" } };

	/** merge_sale_from_temp_table(sign): the staged sales, times sign (1 adds, -1 takes back), into the turnover tables; the stage emptied. */
	public static void mergeSaleFromTempTable(Connection c, Integer sign) throws SQLException {
		List<Integer> stores = new ArrayList<>();
		try (ResultSet rs = c.createStatement().executeQuery("select distinct store_number from temporary_sale_data")) {
			while (rs.next())
				stores.add(rs.getInt(1));
		}
		for (int store : stores) {
			FirmaPkg.checkStoreTables(c, store);
			merge(c, "obr" + FirmaPkg.getStoreNumberString(c, store), KEYS.length, sign, store);
			merge(c, "obrdetsiec", 7, sign, store);
			merge(c, "obrsiec", 6, sign, store);
		}
		Plsql.exec(c, "delete from temporary_sale_data");
	}

	/** Sums the store's staged rows by the first keys of KEYS into the table. */
	private static void merge(Connection c, String table, int keys, int sign, int store) throws SQLException {
		StringBuilder select = new StringBuilder(), on = new StringBuilder(), group = new StringBuilder(), set = new StringBuilder(),
				columns = new StringBuilder(), values = new StringBuilder();
		for (int i = 0; i < keys; i++) {
			String k = KEYS[i][0];
			select.append(KEYS[i][1]).append(' ').append(k).append(", ");
			group.append(i > 0 ? ", " : "").append(KEYS[i][1]);
			on.append(i > 0 ? " and " : "").append("t.").append(k).append(" is not distinct from s.").append(k);
			columns.append(k).append(", ");
			values.append("s.").append(k).append(", ");
		}
		for (int i = 0; i < SUMS.length; i++) {
			String v = SUMS[i][0];
			select.append(i > 0 ? ", " : "").append("sum(").append(SUMS[i][1]).append(") * ").append(sign).append(' ').append(v);
			set.append(i > 0 ? ", " : "").append("t.").append(v).append(" = t.").append(v).append(" + s.").append(v);
			columns.append(i > 0 ? ", " : "").append(v);
			values.append(i > 0 ? ", " : "").append("s.").append(v);
		}
		Plsql.exec(c, "merge into " + table + " t using (select " + select + " from temporary_sale_data where store_number = ? group by " + group + ") s on ("
				+ on + ") when matched then update set " + set + " when not matched then insert (" + columns + ") values (" + values + ")", store);
	}

	private SaleService() {
	}
}
