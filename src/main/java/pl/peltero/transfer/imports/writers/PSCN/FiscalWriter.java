/*
 * Upserts fiscal close-day records for the importing store into the fiscal table through one
 * named-parameter MERGE, prepared in init and reused for every entity. A record is identified by
 * store, cash register number, fiscal module name, VAT rate and close-day execution time. A match
 * refreshes the date, amounts and close-day counters; otherwise a new row is inserted.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Fiscal;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class FiscalWriter implements IEntityWriter {
	private NamedFieldQuery merge = null;
	private Import imp = null;
	
	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		merge = imp.getSession().createNamedFieldQuery(getMergeStatement());
	}

	@Override
	public void write(Object entity) throws Exception {
		Fiscal fiscal = (Fiscal) entity;
		// The store id comes from the import's source firm ref, not from the entity.
		merge.setLong("storeid", imp.getSourceFirmaRef());
		merge.setInt("cashregisterno", fiscal.getCashregisterno());
		merge.setString("fiscalmodulename", fiscal.getFiscalmodulename());
		// The fiscal date is truncated to the integer part of its converted value, while the
		// execution time below keeps the full double. Because execution time is in the match key,
		// two records that differ only in time of day stay separate rows.
		merge.setInt("fiscaldate", DateTime.getTDateTime(fiscal.getFiscaldate()).intValue());
		merge.setDouble("taxablevalue", fiscal.getTaxablevalue());
		merge.setDouble("vatvalue", fiscal.getVatvalue());
		merge.setInt("vatrateid", fiscal.getVatrateid());
		merge.setInt("closedayperformed", fiscal.getClosedayperformed());
		merge.setInt("closedayleft", fiscal.getClosedayleft());
		merge.setDouble("closedayexecutiontime", DateTime.getTDateTime(fiscal.getClosedayexecutiontime()));

		merge.executeUpdate();
	}

	@Override
	public void close() throws Exception {
		// close releases the statement, so write must not follow it.
		ResourceCloser.close(merge);
	}
	
	/**
	 * The insert names its columns explicitly, so its value order does not depend on the table's
	 * column order.
	 */
	private String getMergeStatement() {
		return 
			"merge into fiscal f\n"
		+	" using\n"
		+	" (\n"
		+	"	select\n"
		+	"	      :storeid storeid\n"
		+	"		, :cashregisterno cashregisterno\n"
		+	"		, :fiscalmodulename fiscalmodulename\n"
		+	"		, :fiscaldate fiscaldate\n"
		+	"		, :taxablevalue taxablevalue\n"
		+	"		, :vatvalue vatvalue\n"
		+	"		, :vatrateid vatrateid\n"
		+	"		, :closedayperformed closedayperformed\n"
		+	"		, :closedayleft closedayleft\n"
		+	"		, :closedayexecutiontime closedayexecutiontime\n"
		+	"	from\n"
		+	"	    dual\n"
		+	") data\n"
		+	" on\n"
		+	" (\n"
		+	"		f.storeid = data.storeid\n"
		+	"	and f.cashregisterno = data.cashregisterno\n"
		+	"	and f.fiscalmodulename = data.fiscalmodulename\n"
		+	"	and f.vatrateid = data.vatrateid\n"
		+	"	and f.closedayexecutiontime = data.closedayexecutiontime\n"
		+	" )\n"
		+	" when matched then update set\n"
		+	"	  f.fiscaldate = data.fiscaldate\n"
		+	"	, f.taxablevalue = data.taxablevalue\n"
		+	"	, f.vatvalue = data.vatvalue\n"
		+	"	, f.closedayperformed = data.closedayperformed\n"
		+	"	, f.closedayleft = data.closedayleft\n"
		+	" when not matched then insert(\n"
		+	"	  storeid\n"
		+	"	, cashregisterno\n"
		+	"	, fiscalmodulename\n"
		+	"	, fiscaldate\n"
		+	"	, taxablevalue\n"
		+	"	, vatvalue\n"
		+	"	, vatrateid\n"
		+	"	, closedayperformed\n"
		+	"	, closedayleft\n"
		+	"	, closedayexecutiontime)\n"
		+	"	values(\n"
		+	"	  data.storeid\n"
		+	"	, data.cashregisterno\n"
		+	"	, data.fiscalmodulename\n"
		+	"	, data.fiscaldate\n"
		+	"	, data.taxablevalue\n"
		+	"	, data.vatvalue\n"
		+	"	, data.vatrateid\n"
		+	"	, data.closedayperformed\n"
		+	"	, data.closedayleft\n"
		+	"	, data.closedayexecutiontime)";
	}
}
