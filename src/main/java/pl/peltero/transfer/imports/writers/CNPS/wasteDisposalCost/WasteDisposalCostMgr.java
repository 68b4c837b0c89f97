/*
 * Wraps two stored procedures that store and purge waste-disposal cost rows for a product. Both
 * are prepared once from the session in the constructor and reused for every call. Dates are
 * passed as the long part of DateTime.getTDateTime. destroy closes both procedures, so no insert
 * or removeAllFrom may follow it.
 */
package pl.peltero.transfer.imports.writers.CNPS.wasteDisposalCost;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.db.ISession;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WasteDisposalCost;

public class WasteDisposalCostMgr {
	private StoredProc insertKgo;
	private StoredProc removeAllFrom;

	public WasteDisposalCostMgr(ISession session) throws SQLException {
		insertKgo = session.createStoredProc("call WasteDisposalCostMgr.Ins(?, ?, ?, ?, ?, ?)");
		removeAllFrom = session.createStoredProc("call WasteDisposalCostMgr.RemoveAllFrom(?, ?)");
	}

	public void insert(WasteDisposalCost wdc) throws SQLException {
		int index = 0;
		// Parameters are bound by position, so the order of these calls must match the procedure's
		// six parameters.
		insertKgo.setLong(++index, wdc.getProductid());
		insertKgo.setLong(++index, DateTime.getTDateTime(wdc.getBegindate()).longValue());
		insertKgo.setLong(++index, DateTime.getTDateTime(wdc.getEnddate()).longValue());
		insertKgo.setDouble(++index, wdc.getNettvalue());
		insertKgo.setDouble(++index, wdc.getGrossvalue());
		insertKgo.setInt(++index, wdc.getPricewithwdc());

		insertKgo.executeUpdate();
	}

	public void removeAllFrom(WasteDisposalCost wdc, Date date) throws SQLException {
		int index = 0;
		removeAllFrom.setLong(++index, wdc.getProductid());
		removeAllFrom.setLong(++index, DateTime.getTDateTime(date).longValue());

		removeAllFrom.executeUpdate();
	}

	public void destroy() throws SQLException {
		insertKgo.close();
		removeAllFrom.close();
	}
}
