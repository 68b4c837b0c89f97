/*
 * Specialises DocumentUserWriter only by returning a fixed GUID string from getServiceUserGuid.
 * Everything else, including use of the DAO, comes from the base class.
 */
package pl.peltero.transfer.imports.writers.CNPS.user;

import pl.peltero.transfer.imports.writers.common.User.DocumentUserWriter;
import pl.peltero.transfer.imports.writers.common.User.IUserDao;

public class StoreDocumentUserWriter extends DocumentUserWriter {
	public StoreDocumentUserWriter(IUserDao userDao) {
		super(userDao);
	}

	@Override
	protected String getServiceUserGuid() {
		return "{94CB313B-1BDD-414A-859E-65CD5BAEE2BB}";
	}
}
