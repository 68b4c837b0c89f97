/*
 * Upserts commission groups keyed by guid. init prepares one merge statement, each write binds one
 * group's fields and runs it, and close releases it, so write works only between init and close. A
 * matching row gets the new name, start date, value and number plus a fresh modification time; a
 * new row takes its id from newref.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.CommisionGroup;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class CommissionGroupWriter implements IEntityWriter
{
	private NamedFieldQuery merge = null;

	@Override
	public void init(Import imp) throws Exception
	{
		merge = imp.getSession().createNamedFieldQuery(getMergeStmt());
	}

	@Override
	public void write(Object entity) throws Exception
	{
		CommisionGroup group = (CommisionGroup) entity;
		merge.setString("name", group.getName());
		merge.setString("guid", group.getGuid());
		// datefrom is stored as the integer part of the TDateTime value, that is, whole days,
		// because intValue drops any time of day.
		merge.setInt("datefrom", DateTime.getTDateTime(group.getDatefrom()).intValue());
		merge.setDouble("commissionvalue", group.getCommissionvalue());
		merge.setInt("commissionnumber", group.getCommissionnumber());
		merge.execute();
	}

	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(merge);
	}

	private String getMergeStmt()
	{
		// The insert gives no column list, so its values depend on the commissiongroup column
		// order. The column filled with the literal 0 on insert is never touched by the update.
		return "merge into commissiongroup cg\n"
				+ "using\n"
				+ "(\n"
				+ "\tselect\n"
				+ "\t\t:name name\n"
				+ "\t\t, :datefrom datefrom\n"
				+ "\t\t, :guid guid\n"
				+ "\t\t, :commissionvalue commissionvalue\n"
				+ "\t\t, :commissionnumber commissionnumber\n"
				+ "\tfrom dual\n"
				+ ") dataset\n"
				+ "on (cg.guid = dataset.guid)\n"
				+ "when matched then update set\n"
				+ "\tcg.name = dataset.name\n"
				+ "\t, cg.datefrom = dataset.datefrom\n"
				+ "\t, cg.commissionvalue = dataset.commissionvalue\n"
				+ "\t, cg.commissionnumber = dataset.commissionnumber\n"
				+ "\t, cg.modificationtime = borlandsysdate\n"
				+ "when not matched then insert values(\n"
				+ "\tnewref\n"
				+ "\t, dataset.name\n"
				+ "\t, dataset.guid\n"
				+ "\t, dataset.datefrom\n"
				+ "\t, dataset.commissionvalue\n"
				+ "\t, 0\n"
				+ "\t, borlandsysdate\n"
				+ "\t, dataset.commissionnumber\n"
				+ ")";
	}
}
