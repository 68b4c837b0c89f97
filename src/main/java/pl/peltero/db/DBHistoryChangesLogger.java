/*
 * Writes one row to the Log change-history table for each logged item. The insert is prepared once
 * in the constructor and reused for every call, and each call rebinds all fourteen named
 * parameters before executing. czasMod is not bound; the database fills it by calling
 * borlandsysdate().
 */
package pl.peltero.db;

import java.sql.SQLException;

import lombok.NonNull;

import pl.peltero.common.IHistoryChangesLogger;
import pl.peltero.common.LogItem;
import pl.peltero.tools.ResourceCloser;

public class DBHistoryChangesLogger implements IHistoryChangesLogger {
	
	private final NamedFieldQuery insertLogItemQuery;
	
	public DBHistoryChangesLogger(@NonNull ISession session) throws SQLException {
		insertLogItemQuery = session.createNamedFieldQuery(insertLogItemSql);
	}

	@Override
	public void logItem(@NonNull LogItem item) throws SQLException {
		// String fields longer than 4000 characters fail the assertion in setString, and null
		// fields are bound as SQL NULL.
		insertLogItemQuery.setString("tableName", item.getTableName());
		insertLogItemQuery.setString("fieldName", item.getFieldName());
		insertLogItemQuery.setString("ownerTableName", item.getOwnerTableName());
		insertLogItemQuery.setLong("recordId", item.getRecordId());
		insertLogItemQuery.setLong("ownerRecordId", item.getOwnerRecordId());
		insertLogItemQuery.setInt("operationType", item.getOperationType().getType());
		insertLogItemQuery.setString("description", item.getDescription());
		insertLogItemQuery.setString("oldValue", item.getOldValue());
		insertLogItemQuery.setString("newValue", item.getNewValue());
		insertLogItemQuery.setLong("userId", item.getUserId());
		insertLogItemQuery.setLong("transactionId", item.getTransactionId());
		// setDate binds a java.sql.Date, so only the date part of the retention date is passed.
		insertLogItemQuery.setDate("retention_date", item.getRetentionDate());
		insertLogItemQuery.setString("modification_source", item.getModificationSource());
		insertLogItemQuery.setString("modification_info", item.getModificationInfo());
		
		// No commit is issued here; the row becomes permanent only when the session's transaction
		// is committed.
		insertLogItemQuery.execute();
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(insertLogItemQuery);
	}
	
	
	/**
	 * Each ':' name must match a bind call in logItem, because an unknown name makes BaseQuery
	 * throw.
	 */
	private static final String insertLogItemSql = ""
		+ "\n insert into Log"
		+ "\n ("
		+ "\n \tsTableName,"
		+ "\n \tsFieldName,"
		+ "\n \tsOwnerTableName,"
		+ "\n \tlRekordRef,"
		+ "\n \tlOwnerRekordRef,"
		+ "\n \tbyTypOper,"
		+ "\n \tsOpis,"
		+ "\n \tsBylo,"
		+ "\n \tsJest,"
		+ "\n \tlUzytkRef,"
		+ "\n \tczasMod,"
		+ "\n \tlTransakcjaRef,"
		+ "\n \tretention_date,"
		+ "\n \tmodification_source,"
		+ "\n \tmodification_info"
		+ "\n )"
		+ "\n values"
		+ "\n ("
		+ "\n \t:tableName"
		+ "\n \t, :fieldName"
		+ "\n \t, :ownerTableName"
		+ "\n \t, :recordId"
		+ "\n \t, :ownerRecordId"
		+ "\n \t, :operationType"
		+ "\n \t, :description"
		+ "\n \t, :oldValue"
		+ "\n \t, :newValue"
		+ "\n \t, :userId"
		+ "\n \t, borlandsysdate()"
		+ "\n \t, :transactionId"
		+ "\n \t, :retention_date"
		+ "\n \t, :modification_source"
		+ "\n \t, :modification_info"
		+ "\n )"
	;
}
