/*
 * Reads and writes rows of the newsetup table, a tree of named setting keys in which each row
 * points to its parent through lparentref and holds a type code and a text value. Each operation
 * binds named parameters on a NamedFieldQuery that the session prepares on first use; the query is
 * then kept and reused, so the session must outlive this object, and close() releases the
 * statements. createOrUpdateKey chains getKeyId with updateKey or createKey, and the delete, value
 * and children queries all filter by parent id.
 */
package pl.peltero.common.setup.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import lombok.NonNull;

import pl.peltero.common.setup.ISetupDao;
import pl.peltero.common.setup.SetupKeyType;
import pl.peltero.common.setup.SetupKeyValue;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;

public class SetupDao implements ISetupDao {
	
	private final ISession session;

	/**
	 * Each statement field stays null until its get...Query method first runs, and then holds the
	 * prepared query for every later call.
	 */
	private NamedFieldQuery selectQuery;
	private NamedFieldQuery insertQuery;
	private NamedFieldQuery updateQuery;
	private NamedFieldQuery deleteQuery;
	private NamedFieldQuery selectKeyValueQuery;
	private NamedFieldQuery selectChildrenKeyNamesQuery;
	
	public SetupDao(ISession session) {
		this.session = session;
	}

	@Override
	public void close() throws SQLException {
		// The getters check only for null and never recreate a closed statement, so no query
		// method is expected to run after close().
		ResourceCloser.close(selectQuery);
		ResourceCloser.close(insertQuery);
		ResourceCloser.close(updateQuery);
		ResourceCloser.close(deleteQuery);
		ResourceCloser.close(selectKeyValueQuery);
		ResourceCloser.close(selectChildrenKeyNamesQuery);
	}

	@Override
	public Long getKeyId(long parentId, String name) throws SQLException {
		NamedFieldQuery select = getSelectQuery();
		
		select.setLong("parent_id", parentId);
		select.setString("name", name);
		
		ResultSet rs = select.executeQuery();
		
		if (!rs.next()) {
			return null;
		}
		
		return rs.getLong("key_id");
	}

	@Override
	public long createKey(long parentId, String name, @NonNull SetupKeyType valueType, String value, String modificationSource, String modificationInfo) throws SQLException {
		// The id is taken from AutoIncGetter before the insert because the insert supplies
		// lsetupref itself instead of letting the database assign it.
		long keyId = AutoIncGetter.getInstance().get();
		
		NamedFieldQuery insert = getInsertQuery();
		
		insert.setLong("key_id", keyId);
		insert.setLong("parent_id", parentId);
		insert.setString("name", name);
		insert.setInt("value_type", valueType.getType());
		insert.setString("key_value", value);
		insert.setString("modification_source", modificationSource);
		insert.setString("modification_info", modificationInfo);
		
		// Exactly one inserted row is required; any other count fails the assertion.
		Assert.assertTrue(insert.executeUpdate() == 1);
		
		return keyId;
	}

	@Override
	public void updateKey(long keyId, @NonNull SetupKeyType valueType, String value, String modificationSource, String modificationInfo) throws SQLException {
		NamedFieldQuery update = getUpdateQuery();
		
		update.setLong("key_id", keyId);
		update.setInt("value_type", valueType.getType());
		update.setString("key_value", value);
		update.setString("modification_source", modificationSource);
		update.setString("modification_info", modificationInfo);
		
		// A keyId with no row gives a count of 0 and fails the assertion, so the key must already
		// exist.
		Assert.assertTrue(update.executeUpdate() == 1);
	}
	
	@Override
	public long createOrUpdateKey(long parentId, String name, SetupKeyType valueType, String value, String modificationSource, String modificationInfo) throws SQLException {
		// An existing key keeps its id, parent and name and gets the new type, value and
		// modification fields; otherwise a new key is inserted and its fresh id is returned.
		Long keyId = getKeyId(parentId, name);
		
		if (keyId != null) {
			updateKey(keyId, valueType, value, modificationSource, modificationInfo);
			
			return keyId;
		}
		else {
			return createKey(parentId, name, valueType, value, modificationSource, modificationInfo);
		}
	}

	@Override
	public void deleteKey(long parentId) throws SQLException {
		NamedFieldQuery delete = getDeleteQuery();
		delete.setLong("parent_id", parentId);
		// A null name makes the SQL condition :name is null true, so every child of parentId is
		// removed; setString binds both occurrences of :name.
		delete.setString("name", null);
		delete.executeUpdate();
	}

	@Override
	public void deleteKey(long parentId, String name) throws SQLException {
		NamedFieldQuery delete = getDeleteQuery();
		
		delete.setLong("parent_id", parentId);
		delete.setString("name", name);
		
		// The row count is not checked, so deleting a name that does not exist does nothing and
		// raises no error.
		delete.executeUpdate();
	}

	@Override
	public SetupKeyValue getKeyValue(Long parentId, String keyName) throws SQLException {
		NamedFieldQuery query = getSelectKeyValueQuery();
		// A null parentId binds SQL NULL, and lparentref = NULL matches no row, so the result is
		// then null.
		query.setLong("parent_id", parentId);
		query.setString("key_name", keyName);
		ResultSet rs = query.executeQuery();
		SetupKeyValue result = null;
		if(rs.next()) {
			result = new SetupKeyValue();
			result.setSetupId(rs.getLong("setup_id"));
			result.setType(SetupKeyType.getType(rs.getInt("key_type")));
			String keyValue = rs.getString("key_value");
			// Text keys turn a stored NULL into an empty string; other types keep NULL, but
			// surrounding blanks are trimmed, e.g. ' 42 ' becomes '42'.
			if(result.getType() == SetupKeyType.TextType) {
				if(keyValue == null) {
					keyValue = "";
				}
			}
			else {
				if(keyValue != null) {
					keyValue = keyValue.trim();
				}
			}
			result.setValue(keyValue);
		}
		return result;
	}

