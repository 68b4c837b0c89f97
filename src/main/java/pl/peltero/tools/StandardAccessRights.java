/*
 * Answers permission checks from a user's rights string and the rights string of that user's
 * group. The constructor reads both strings from one query that joins the users table to itself
 * through the group reference. Each guid must be registered with a 1-based position before it is
 * checked. The character at that position decides: 'Y' in the user string grants access, and 'P'
 * defers to a 'Y' in the group string.
 */
package pl.peltero.tools;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitAccessRights;
import pl.peltero.common.IAccessRights;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;

public final class StandardAccessRights implements IAccessRights {

    private final String userRightsString;
    private final String groupRightsString;

    public StandardAccessRights(ISession session, long userRef) throws SQLException {
	try (NamedFieldQuery query = session.createNamedFieldQuery("\n"
		+ " select u.sprawadostepu userRightsString, g.sprawadostepu groupRightsString\n"
		+ " from uzytk u, uzytk g\n"
		+ " where u.lgrupauzytkref = g.luzytkref\n"
		+ "   and u.luzytkref = " + userRef)) {
	    ResultSet rset = query.executeQuery();
	    // Fails unless exactly this user's row exists, and neither rights string may be null.
	    // After this, both fields are set for the object's lifetime.
	    Assert.assertTrue(rset.next(), "Nie znaleziono użytkownika (" + userRef + ")");
	    userRightsString = rset.getString("userRightsString");
	    Assert.assertNotNull(userRightsString);
	    groupRightsString = rset.getString("groupRightsString");
	    Assert.assertNotNull(groupRightsString);
	}
    }

    @Override
    public boolean isAccessGranted(String guid) {
	int index = getAccessRightsId(guid);
	// A position past the end of either string denies access. Example: position 3 with user "NNP"
	// and group "NNY" reads 'P' and 'Y' and grants access.
	if (index > userRightsString.length() || index > groupRightsString.length())
	    return false;
	char userRightChar = userRightsString.charAt(index - 1);
	char groupRightChar = groupRightsString.charAt(index - 1);
	if (userRightChar == 'Y')
	    return true;
	else if (userRightChar == 'P' && groupRightChar == 'Y')
	    return true;
	else
	    return false;
    }

    @Override
    public boolean isAccessGranted(DocumentCommitAccessRights documentCommitAccessRights) {
	return isAccessGranted(documentCommitAccessRights.guid());
    }

    /**
     * Guid to position, filled only by register. A later call for the same guid replaces the
     * earlier position.
     */
    private final Map<String, Integer> map = new HashMap<>();

    @Override
    public Integer getAccessRightsId(String guid) {
	Integer rightsId = map.get(guid);
	// Checking an unregistered guid fails here instead of returning a default.
	Assert.assertNotNull(rightsId, "Próba pobrania niezarejestrowanego uprawnienia (" + guid + ").");
	return rightsId;
    }

    public void register(String guid, Integer rightsId) {
	map.put(guid, rightsId);
    }

    public void register(DocumentCommitAccessRights documentCommitAccessRights, Integer rightsId) {
	map.put(documentCommitAccessRights.guid(), rightsId);
    }

}
