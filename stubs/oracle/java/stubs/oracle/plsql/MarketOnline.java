// Stand-in for the database package MARKET_ONLINE (the store's stock, STN: one row per product and day, the last at TOWAR.DLASTSTNDATE).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

public final class MarketOnline {
	/**
	 * CALCULATE_STOCKS_FOR_DOCUMENT(documentId, date): adds the document's stock changes to its products' stock on the day of date (a
	 * TDateTime), and marks those products' committed deliveries that have some left (bPozostaloZDostawy, the FIFO's candidates).
	 */
	public static void calculateStocksForDocument(Connection c, Long documentId, Double date) throws SQLException {
		long day = (long) Math.floor(date);
		Plsql.exec(c, "merge into stn s using (select dp.ltowarref, sum(dp.nzmianastanu * dp.dilosc) change, max(t.dlaststndate) last"
				+ " from dokpoz dp join towar t on t.ltowarref = dp.ltowarref where dp.ldokref = ? and dp.nzmianastanu <> 0 group by dp.ltowarref) d"
				+ " on (s.ltowarref = d.ltowarref and s.data = ?) when matched then update set s.dstan = s.dstan + d.change"
				+ " when not matched then insert (ltowarref, data, dstan) values (d.ltowarref, ?, d.change"
				+ " + nvl((select p.dstan from stn p where p.ltowarref = d.ltowarref and p.data = d.last), 0))", documentId, day, day);
		Plsql.exec(c, "update towar set dlaststndate = ? where ltowarref in (select ltowarref from dokpoz where ldokref = ? and nzmianastanu <> 0)"
				+ " and (dlaststndate is null or dlaststndate < ?)", day, documentId, day);
		Plsql.exec(c, "update dokpoz p set bpozostalozdostawy = case when p.dilosc > nvl(p.dwydano, 0) then 1 else 0 end where p.nzmianastanu = 1"
				+ " and p.czasksiegpoz is not null and p.ltowarref in (select ltowarref from dokpoz where ldokref = ?)", documentId);
	}

	private MarketOnline() {
	}
}
