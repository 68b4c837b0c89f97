// Stand-in for the database package PROMOTIONMANAGER (shelf labels of promotions).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

public final class PromotionManager {
	/**
	 * PROCESSLOYALTYPRICES(promotionId, userId, createAfterPromotionLabel): a label to print for each product of the promotion's
	 * benefits from the first day of its sale, and, when asked, another from the day after its end (no reason code).
	 */
	public static void processLoyaltyPrices(Connection c, Long promotionId, Long userId, Boolean createAfterPromotionLabel) throws SQLException {
		Plsql.exec(c, "insert into label_printout (product_id, date_from, user_id, created) select distinct k.ltowarref, trunc(p.dsaledatefrom), ?, ?"
				+ " from promocjakorzysc k join promocja p on p.lpromocjaref = k.lpromocjaref where k.lpromocjaref = ? and k.ltowarref is not null",
				userId, Plsql.now(), promotionId);
		if (Boolean.TRUE.equals(createAfterPromotionLabel))
			Plsql.exec(c, "insert into label_printout (product_id, date_from, user_id, created) select distinct k.ltowarref, trunc(p.dsaledateto) + 1, ?, ?"
					+ " from promocjakorzysc k join promocja p on p.lpromocjaref = k.lpromocjaref where k.lpromocjaref = ? and k.ltowarref is not null",
					userId, Plsql.now(), promotionId);
	}

	private PromotionManager() {
	}
}
