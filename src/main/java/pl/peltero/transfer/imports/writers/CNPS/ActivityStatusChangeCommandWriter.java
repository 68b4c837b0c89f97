/*
 * Sets a new activity status on towar rows whose bycode is 6 or whose bytyp is the
 * grouping-product type. Rows whose current status or product type appears in the command's
 * exclusion lists are skipped. init only stores the Import so that write can reach its session.
 * Each write builds and runs one update statement and closes it in the finally block.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import pl.peltero.business.towar.TowarType;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ActivityStatusChangeCommand;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ActivityStatusChangeCommandWriter implements IEntityWriter
{
	private Import imp;

	@Override
	public void init(Import imp)
	{
		this.imp = imp;
	}

	@Override
	public void write(Object entity) throws Exception
	{
		ActivityStatusChangeCommand activityStatusChangeCommand = (ActivityStatusChangeCommand) entity;
		NamedFieldQuery changeActivityStatus = null;

		try
		{
			// The or-pair is wrapped in parentheses so that the exclusion conditions appended
			// below limit both branches, not only the bytyp one.
			String query = "update towar t\n" +
					" set t.czasmod = borlandsysdate()\n" +
					", t.nstatusaktywnosci = " + activityStatusChangeCommand.getNewactivitystatus() + "\n" +
					" where (t.bycode = " + 6 + "\n" +
					" \tor t.bytyp = " + TowarType.TOWARGRUPUJACY +")";

			// An empty exclusion list adds no condition. Each non-empty list is joined with and,
			// so the two filters narrow the where clause together.
			if(!activityStatusChangeCommand.getExcludedactivitystatuses().isEmpty())
				query += "\n and (" + SQLTools.createInLists("t.nstatusaktywnosci not in", "and", activityStatusChangeCommand.getExcludedactivitystatuses()) + ")";

			if(!activityStatusChangeCommand.getExcludedproducttypes().isEmpty())
				query += "\n and (" + SQLTools.createInLists("t.bytyp not in", "and", activityStatusChangeCommand.getExcludedproducttypes()) + ")";

			changeActivityStatus = imp.getSession().createNamedFieldQuery(query);
			changeActivityStatus.executeUpdate();
		}
		finally
		{
			ResourceCloser.close(changeActivityStatus);
		}
	}

	@Override
	public void close() { }
}
