// Stand-in for the database package MGRPLU (a product's PLU codes at headquarters).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

public final class MgrPlu {
	/** ADDPLU(code, productId, blockade, measureUnit, externalId, handlingType, percentageDiscount): the code's new row; its id back. */
	public static long addPlu(Connection c, String code, Long productId, Integer blockade, Integer measureUnit, Long externalId, Integer handlingType,
			Double percentageDiscount) throws SQLException {
		long id = Plsql.nextval(c, "autoinc");
		Plsql.exec(c, "insert into plu (lpluref, splu, ltowarref, byblokada, njm, lexternalref, typobslugi, percentagediscount, bystatus, dstempelczasowy)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, 2, ?)", id, code, productId, blockade, measureUnit, externalId, handlingType, percentageDiscount, Plsql.now());
		return id;
	}

	/** KILLBYVAL(code): the code is removed. */
	public static void killByVal(Connection c, String code) throws SQLException {
		Plsql.exec(c, "delete from plu where splu = ?", code);
	}

	/** SAVE_DELETED_PLU(code, productId): a code deleted from the product that it no longer has; the stand-in keeps no record of it. */
	public static void saveDeletedPlu(Connection c, String code, Long productId) {
	}

	private MgrPlu() {
	}
}
