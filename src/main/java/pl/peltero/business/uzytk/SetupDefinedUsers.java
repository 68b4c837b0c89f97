/*
 * Resolves the child names of a setup key into luzytkref ids from the uzytk table, keeping only
 * rows whose bytyp is the user or service UserType code.
 */
package pl.peltero.business.uzytk;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.misc.SetupKey;

public class SetupDefinedUsers
{
	/*
	 * Selects ids of users and service users whose logins are the children of the setup key
	 */
	public static Set<Long> getUsersFromKey( ISession session, SetupKey userKey ) throws SQLException
	{
		Set<Long> result = new HashSet<Long>();

		Set<String> logins = new HashSet<String>();
		// Logins are upper-cased before matching and gathered in a set, so children differing only
		// in letter case yield a single login.
		for( SetupKey key : userKey.getChildren() )
		{
			logins.add( key.getName().toUpperCase() );
		}

		// The login condition is built by SQLTools.createInLists from the prefix "slogin in", the
		// joiner "or" and the login set; only the query is closed here, and the caller's session
		// stays open.
		try( NamedFieldQuery q = session.createNamedFieldQuery( "\n select luzytkref from uzytk" + "\n where bytyp in (" + UserType.user.getIntValue() + ", " + UserType.service.getIntValue() + ")" + "\n and (" + SQLTools.createInLists( "slogin in", "or", logins )
						+ ")" ) )
		{
			ResultSet rs = q.executeQuery();
			while( rs.next() )
			{
				result.add( rs.getLong( "luzytkref" ) );
			}
		}
		return result;
	}
}
