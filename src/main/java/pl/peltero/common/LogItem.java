/*
 * Mutable bean for one change-history row; Lombok generates its accessors, and every field starts
 * null.
 */
package pl.peltero.common;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Wpis historii zmian, zapisywany do tabeli Log przez DBHistoryChangesLogger.
 */
@Getter
@Setter
public class LogItem {
	private String tableName;
	private String fieldName;
	private String ownerTableName;
	/**
	 * The record that changed, while ownerRecordId points to the row in ownerTableName.
	 */
	private Long recordId;
	private Long ownerRecordId;
	private HistoryChangeOpType operationType;
	private String description;
	private String oldValue;
	private String newValue;
	private Long userId;
	private Long transactionId;
	private Date retentionDate;
	private String modificationSource;
	private String modificationInfo;
}
