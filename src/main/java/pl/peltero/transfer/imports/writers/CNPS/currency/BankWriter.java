/*
 * Upserts imported banks into the bank table through one prepared MERGE created in init, run once
 * per write and closed in close.
 */
package pl.peltero.transfer.imports.writers.CNPS.currency;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.currency.Bank;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class BankWriter implements IEntityWriter
{
	
	NamedFieldQuery merge = null;
	
	/**
	 * Matched by guid: a match updates only name and accountingnumber, so bankid and guid stay as
	 * stored; an unknown guid inserts a row whose bankid comes from newref.
	 */
	private static final String SQL =
		"merge into bank b\n"
		+ "using\n"
		+ "(\n"
		+ "	select\n"
		+ "		:name name\n"
		+ "		, :accountingnumber accountingnumber\n"
		+ "		, :guid guid\n"
		+ "	from dual\n"
		+ ") dataset\n"
		+ "on\n"
		+ "(\n"
		+ "	b.guid = dataset.guid\n"
		+ ")\n"
		+ "when matched then update set\n"
		+ "	b.name = dataset.name\n"
		+ "	, b.accountingnumber = dataset.accountingnumber\n"
		+ "when not matched then insert(\n"
		+ "	bankid\n"
		+ "	, name\n"
		+ "	, accountingnumber\n"
		+ "	, guid)\n"
		+ "values (\n"
		+ "	newref\n"
		+ "	, dataset.name\n"
		+ "	, dataset.accountingnumber\n"
		+ "	, dataset.guid)";
	
	@Override
	public void close() throws Exception
	{
		merge.close();
	}
	
	@Override
	public void init(Import imp) throws Exception
	{
		merge = imp.getSession().createNamedFieldQuery(SQL);
		
	}
	
	@Override
	public void write(Object entity) throws Exception
	{
		Bank bank = (Bank)entity;
		// All three parameters are rebound on each write, so nothing carries over from the
		// previous bank.
		merge.setString("name", bank.getName());
		merge.setString("accountingnumber", bank.getAccountingnumber());
		merge.setString("guid", bank.getGuid());
		merge.executeUpdate();
	}
	
}
