/*
 * Resolves the user referenced by an imported document to a local user id, inserting a new user
 * when the DAO finds none with that guid. lookupOrCreate checks the guid first, and createUser
 * fills a clone of the imported user with defaults chosen by the guid prefix: guids starting with
 * FORCOM_ become active service users tied to the destination company, all others become
 * unknown-type users tied to the source company. The subclass supplies, through
 * getServiceUserGuid, the guid whose user id becomes the group of service users.
 */
package pl.peltero.transfer.imports.writers.common.User;

import java.sql.SQLException;

import pl.peltero.business.uzytk.UserActivityStatus;
import pl.peltero.business.uzytk.UserType;
import pl.peltero.business.uzytk.UzytkStanowisko;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.docentities.Uzytkownik;

public abstract class DocumentUserWriter {

	private IUserDao userDao;
	
	public DocumentUserWriter(IUserDao userDao) {
		this.userDao = userDao;
	}
	
	protected abstract String getServiceUserGuid();	
	
	private Long createUser(Uzytkownik importedUser, Import imp) throws CloneNotSupportedException, SQLException {
		// The setters below act on the object returned by clone(), not on importedUser itself.
		Uzytkownik newUser = (Uzytkownik) importedUser.clone();
		
		newUser.setInsertedby(imp.getUzytkownikRef());
		newUser.setModificationtime(imp.getCzasImportu());
		if (newUser.getGuid().startsWith("FORCOM_")) {
			// The login is built from the first name, for example an imported user named Jan gets
			// FORCOM_JAN.
			String createdLogin = ("FORCOM_" + importedUser.getImie()).toUpperCase();
			newUser.setLogin(createdLogin);
			newUser.setGruparef(userDao.lookupRefByGuid(getServiceUserGuid()));
			newUser.setAccessrights(StringTools.lpad("", 4000, 'P'));
			newUser.setTyp(UserType.service.getIntValue());
			newUser.setWorkstand(UzytkStanowisko.DYREKTOR.position());
			newUser.setActivitystatus(UserActivityStatus.active.getIntValue());
			newUser.setStoreid(imp.getDestinationFirmaRef());
			newUser.setLocationid(imp.getDestinationFirmaRef());
		} else {
			// Non-service users get no group and a null login; UserDao.insert replaces that null
			// login with one generated from the new id for unknown-type users.
			newUser.setGruparef(null);
			newUser.setAccessrights(StringTools.lpad("", 4000, 'N'));
			newUser.setTyp(UserType.unknown.getIntValue());
			newUser.setWorkstand(UzytkStanowisko.NULL.position());
			newUser.setStoreid(imp.getSourceFirmaRef());
			newUser.setLocationid(imp.getSourceFirmaRef());
			newUser.setLogin(null);
		}
		
		return userDao.insert(newUser);
	}
	
	public Long lookupOrCreate(Uzytkownik importedUser, Import imp) throws SQLException, CloneNotSupportedException {
		// A null or empty guid yields null, so the document ends up with no user reference instead
		// of a new user.
		if (StringTools.isNullOrEmpty(importedUser.getGuid())) return null;
		
		Long existingUserId = userDao.lookupRefByGuid(importedUser.getGuid());
		if (existingUserId != null) return existingUserId;
		return createUser(importedUser, imp);
	}
	
}
