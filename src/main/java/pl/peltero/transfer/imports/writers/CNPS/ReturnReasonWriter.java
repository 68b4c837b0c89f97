/*
 * Upserts imported return reasons into ReturnReason with a single MERGE keyed on sGuid, prepared
 * once in init and executed once per entity in write.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ReturnReason;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ReturnReasonWriter implements IEntityWriter {

	@Override
	public void init(Import imp) throws Exception {
		// newRef() is evaluated for every merged row, but its value is used only by the insert
		// branch. An existing row keeps its lReturnReasonRef, and only its text, deleted flag and
		// shortcut change.
		mergeReturnReason = imp.getSession().createNamedFieldQuery("\n" +
			" merge into ReturnReason rr using\n" +
			" (\n" +
			" \tselect\n" +
			" \t\tnewRef() returnReasonId\n" +
			" \t\t, :sGuid guid\n" +
			" \t\t, :sText text\n" +
			" \t\t, :shortcut shortcut\n" +
			" \t\t, :bDeleted deleted\n" +
			" \tfrom Dual d\n" +
			" ) data\n" +
			" on\n" +
			" (\n" +
			" \trr.sGuid = data.guid\n" +
			" )\n" +
			" when matched then\n" +
			" update set\n" +
			" \tsText = data.text\n" +
			"\t, bDeleted = data.deleted\n" +
			" \t, shortcut = data.shortcut\n" +
			" when not matched then\n" +
			" insert\n" +
			" (\n" +
			" \tlReturnReasonRef\n" +
			" \t, sGuid\n" +
			" \t, sText\n" +
			" \t, shortcut\n" +
			" \t, bDeleted\n" +
			" )\n" +
			" values\n" +
			" (\n" +
			" \tdata.returnReasonId\n" +
			" \t, data.guid\n" +
			" \t, data.text\n" +
			" \t, data.shortcut\n" +
			" \t, data.deleted\n" +
			" )");
	}
	
	@Override
	public void write(Object entity) throws Exception {
		ReturnReason returnReason = (ReturnReason) entity;
		
		// Parameter names must match the named placeholders in the merge text; sGuid alone decides
		// whether the row is updated or inserted.
		mergeReturnReason.setString("sGuid", returnReason.getRrguid());
		mergeReturnReason.setString("sText", returnReason.getStext());
		mergeReturnReason.setString("shortcut", returnReason.getShortcut());
		mergeReturnReason.setInt("bDeleted", returnReason.getBdeleted());
		
		mergeReturnReason.execute();
	}

	@Override
	public void close() throws Exception {
		mergeReturnReason.close();
	}
	
	private NamedFieldQuery mergeReturnReason;
}
