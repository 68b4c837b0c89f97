package pl.peltero.business.dictionaries;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Table of a PSCN dictionary and the name of its id column.
 */
@Getter
@AllArgsConstructor
public class DictionaryData {
	private final String tableName;
	private final String idColumnName;
}
