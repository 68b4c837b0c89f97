/*
 * Data access for imported users: insert a user, find the service user's guid, and find a user id
 * by guid.
 */
package pl.peltero.transfer.imports.writers.common.User;

import java.sql.SQLException;

import pl.peltero.transfer.imports.entities.docentities.Uzytkownik;

public interface IUserDao extends AutoCloseable {

	public long insert(Uzytkownik uzytk) throws SQLException;
	
	public String getServiceUserGuid() throws SQLException;
	
	public Long lookupRefByGuid(String guid) throws SQLException;
	
}
