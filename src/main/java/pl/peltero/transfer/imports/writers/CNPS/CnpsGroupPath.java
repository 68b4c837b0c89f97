/*
 * Group path variant whose inserts also fill the stock_management column with 0. Both fragments
 * start with a comma so they can follow an existing column list and value list.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.writers.common.GroupPath;

public class CnpsGroupPath extends GroupPath
{
	public CnpsGroupPath(Long userId, ISession session) throws SQLException
	{
		super(userId, session);
	}

	@Override
	protected String getAdditionalInsertColumnsSql()
	{
		return "\n , stock_management";
	}

	@Override
	protected String getAdditionalInsertValuesSql()
	{
		return "\n , 0";
	}
}
