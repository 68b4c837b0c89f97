/*
 * Builds multi-line insert, update and merge SQL text from a table name and column lists, with one
 * colon-prefixed named placeholder per column that carries the column's own name. Items are joined
 * by the newline-indented comma separator, and key conditions by the newline-indented and.
 */
package pl.peltero.db;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import pl.peltero.tools.Tools;

public class SqlBuilder {

private static final String separator = "\n \t, ";
	
	private static final String conditionSeparator = "\n \tand ";
	
	/**
	 * Budowanie sql inserta
	 * 
	 * @param tableName nazwa tabeli
	 * @param columns nazwy kolumn
	 * @return sql inserta
	 */
	public static String getInsertSql(String tableName, List<String> columns) {
		
		String columnList = String.join(separator, columns);
		
		// For the columns id and name this yields :id and :name joined by the separator, so the
		// placeholders match the column list position for position.
		String parameterList = columns.stream().map(s -> ":" + s).collect(Collectors.joining(separator));
		
		String sql = 
				"\n insert into " + tableName +
				"\n (" +
				"\n \t" + columnList +
				"\n )" +
				"\n values" +
				"\n (" +
				"\n \t" + parameterList +
				"\n )";
		
		return sql;
		
	}
	
	/**
	 * Budowanie sql updatea
	 * 
	 * @param tableName nazwa tabeli
	 * @param keyColumns kolumny klucza
	 * @param updateColumns kolumny do aktualizacji
	 * @return sql updatea
	 */
	public static String getUpdateSql(String tableName, List<String> keyColumns, List<String> updateColumns) {
		
		// Maps a column to col = :col; the same transform serves both the set list and the where
		// condition, so a column named in both lists gets the same placeholder in each place.
		Function<String, String> transform = s -> s + " = :" + s;
		
		String updateList = updateColumns.stream().map(transform).collect(Collectors.joining(separator));
		
		String condition = keyColumns.stream().map(transform).collect(Collectors.joining(conditionSeparator));
		
		String sql =
				"\n update " + tableName +
				"\n set" +
				"\n \t" + updateList +
				"\n where" +
				"\n \t" + condition;
		
		return sql;
		
	}
	
	/**
	 * Budowanie sql merge'a
	 * 
	 * @param tableName nazwa tabeli
	 * @param keyColumns kolumny klucza
	 * @param updateColumns kolumny do aktualizacji
	 * @return sql merge'a
	 */
	public static String getMergeSql(String tableName, List<String> keyColumns, List<String> updateColumns) {
		
		// The alias is the first character of the table name in lower case, so Orders gives o and
		// the source subquery becomes no; an empty table name makes substring throw.
		String alias = tableName.substring(0, 1).toLowerCase();
		String updateAlias = "n" + alias;
		
		List<String> allColumns = Tools.concat(keyColumns, updateColumns);
		
		// Each parameter is selected from dual under its own column name, e.g. :id id, so the on,
		// set and values lists can refer to it as no.id.
		String parameterList = allColumns.stream().map(s -> ":" + s + " " + s).collect(Collectors.joining(separator));
		String columnList = String.join(separator, allColumns);
		String valueList = allColumns.stream().map(s -> updateAlias + "." + s).collect(Collectors.joining(separator));
		
		Function<String, String> transform = s -> alias + "." + s + " = " + updateAlias + "." + s;
		
		String updateList = updateColumns.stream().map(transform).collect(Collectors.joining(separator));
		String condition = keyColumns.stream().map(transform).collect(Collectors.joining(conditionSeparator));
		
		String sql = 
				"\n merge into " + tableName + " " + alias +
				"\n using" +
				"\n (" +
				"\n \tselect" +
				"\n \t" + parameterList +
				"\n \tfrom dual" +
				"\n ) " + updateAlias +
				"\n on" +
				"\n (" +
				"\n \t" + condition +
				"\n )" +
				"\n when matched then" +
				"\n update set" +
				"\n \t" + updateList +
				"\n when not matched then" +
				"\n insert" +
				"\n (" +
				"\n \t" + columnList +
				"\n )" +
				"\n values" +
				"\n (" +
				"\n \t" + valueList +
				"\n )";
		
		return sql;
		
	}
	
}
