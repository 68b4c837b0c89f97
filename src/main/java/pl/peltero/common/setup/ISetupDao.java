/*
 * Declares access to setup keys, each addressed by a parent id and a name and carrying a
 * SetupKeyType, a text value and day and month texts. Keys can be looked up, created or updated,
 * removed, and read back as a SetupKeyValue, and a parent's child key names can be listed.
 */
package pl.peltero.common.setup;

import java.sql.SQLException;
import java.util.Set;

import pl.peltero.db.ICloseableQuery;

public interface ISetupDao extends ICloseableQuery {
	public Long getKeyId(long parentId, String keyName) throws SQLException;

	public long createKey(long parentId, String keyName, SetupKeyType type, String value, String dayText, String monthText) throws SQLException;
	public void updateKey(long keyId, SetupKeyType type, String value, String dayText, String monthText) throws SQLException;
	public long createOrUpdateKey(long parentId, String keyName, SetupKeyType type, String value, String dayText, String monthText) throws SQLException;
	public void deleteKey(long parentId) throws SQLException;
	public void deleteKey(long parentId, String keyName) throws SQLException;

	public SetupKeyValue getKeyValue(Long parentSetupId, String keyName) throws SQLException;

	public Set<String> getChildrenKeyNames(Long parentSetupId) throws SQLException;
}