	@Override
	public Set<String> getChildrenKeyNames(Long parentId) throws SQLException {
		NamedFieldQuery query = getSelectChildrenKeyNamesQuery();
		query.setLong("parent_id", parentId);
		ResultSet rs = query.executeQuery();
		// An empty result gives an empty set, not null; repeated names are counted only once.
		Set<String> result = new HashSet<String>();
		while(rs.next()) {
			String keyName = rs.getString("key_name");
			result.add(keyName);
		}
		return result;
	}
	
	private NamedFieldQuery getSelectQuery() throws SQLException {
		// The statement is reused after its first preparation, so each caller rebinds every
		// parameter the SQL names before executing.
		if (selectQuery == null) {
			selectQuery = session.createNamedFieldQuery(getSelectSql());
		}
		return selectQuery;
	}
	
	private NamedFieldQuery getInsertQuery() throws SQLException {
		if (insertQuery == null) {
			insertQuery = session.createNamedFieldQuery(getInsertSql());
		}
		return insertQuery;
	}
	
	private NamedFieldQuery getUpdateQuery() throws SQLException {
		if (updateQuery == null) {
			updateQuery = session.createNamedFieldQuery(getUpdateSql());
		}
		return updateQuery;
	}

	private NamedFieldQuery getDeleteQuery() throws SQLException {
		if (deleteQuery == null) {
			deleteQuery = session.createNamedFieldQuery(getDeleteSql());
		}
		return deleteQuery;
	}

	private NamedFieldQuery getSelectKeyValueQuery() throws SQLException {
		if (selectKeyValueQuery == null) {
			selectKeyValueQuery = session.createNamedFieldQuery(getSelectKeyValueSql());
		}
		return selectKeyValueQuery;
	}

	private NamedFieldQuery getSelectChildrenKeyNamesQuery() throws SQLException {
		if (selectChildrenKeyNamesQuery == null) {
			selectChildrenKeyNamesQuery = session.createNamedFieldQuery(getSelectChildrenKeyNamesSql());
		}
		return selectChildrenKeyNamesQuery;
	}
	
	@NonNull
	private static String getSelectSql() {
		// The names after ':' must match the setter calls exactly, because BaseQuery throws a
		// RuntimeException for a name the SQL does not contain.
		return "\n"
			+ " select lsetupref key_id\n"
			+ " from newsetup\n"
			+ " where lparentref = :parent_id\n"
			+ " and snazwa = :name"
		;
	}

	@NonNull
	private static String getInsertSql() {
		// nstempel starts at 1 for a new row, and the update SQL adds one on each change.
		return "\n"
			+ " insert into newsetup\n"
			+ " (\n"
			+ " \t lsetupref\n"
			+ " \t , lparentref\n"
			+ " \t , snazwa\n"
			+ " \t , ntyp\n"
			+ " \t , swartosc\n"
			+ " \t , nstempel\n"
			+ " \t , modification_source\n"
			+ " \t , modification_info\n"
			+ " )\n"
			+ " values\n"
			+ " (\n"
			+ " \t:key_id\n"
			+ " \t, :parent_id\n"
			+ " \t, :name\n"
			+ " \t, :value_type\n"
			+ " \t, :key_value\n"
			+ " \t, 1\n"
			+ " \t, :modification_source\n"
			+ " \t, :modification_info\n"
			+ " )"
		;
	}
	
	@NonNull
	private static String getUpdateSql() {
		return "\n"
			+ " update newsetup\n"
			+ " set ntyp = :value_type\n"
			+ " , swartosc = :key_value\n"
			+ " , nstempel = nstempel + 1\n"
			+ " , modification_source = :modification_source\n"
			+ " , modification_info = :modification_info\n"
			+ " where lsetupref = :key_id"
		;
	}
	
	@NonNull
	private static String getDeleteSql() {
		// Because :name appears twice, the scanner records two positions under that name, and a
		// single setString call fills both of them.
		return "\n"
			+ " delete from newsetup\n"
			+ " where lparentref = :parent_id\n"
			+ " and (:name is null or snazwa = :name)"
		;
	}

	@NonNull
	private static String getSelectKeyValueSql() {
		// This SQL uses :key_name where the id lookup uses :name, which is why getKeyValue binds
		// key_name.
		return "\n"
				+ " select\n"
				+ " \tlsetupref setup_id\n"
				+ " \t, ntyp key_type\n"
				+ " \t, swartosc key_value\n"
				+ " from\n"
				+ " \tnewsetup\n"
				+ " where\n"
				+ " \tlparentref = :parent_id\n"
				+ " \tand snazwa = :key_name"
			;
	}

	@NonNull
	private static String getSelectChildrenKeyNamesSql() {
		return "\n"
				+ " select\n"
				+ " \tsnazwa key_name\n"
				+ " from\n"
				+ " \tnewsetup\n"
				+ " where\n"
				+ " \tlparentref = :parent_id"
			;
	}

}
