/*
 * Adds two columns to group inserts: lpoziomnarzuturef from a single poziomnarzutu row chosen by
 * rownum < 2, and stockManagement fixed at 0.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.writers.common.GroupPath;

public class CgcrGroupPath extends GroupPath {

	public CgcrGroupPath(Long userId, ISession session) throws SQLException {
		super(userId,session);
	}

	@Override
	protected String getAdditionalInsertColumnsSql() {
		return "\n , lpoziomnarzuturef"
		+"\n , stockManagement";
	}

	@Override
	protected String getAdditionalInsertValuesSql() {
		return "\n , (select lpoziomnarzuturef from poziomnarzutu where rownum < 2)"
		+"\n , 0";
	}

}
