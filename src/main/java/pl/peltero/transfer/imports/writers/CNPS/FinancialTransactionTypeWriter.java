/*
 * Upserts financial transaction types by guid in two steps for each entity. First, a merge writes
 * the guid, name, modification time and active flag and sets definition to an empty CLOB. Then the
 * entity's Base64 definition is decoded and passed, together with a select of that row's
 * definition, to LobAccessor.setClob. Both statements are prepared once in init, reused by every
 * write, and released in close.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.FinancialTransactionType;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class FinancialTransactionTypeWriter implements IEntityWriter
{
	private NamedFieldQuery qryMerge;
	private NamedFieldQuery updateClob;

	/**
	 * definition is set to empty_clob() on update as well as on insert, so the previous content is
	 * discarded before the second step writes the new definition.
	 */
	private static final String MERGE_TRANSACTION_TYPES =
			"\n merge into FinancialTransactionType ftt\n"
			+" using\n"
			+" (\n"
			+" \tselect\n"
			+" \t\t:guid guid\n"
			+" \t\t, :name name\n"
			+" \t\t, :modificationtime modificationtime\n"
			+" \t\t, empty_clob() definition\n"
			+" \t\t, :active active\n"
			+" \tfrom dual\n"
			+" ) nft\n"
			+" on (ftt.guid = nft.guid)\n"
			+" when not matched then\n"
			+" \tinsert\n"
			+" \t(\n"
			+" \t\tid\n"
			+" \t\t, guid\n"
			+" \t\t, name\n"
			+" \t\t, modificationtime\n"
			+" \t\t, definition\n"
			+" \t\t, active\n"
			+" \t)\n"
			+" \tvalues\n"
			+" \t(\n"
			+" \t\tnewref\n"
			+" \t\t, nft.guid\n"
			+" \t\t, nft.name\n"
			+" \t\t, nft.modificationtime\n"
			+" \t\t, nft.definition\n"
			+" \t\t, nft.active\n"
			+" \t)\n"
			+" when matched then\n"
			+" \tupdate set\n"
			+" \t\tftt.name = nft.name\n"
			+" \t\t, ftt.modificationtime = nft.modificationtime\n"
			+" \t\t, ftt.definition = nft.definition\n"
			+" \t\t, ftt.active = nft.active";

	private static final String GET_TRANSACTION_TYPE =
			"\n select definition\n"
			+" from financialtransactiontype\n"
			+" where guid = :guid";

	@Override
	public void init(Import imp) throws Exception
	{
		qryMerge = imp.getSession().createNamedFieldQuery(MERGE_TRANSACTION_TYPES);
		updateClob = imp.getSession().createNamedFieldQuery(GET_TRANSACTION_TYPE);
	}

	@Override
	public void write(Object entity) throws Exception
	{
		FinancialTransactionType transactionType = (FinancialTransactionType) entity;
		qryMerge.setString("guid", transactionType.getGuid());
		qryMerge.setString("name", transactionType.getName());
		// The modification time is passed as the full TDateTime double, so the time of day is
		// kept.
		qryMerge.setDouble("modificationtime", DateTime.getTDateTime(transactionType.getModificationtime()));
		qryMerge.setBoolean("active", transactionType.getActive());
		qryMerge.execute();

		// This runs after the merge, so the row and its empty CLOB already exist when the
		// definition is written.
		updateClob.setString("guid", transactionType.getGuid());
		LobAccessor.setClob(updateClob, "definition", Base64.decode(transactionType.getDefinition()));
	}

	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(qryMerge);
		ResourceCloser.close(updateClob);
	}
}
