/*
 * Looks up the next free PLU number through the DAO, starting the search from searchFrom.
 */
package pl.peltero.business.towar.PluGeneration;

import java.sql.SQLException;

import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;

public interface INextFreePluNumberMethod {
	public Integer call(IPluDao pluDao, int searchFrom) throws SQLException;
}
