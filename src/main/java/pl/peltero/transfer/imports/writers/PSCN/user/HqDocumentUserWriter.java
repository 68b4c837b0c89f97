/*
 * Supplies a fixed GUID string to the base DocumentUserWriter, which asks for it through
 * getServiceUserGuid.
 */
package pl.peltero.transfer.imports.writers.PSCN.user;

import pl.peltero.transfer.imports.writers.common.User.DocumentUserWriter;
import pl.peltero.transfer.imports.writers.common.User.IUserDao;

public class HqDocumentUserWriter extends DocumentUserWriter {

	public HqDocumentUserWriter(IUserDao userDao) {
		super(userDao);
	}

	@Override
	protected String getServiceUserGuid() {
		return "{A5B5C40A-2806-4537-A65F-71B5D5EC94C0}";
	}

}
