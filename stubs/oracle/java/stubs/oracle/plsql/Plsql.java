// Stand-in for Oracle's PL/SQL engine: what the stand-in's procedures and functions (H2 aliases, see plsql.sql) share.
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.h2.tools.SimpleResultSet;

public final class Plsql {
	/** H2 first calls a procedure that has OUT parameters only to learn the columns it returns: then it must do nothing. */
	public static boolean asking(Connection c) throws SQLException {
		return c.getMetaData().getURL().startsWith("jdbc:columnlist:");
	}

	/** How a procedure hands back its OUT parameters to H2: one row with a column for each parameter, in order. */
	public static ResultSet out(Connection c, Object... params) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		for (int i = 1; i <= params.length; i++)
			rs.addColumn("P" + i, Types.VARCHAR, 0, 0);
		if (!asking(c))
			rs.addRow(Arrays.stream(params).map(p -> p == null ? null : p.toString()).toArray());
		return rs;
	}

	/** Raises Oracle's user error (RAISE_APPLICATION_ERROR): code 20000..20999, message "ORA-2xxxx: ...". */
	public static SQLException error(int code, String message) {
		return new SQLException("ORA-" + code + ": " + message, "72000", code);
	}

	private static final Map<String, Connection> AUTONOMOUS = new HashMap<>();

	/** PRAGMA AUTONOMOUS_TRANSACTION: a connection of its own to the caller's database, committing each statement. */
	public static synchronized Connection autonomous(Connection c) throws SQLException {
		String database;
		try (ResultSet rs = c.createStatement().executeQuery("select database()")) {
			rs.next();
			database = rs.getString(1);
		}
		Connection a = AUTONOMOUS.get(database);
		if (a == null || a.isClosed())
			AUTONOMOUS.put(database, a = DriverManager.getConnection("jdbc:h2:mem:" + database + ";IFEXISTS=TRUE", "sa", ""));
		return a;
	}

	public static long nextval(Connection c, String sequence) throws SQLException {
		try (ResultSet rs = c.createStatement().executeQuery("select next value for " + sequence)) {
			rs.next();
			return rs.getLong(1);
		}
	}

	public static int exec(Connection c, String sql, Object... params) throws SQLException {
		try (PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				s.setObject(i + 1, params[i]);
			return s.executeUpdate();
		}
	}

	public static Double value(Connection c, String sql, Object... params) throws SQLException {
		try (PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				s.setObject(i + 1, params[i]);
			try (ResultSet rs = s.executeQuery()) {
				return rs.next() ? rs.getObject(1) == null ? null : rs.getDouble(1) : null;
			}
		}
	}

	/** The first column of the first row, or null. */
	@SuppressWarnings("unchecked")
	public static <T> T first(Connection c, String sql, Object... params) throws SQLException {
		try (PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				s.setObject(i + 1, params[i]);
			ResultSet rs = s.executeQuery();
			return rs.next() ? (T) rs.getObject(1) : null;
		}
	}

	/** Inserts a row: column names and values in pairs. */
	public static int insert(Connection c, String table, Object... columnsAndValues) throws SQLException {
		StringBuilder columns = new StringBuilder(), marks = new StringBuilder();
		Object[] values = new Object[columnsAndValues.length / 2];
		for (int i = 0; i < values.length; i++) {
			columns.append(i == 0 ? "" : ", ").append(columnsAndValues[2 * i]);
			marks.append(i == 0 ? "?" : ", ?");
			values[i] = columnsAndValues[2 * i + 1];
		}
		return exec(c, "insert into " + table + " (" + columns + ") values (" + marks + ")", values);
	}

	/** Inserts a copy of the row whose key column has the value key, with the columns in changes set anew. */
	public static void copy(Connection c, String table, String keyColumn, Object key, Map<String, Object> changes) throws SQLException {
		try (PreparedStatement s = c.prepareStatement("select * from " + table + " where " + keyColumn + " = ?")) {
			s.setObject(1, key);
			ResultSet rs = s.executeQuery();
			rs.next();
			ResultSetMetaData md = rs.getMetaData();
			List<String> columns = new ArrayList<>();
			List<Object> values = new ArrayList<>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String column = md.getColumnName(i).toLowerCase();
				columns.add(column);
				values.add(changes.containsKey(column) ? changes.get(column) : rs.getObject(i));
			}
			exec(c, "insert into " + table + " (" + String.join(", ", columns) + ") values (" + "?, ".repeat(columns.size() - 1) + "?)",
					values.toArray());
		}
	}

	/** Now as a Delphi TDateTime: days since 1899-12-30, local time. */
	public static double now() {
		return Duration.between(LocalDateTime.of(1899, 12, 30, 0, 0), LocalDateTime.now()).toMillis() / 86400000.0;
	}

	private Plsql() {
	}
}
