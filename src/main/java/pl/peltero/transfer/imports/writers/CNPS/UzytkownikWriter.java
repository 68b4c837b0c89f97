/*
 * Imports users into the Uzytk table, matching existing rows by GUID. For each entity, write
 * resolves the user-group ref (type 0 only) and the destination location. It then looks the user
 * up by GUID and either updates the found row or inserts a new one with a fresh id from
 * AutoIncGetter. Before either write, the entity's login and identification info are cleared from
 * every other user row that holds them, so the imported user takes them over. init builds the
 * queries and the password cryptors that write uses, and close releases the queries.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.io.IOException;
import java.sql.ResultSet;
import java.util.Date;

import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ICryptor;
import pl.peltero.tools.IDebugTextLogger;
import pl.peltero.tools.PasswordCryptor;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Uzytkownik;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class UzytkownikWriter implements IEntityWriter {
	private ISession session = null;
	private ILogger logger = null;
	private IDebugTextLogger debugLogger = null;
	private Import imp = null;
	/**
	 * Written into LWPISALREF of every inserted or updated row.
	 */
	private Long lUzytkref = null; // Ref użytkownika dokonującego importu

	/**
	 * Refreshed from the import at the start of each write, then bound as LLOKALIZACJAREF.
	 */
	private Long lLokalizacjaRef = null; // lokalizacja docelowa
	private Long lGrupaRef = null;

	/**
	 * Used to decrypt passwords that arrive in encrypted form (spassword).
	 */
	private ICryptor<String> encryptedEncryptor = null;
	/**
	 * Used to encrypt plain passwords (spass) before they are stored.
	 */
	private ICryptor<String> plainEncryptor = null;
	// Zestaw zapytań:

	private NamedFieldQuery qryUzytkLookup = null;
	private NamedFieldQuery qryUzytkInsert = null;
	private NamedFieldQuery qryUzytkUpdate = null;
	private NamedFieldQuery qryUpdateLogin = null;
	private NamedFieldQuery qryUpdateIdentificationInfo = null;
	private NamedFieldQuery qryGetRandomPass = null;
	private NamedFieldQuery qryGenerateUserNumber = null;

	@Override
	public void init(Import imp) throws Exception {
		this.session = imp.getSession();
		this.logger = imp.getLogger();
		this.debugLogger = imp.getDebugLogger();
		this.lUzytkref = imp.getUzytkownikRef();
		this.imp = imp;
		
		// tutaj tworzymy query
		qryUzytkLookup = session.createNamedFieldQuery("select luzytkref "
				+ "  from Uzytk "
				+ " where GUID = :GUID");
		qryGetRandomPass = session.createNamedFieldQuery("select substr(SYS_GUID(), 1, 20) guid from dual");
		qryGenerateUserNumber = session.createNamedFieldQuery("select getWolnyNrUzytkownika userNumber from dual");
		qryUzytkInsert = session.createNamedFieldQuery(getInsertStmt());
		qryUzytkUpdate = session.createNamedFieldQuery(getUpdateStmt());
		
		qryUpdateLogin = session.createNamedFieldQuery("update Uzytk " +
				  "set slogin = null" +
				  " , local_user = 0" +
				  "where slogin = :login" +
				  " and luzytkref <> :userid");
		
		qryUpdateIdentificationInfo = session.createNamedFieldQuery("update Uzytk " +
				"set identificationinfo = null" +
				" , local_user = 0" +
				"where identificationinfo = :identificationinfo" +
				" and luzytkref <> :userid");

		// by nie tworzyć za każdym razem nowego PasswordCryptora ;)
		PasswordCryptor pc = new PasswordCryptor(imp.getSession());
		encryptedEncryptor = pc.getEncryptedPasswordImportCryptor();
		plainEncryptor = pc.getPlainPasswordImportCryptor();
	}

	@Override
	public void write(Object entity) throws Exception {
		Uzytkownik uzytk = (Uzytkownik) entity;
		debugLogger.log("Przetwarzam użytkownika : " + uzytk.toString());
		
		// lokalizacja docelowa
		lLokalizacjaRef = imp.getDestinationFirmaRef();
		
		// pobieramy ref grupy użytkowników
		lGrupaRef = null;
		// lGrupaRef was reset just above, so users whose type is not 0 are stored with a null
		// group rather than the previous entity's group.
		if (uzytk.getBytyp().intValue() == 0) {
			getGrupaRef(uzytk);
		}

		// Probujemy szukac po GUIDzie
		qryUzytkLookup.setString("GUID", uzytk.getGuid());
		ResultSet rsByGuidLookup = qryUzytkLookup.executeQuery();

		// A found row overwrites any luzytkref the entity carried. When no row is found, a preset
		// luzytkref is kept and still leads to the update branch below.
		if (rsByGuidLookup.next()) {
			if (rsByGuidLookup.getString(1) != null) {
				debugLogger.log("Znaleziono po GUIDzie");
				uzytk.setLuzytkref(rsByGuidLookup.getLong("luzytkref"));
			}
		}

		if (uzytk.getLuzytkref() != null) {
			// mamy użytkownika czyli będziemy tylko odświeżać jego dane
			debugLogger.log("Mamy użytkownika - update!");
			
			// The setup flag is read on every update. It becomes 1 or 0, and the decode in the
			// update statement either stores the new SPASS or keeps the current column value.
			qryUzytkUpdate.setInt("UPDATE_PASSWORD", new NewSetupKey().get("Parametry programu", "Importy", "Użytkownicy", "Nadpisywanie hasła").getBoolean()?1:0);
			
			// This must run after luzytkref is known, because the clearing queries exclude the
			// current user's own row by that id.
			updateConflictingValuesForExistingUsers(uzytk);
			
			setQueryParameters(qryUzytkUpdate, uzytk);
			
			qryUzytkUpdate.executeUpdate();			
		} else {
			debugLogger.log("Nie znaleziono użytkownika - insert!");

			// nie mamy
			// robimy insert
			uzytk.setLuzytkref(AutoIncGetter.getInstance().get());
			
			// The new id is assigned first so that this user's row is excluded from the clearing,
			// the same as for updates.
			updateConflictingValuesForExistingUsers(uzytk);
			
			setQueryParameters(qryUzytkInsert, uzytk);

			qryUzytkInsert.executeUpdate();
		}
	}

	/**
	 * Ustawia parametry wspólne dla zapytań insert i update.
	 */
	private void setQueryParameters(NamedFieldQuery query, Uzytkownik user) throws Exception {
		query.setLong("LUZYTKREF", user.getLuzytkref());
		query.setLong("LGRUPAUZYTKREF", lGrupaRef);
		query.setString("SLOGIN", user.getSlogin());
		query.setString("SPASS", getPasswordFromEntity(user));		
		query.setString("SIMIE", user.getSimie());
		query.setString("SNAZWISKO", user.getSnazwisko());
		query.setLong("LWPISALREF", lUzytkref);
		query.setDouble("CZASMOD", DateTime.getTDateTime(new Date()));
		query.setInt("BYTYP", user.getBytyp());
		
		query.setInt("NSTANOWISKO", user.getNstanowisko());
		
		// Any non-null access-rights string is brought to exactly 4000 characters by
		// StringTools.rpadOrTrim with 'N' as the fill character. A null value is bound as null.
		int accessRightsSize = 4000;
		String accessRights = null;
		if (user.getSuserdata() != null) {
			accessRights = StringTools.rpadOrTrim(user.getSuserdata(), accessRightsSize, 'N');
		}
		query.setString("SPRAWADOSTEPU", accessRights);
		query.setString("GUID", user.getGuid());
		query.setLong("LLOKALIZACJAREF", lLokalizacjaRef);
		query.setInt("NSTATUSAKTYWNOSCI", user.getNstatusaktywnosci());
		query.setInt("BZEWNETRZNY", user.getBzewnetrzny());
		query.setString("IDENTIFICATIONINFO", user.getIdentificationinfo());
		// Imported users are always stored as non-local.
		query.setBoolean("LOCAL_USER", false);
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(qryUzytkLookup);
		ResourceCloser.close(qryUzytkInsert);
		ResourceCloser.close(qryUzytkUpdate);
		ResourceCloser.close(qryUpdateLogin);
		ResourceCloser.close(qryUpdateIdentificationInfo);
		ResourceCloser.close(qryGetRandomPass);
		ResourceCloser.close(qryGenerateUserNumber);
	}

	private String getInsertStmt() {
		return "insert into UZYTK "
				+ "(LUZYTKREF, LGRUPAUZYTKREF, SLOGIN, SPASS, SIMIE, SNAZWISKO, "
				+ "LWPISALREF, CZASMOD, BYTYP, NSTANOWISKO, SPRAWADOSTEPU, GUID, "
				+ "LLOKALIZACJAREF, NSTATUSAKTYWNOSCI, BZEWNETRZNY,IDENTIFICATIONINFO,LOCAL_USER)"
				+ "values "
				+ "(:LUZYTKREF, :LGRUPAUZYTKREF, :SLOGIN, :SPASS, :SIMIE, :SNAZWISKO, "
				+ ":LWPISALREF, :CZASMOD, :BYTYP, :NSTANOWISKO, :SPRAWADOSTEPU, :GUID,"
				+ ":LLOKALIZACJAREF, :NSTATUSAKTYWNOSCI, :BZEWNETRZNY,:IDENTIFICATIONINFO,:LOCAL_USER)";
	}

	private String getUpdateStmt() {
		return "update UZYTK "
				+ "set LGRUPAUZYTKREF = :LGRUPAUZYTKREF, SLOGIN = :SLOGIN, SPASS = decode(:UPDATE_PASSWORD, 1, :SPASS, SPASS), SIMIE = :SIMIE, "
				+ "SNAZWISKO = :SNAZWISKO, LWPISALREF = :LWPISALREF, CZASMOD = :CZASMOD, BYTYP = :BYTYP, "
				+ "NSTANOWISKO = :NSTANOWISKO, SPRAWADOSTEPU = :SPRAWADOSTEPU, LLOKALIZACJAREF = :LLOKALIZACJAREF, "
				+ "NSTATUSAKTYWNOSCI = :NSTATUSAKTYWNOSCI, GUID = :GUID, BZEWNETRZNY = :BZEWNETRZNY, IDENTIFICATIONINFO = :IDENTIFICATIONINFO, "
				+ "LOCAL_USER = :LOCAL_USER"
				+ " where LUZYTKREF = :LUZYTKREF";
	}

	/**
	 * Wyszukuje ref grupy użytkowników po GUID grupy i zapisuje go w lGrupaRef.
	 * 
	 * @param uzytk
	 *            użytkownik, dla którego szukamy grupy.
	 * @throws Exception
	 */
	public void getGrupaRef(Uzytkownik uzytk) throws Exception {
		// Groups are looked up in Uzytk itself, by the group's GUID, through the same query used
		// for users. The lookup therefore resets that query's GUID parameter.
		qryUzytkLookup.setString("GUID", uzytk.getGrupaguid());

		ResultSet rs = qryUzytkLookup.executeQuery();

		// A group counts as found only when a row exists and its first column is non-null.
		// Otherwise the user is still written, with a null group, after a warning.
		boolean result = rs.next() && rs.getString(1) != null;

		if (result) {
			lGrupaRef = new Long(rs.getLong("luzytkref"));
		} else {
			lGrupaRef = null;
			logger.logWarning("Błąd podczas wstawiania użytkownika :" +
					"brak grupy użytkowników o id: "+uzytk.getGrupaguid());
		}
	}

	/**
	 * An encrypted password takes precedence and is decrypted with the import cryptor. Otherwise
	 * the plain password is encrypted, and a null plain password is treated as "", so SPASS always
	 * holds the encryption of an empty string in that case.
	 */
	private String getPasswordFromEntity(Uzytkownik user) throws IOException {
		if (user.getSpassword() != null)
			return encryptedEncryptor.decrypt(user.getSpassword());
		String plainPassword = user.getSpass() != null ? user.getSpass() : "";
		return plainEncryptor.encrypt(plainPassword);
	}
	
	/**
	 * Clears login and identificationinfo on every other row that holds this user's values and
	 * sets local_user = 0 on those rows, before this user's own row is written.
	 */
	private void updateConflictingValuesForExistingUsers(Uzytkownik user) throws Exception {
		qryUpdateLogin.setString("login", user.getSlogin());
		qryUpdateLogin.setLong("userid", user.getLuzytkref());
		qryUpdateLogin.executeUpdate();
		
		qryUpdateIdentificationInfo.setString("identificationinfo", user.getIdentificationinfo());
		qryUpdateIdentificationInfo.setLong("userid", user.getLuzytkref());
		qryUpdateIdentificationInfo.executeUpdate();
	}
}
