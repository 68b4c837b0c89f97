/*
 * Reads and inserts rows of the Uzytk user table through three named queries that are prepared in
 * the constructor and reused on every call. lookupRefByGuid finds a user id by guid while skipping
 * group rows, insert writes a full user row under an id taken from AutoIncGetter, and
 * getServiceUserGuid finds the guid of the user whose login is SERWIS. close releases all three
 * queries.
 */
package pl.peltero.transfer.imports.writers.common.User;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.uzytk.UserType;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.entities.docentities.Uzytkownik;

public final class UserDao implements IUserDao {

	private NamedFieldQuery lookupUserIdByGuidQuery;
	private NamedFieldQuery insertCommand;
	private NamedFieldQuery lookupUserQuery;
	
	/**
	 * The service user is identified by its login, not by its guid.
	 */
	private static final String SERVICE_USER_LOOKUP_SQL =
			"\n select luzytkref, guid from uzytk where slogin = 'SERWIS'";
	
	public UserDao(ISession session) throws SQLException {
		// Rows whose byTyp equals the group type are excluded, so a guid that belongs only to a
		// group resolves to null.
		lookupUserIdByGuidQuery = session.createNamedFieldQuery(
				String.format("select lUzytkRef from Uzytk where guid = :guid and byTyp <> %d", UserType.group.getIntValue()));
		insertCommand = session.createNamedFieldQuery(
								"\n insert into Uzytk" +
								"\n (" +
								"\n \tlUzytkRef," +
								"\n \tlGrupaUzytkRef," +
								"\n \tsPass," +
								"\n \tsImie," +
								"\n \tsNazwisko," +
								"\n \tlWpisalRef," +
								"\n \tczasMod," +
								"\n \tbyTyp," +
								"\n \tnStanowisko," +
								"\n \tnStatusAktywnosci," +
								"\n \tnUzytkNr," +
								"\n \tsPrawaDostepu," +
								"\n \tlLokalizacjaRef," +
								"\n \tguid," +
								"\n \tlPSRef," +
								"\n \tsLogin" +
								"\n ) values" +
								"\n (" +
								"\n \t:user_id," +
								"\n \t:user_group_id," +
								"\n \t:password," +
								"\n \t:name," +
								"\n \t:surname," +
								"\n \t:inserted_by," +
								"\n \t:modification_time," +
								"\n \t:type," +
								"\n \t:workstand," +
								"\n \t:activity_status," +
								"\n \t:user_number," +
								"\n \t:access_rights," +
								"\n \t:location," +
								"\n \t:guid," +
								"\n \t:store_id," + 
								"\n \t:login" + 
								"\n )"		
				);
		lookupUserQuery = session.createNamedFieldQuery(SERVICE_USER_LOOKUP_SQL);
	}
	
	@Override
	public Long lookupRefByGuid(String guid) throws SQLException {
		// Stays null when no row matches; otherwise the id comes from the first row.
		Long userId = null;
		lookupUserIdByGuidQuery.setString("guid", guid);
		ResultSet result = lookupUserIdByGuidQuery.executeQuery();
		if (result.next()) {
			userId = result.getLong("lUzytkRef");
		}
		return userId;
	}
	
	@Override
	public long insert(Uzytkownik uzytk) throws SQLException {
		// The key is taken before the insert and bound explicitly as lUzytkRef, so the caller
		// receives it without reading the row back.
		Long ref = AutoIncGetter.getInstance().get();
		insertCommand.setLong("user_id", ref);
		insertCommand.setLong("user_group_id", uzytk.getGruparef());
		// Password and user number are always written as null for imported users.
		insertCommand.setString("password", null);
		insertCommand.setString("name", uzytk.getImie());
		insertCommand.setString("surname", uzytk.getNazwisko());
		insertCommand.setLong("inserted_by", uzytk.getInsertedby());
		insertCommand.setDouble("modification_time", uzytk.getModificationtime());
		insertCommand.setInt("type", uzytk.getTyp());
		insertCommand.setInt("workstand", uzytk.getWorkstand());
		insertCommand.setInt("activity_status", uzytk.getActivitystatus());
		insertCommand.setInt("user_number", null);
		insertCommand.setLong("location", uzytk.getLocationid());
		insertCommand.setString("guid", uzytk.getGuid());
		insertCommand.setLong("store_id", uzytk.getStoreid());
		insertCommand.setString("access_rights", uzytk.getAccessrights());
		// Unknown-type users get a login derived from their id, left-padded with '#' to 20
		// characters; for example, id 1234 gives sixteen '#' characters followed by 1234. Any
		// login set on the entity is ignored in that case.
		if (uzytk.getTyp() == UserType.unknown.getIntValue())
			insertCommand.setString("login", StringTools.lpad(String.format("%d", ref), 20, '#'));
		else
			insertCommand.setString("login", uzytk.getLogin());
		insertCommand.execute();
		return ref;
	}
	
	@Override
	public String getServiceUserGuid() throws SQLException {
		ResultSet rs = lookupUserQuery.executeQuery();		
		// Returns the guid of the first SERWIS row, or null when there is none.
		if (rs.next()) return rs.getString("guid");
		return null;
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(lookupUserIdByGuidQuery);
		ResourceCloser.close(insertCommand);
		ResourceCloser.close(lookupUserQuery);
	}
}
