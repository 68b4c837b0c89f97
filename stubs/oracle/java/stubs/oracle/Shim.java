// Stand-in for the Oracle JDBC driver's connection layer: runs the project's SQL on H2 as Oracle takes it.
package stubs.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

/**
 * Wraps H2's connection, statements and result sets: the SQL text is rewritten (OracleSql); a
 * statement H2 cannot type (binds in a select list or a function's arguments) is prepared at
 * execution with its binds cast to the types bound; executeQuery runs DML; H2's error codes become
 * Oracle's; a LOB read from a row can be written, as through Oracle's locator; a java.sql.Date keeps its
 * time of day, bound and read, as with Oracle's driver.
 */
final class Shim {
	private static final Map<String, String> CASTS = Map.of("setLong", "DECFLOAT", "setInt", "DECFLOAT", "setDouble", "DECFLOAT",
			"setBigDecimal", "DECFLOAT", "setString", "VARCHAR", "setBoolean", "BOOLEAN", "setDate", "DATE", "setTimestamp", "TIMESTAMP", "setBlob", "BLOB");
	private static final Map<Integer, String> NULL_CASTS = Map.of(Types.NUMERIC, "DECFLOAT", Types.DOUBLE, "DECFLOAT", Types.INTEGER, "DECFLOAT",
			Types.BIGINT, "DECFLOAT", Types.VARCHAR, "VARCHAR", Types.DATE, "DATE", Types.TIMESTAMP, "TIMESTAMP", Types.BLOB, "BLOB");
	/** H2's codes of Oracle's errors: resource busy (54), unique key (1), parent key missing (2291), child rows (2292). */
	private static final Map<Integer, Integer> CODES = Map.of(50200, 54, 23505, 1, 23506, 2291, 23503, 2292);
	/** The stand-in's functions without parameters, which Oracle calls without (). */
	private static final String NILADIC = "select routine_name from information_schema.routines r where routine_schema = 'PUBLIC' and not exists"
			+ " (select 1 from information_schema.parameters p where p.specific_schema = r.specific_schema and p.specific_name = r.specific_name)";
	private static final Pattern FROM = Pattern.compile("\\bfrom\\b");
	/** Oracle's global temporary tables (ON COMMIT DELETE ROWS): H2 keeps their rows past a commit, so the commit empties them. */
	private static final String TEMPORARY = "select table_name from information_schema.tables where table_type = 'GLOBAL TEMPORARY'";

	static Connection wrap(Connection h2) throws SQLException {
		Set<String> niladic = new HashSet<>();
		try (Statement s = h2.createStatement(); ResultSet rs = s.executeQuery(NILADIC)) {
			while (rs.next())
				niladic.add(rs.getString(1));
		}
		List<String> temporary = new ArrayList<>();
		try (Statement s = h2.createStatement(); ResultSet rs = s.executeQuery(TEMPORARY)) {
			while (rs.next())
				temporary.add(rs.getString(1));
		}
		return (Connection) proxy(Connection.class, (p, m, a) -> switch (m.getName()) {
			case "commit" -> {
				try (Statement s = h2.createStatement()) {
					for (String table : temporary)
						s.execute("delete from " + table);
				}
				yield call(h2, m, a);
			}
			case "prepareStatement", "prepareCall" -> new Stmt(h2, niladic, (String) a[0], m.getName().equals("prepareCall")).proxy();
			case "createStatement" -> proxy(Statement.class, new Stmt(h2, niladic, (Statement) call(h2, m, a)));
			default -> call(h2, m, a);
		});
	}

	static Object proxy(Class<?> type, InvocationHandler h) {
		return Proxy.newProxyInstance(Shim.class.getClassLoader(), new Class<?>[] { type }, h);
	}

	static Object call(Object target, Method m, Object[] a) throws Throwable {
		try {
			return m.invoke(target, a);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof SQLException s ? oracle(s) : e.getCause();
		}
	}

	static SQLException oracle(SQLException e) {
		Integer code = CODES.get(e.getErrorCode());
		if (code == null)
			return e;
		String message = String.format("ORA-%05d: %s", code, e.getMessage());
		// as Oracle's driver: a key violation is an SQLIntegrityConstraintViolationException
		return code == 54 ? new SQLException(message, e.getSQLState(), code, e) : new java.sql.SQLIntegrityConstraintViolationException(message, e.getSQLState(), code, e);
	}

	private static final class Stmt implements InvocationHandler {
		private final Connection h2;
		private final Set<String> niladic;
		private boolean callable, lazy;
		private String sql, preparedSql;
		private int[] order;
		private Statement st;
		/** Parameter number: the setter or registerOutParameter called, and its arguments. */
		private final TreeMap<Integer, Object[]> binds = new TreeMap<>(), outs = new TreeMap<>();
		private final List<Integer> counts = new ArrayList<>();

		Stmt(Connection h2, Set<String> niladic, Statement st) {
			this.h2 = h2;
			this.niladic = niladic;
			this.st = st;
		}

		Stmt(Connection h2, Set<String> niladic, String oracleSql, boolean callable) throws SQLException {
			this(h2, niladic, null);
			OracleSql.Rewritten r = OracleSql.rewrite(oracleSql, niladic);
			this.sql = r.sql();
			this.order = r.order();
			this.callable = callable;
			try {
				st = prepare(sql);
			} catch (SQLException e) {
				if (e.getErrorCode() != 50004) // unknown data type: prepared at execution
					throw oracle(e);
				lazy = true;
			}
		}

		Object proxy() {
			return Shim.proxy(callable ? CallableStatement.class : PreparedStatement.class, this);
		}

		private PreparedStatement prepare(String s) throws SQLException {
			try {
				return callable ? h2.prepareCall(s) : h2.prepareStatement(s);
			} catch (SQLException e) {
				String unique = e.getErrorCode() == 42121 ? OracleSql.uniqueColumns(s, this::columns) : s; // an inline view's columns sharing a name
				if (unique.equals(s))
					throw e;
				return prepare(unique);
			}
		}

		/** The columns of a table or view, in order (none for another name). */
		private List<String> columns(String table) {
			String[] name = table.toUpperCase().split("\\.");
			List<String> columns = new ArrayList<>();
			try (PreparedStatement s = h2.prepareStatement("select column_name from information_schema.columns where table_schema = ? and table_name = ?"
					+ " order by ordinal_position")) {
				s.setString(1, name.length > 1 ? name[0] : "PUBLIC");
				s.setString(2, name[name.length - 1]);
				ResultSet rs = s.executeQuery();
				while (rs.next())
					columns.add(rs.getString(1));
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
			return columns;
		}

		@Override
		public Object invoke(Object p, Method m, Object[] a) throws Throwable {
			String n = m.getName();
			if (m.getDeclaringClass() == Object.class)
				return n.equals("equals") ? p == a[0] : m.invoke(this, a);
			if (n.equals("setDate") && a[1] instanceof java.sql.Date d) { // Oracle's driver binds a java.sql.Date with its time of day
				Class<?>[] types = m.getParameterTypes();
				types[1] = Timestamp.class;
				m = m.getDeclaringClass().getMethod("setTimestamp", types);
				a[1] = new Timestamp(d.getTime());
			}
			if (a != null && a[0] instanceof String s && (n.startsWith("execute") || n.equals("addBatch")))
				a[0] = sql = OracleSql.rewrite(s, niladic).sql();
			if (a != null && a.length > 1 && a[0] instanceof Integer i && (n.startsWith("set") || n.equals("registerOutParameter"))) {
				a[0] = at(i);
				(n.startsWith("set") ? binds : outs).put((Integer) a[0], new Object[] { m, a });
				if (lazy)
					return null;
			} else if (callable && a != null && a.length == 1 && a[0] instanceof Integer i && n.startsWith("get"))
				a[0] = at(i);
			if (n.equals("clearParameters"))
				binds.clear();
			if (lazy && n.equals("executeBatch")) {
				int[] r = counts.stream().mapToInt(Integer::intValue).toArray();
				counts.clear();
				return r;
			}
			if (lazy && (n.startsWith("execute") || n.equals("addBatch")))
				ready();
			if (lazy && n.equals("addBatch")) {
				counts.add(((PreparedStatement) st).executeUpdate());
				return null;
			}
			if (st == null && n.matches("close|clearParameters"))
				return null;
			if (n.equals("executeQuery")) {
				try {
					return rows(call(st, m, a));
				} catch (SQLException e) {
					if (e.getErrorCode() != 90002) // DML run with executeQuery, which Oracle's driver allows
						throw e;
					call(st, a == null ? PreparedStatement.class.getMethod("execute") : Statement.class.getMethod("execute", String.class), a);
					return new SimpleResultSet();
				}
			}
			Object r = call(st, m, a);
			return n.equals("getResultSet") ? rows(r) : r;
		}

		/** The parameter's number in the text for H2. */
		private int at(int i) {
			return order == null ? i : Arrays.stream(order).boxed().toList().indexOf(i) + 1;
		}

		/** Prepares the text with each bound ? cast to the type bound, if it differs from the last, and binds. */
		private void ready() throws Throwable {
			int[] k = { 0 };
			String s = OracleSql.code(sql, t -> Pattern.compile("\\?").matcher(t).replaceAll(x -> {
				Object[] bind = binds.get(++k[0]);
				String setter = bind == null ? "" : ((Method) bind[0]).getName();
				String type = setter.equals("setNull") ? NULL_CASTS.get(((Object[]) bind[1])[1]) : CASTS.get(setter);
				return type == null ? "?" : "CAST(? AS " + type + ")";
			}));
			if (!s.equals(preparedSql)) {
				if (st != null)
					st.close();
				st = prepare(s);
				preparedSql = s;
				for (Object[] o : outs.values())
					call(st, (Method) o[0], (Object[]) o[1]);
			}
			for (Object[] o : binds.values())
				call(st, (Method) o[0], (Object[]) o[1]);
		}

		private Object rows(Object r) {
			ResultSet rs = (ResultSet) r;
			return rs == null ? null : Shim.proxy(ResultSet.class, (p, m, a) -> {
				if (m.getName().equals("getDate")) { // and reads it back with its time of day
					Timestamp t = (Timestamp) call(rs, ResultSet.class.getMethod("getTimestamp", m.getParameterTypes()), a);
					return t == null ? null : new java.sql.Date(t.getTime());
				}
				Object v = call(rs, m, a);
				return v != null && m.getName().matches("get[BC]lob") ? locator(rs, a[0], v) : v;
			});
		}

		/** A LOB of the current row that can be written, as Oracle's locator: the write updates the row's column (null writes nothing). */
		private Object locator(ResultSet rs, Object column, Object lob) throws SQLException {
			ResultSetMetaData md = rs.getMetaData();
			int i = column instanceof Integer c ? c : rs.findColumn((String) column);
			String set = md.getSchemaName(i) + "." + md.getTableName(i) + " set " + md.getColumnName(i);
			if (md.getTableName(i).isEmpty()) {
				// a column under another label (select p.imageData image_data from picture p): Oracle mode hides its table, the query names it
				Matcher c = Pattern.compile("(?i)(?:(\\w+)\\.)?(\\w+)\\s+(?:as\\s+)?" + md.getColumnLabel(i) + "\\b").matcher(sql);
				c.find();
				Matcher t = Pattern.compile("(?is)\\bfrom\\b.*?([\\w.$]+)" + (c.group(1) == null ? "" : "\\s+" + c.group(1) + "\\b")).matcher(sql);
				t.find();
				set = t.group(1) + " set " + c.group(2);
			}
			String target = set;
			return Shim.proxy(lob instanceof Clob ? Clob.class : Blob.class, (p, m, a) ->
					m.getName().matches("setString|setBytes") && a.length == 2 ? a[1] == null ? 0 : write(target, lob, (int) (long) a[0] - 1, a[1]) : call(lob, m, a));
		}

		/** Writes value at position pos (from 0) of the LOB, as a new value of the column in the rows the query selected; no value writes nothing, as Oracle's LOB does. */
		private int write(String target, Object lob, int pos, Object value) throws Throwable {
			if (value == null)
				return 0;
			Object now;
			int length;
			if (lob instanceof Clob c) {
				StringBuilder b = new StringBuilder(c.getSubString(1, (int) c.length()));
				length = ((String) value).length();
				b.setLength(Math.max(b.length(), pos + length));
				now = b.replace(pos, pos + length, (String) value).toString();
			} else {
				Blob b = (Blob) lob;
				byte[] v = (byte[]) value, bytes = b.getBytes(1, (int) b.length());
				length = v.length;
				bytes = Arrays.copyOf(bytes, Math.max(bytes.length, pos + length));
				System.arraycopy(v, 0, bytes, pos, length);
				now = bytes;
			}
			Matcher from = FROM.matcher(OracleSql.mask(sql));
			from.find();
			int skip = sql.substring(0, from.start()).replaceAll("[^?]", "").length();
			try (PreparedStatement u = h2.prepareStatement("update " + target + " = ? where _rowid_ in (select _rowid_ "
					+ sql.substring(from.start()).replaceAll("(?is)\\s+for\\s+update.*", "") + ")")) {
				u.setObject(1, now);
				for (Map.Entry<Integer, Object[]> b : binds.tailMap(skip, false).entrySet()) {
					Object[] a = ((Object[]) b.getValue()[1]).clone();
					a[0] = b.getKey() - skip + 1;
					call(u, (Method) b.getValue()[0], a);
				}
				u.executeUpdate();
			}
			return length;
		}
	}

	private Shim() {
	}
}
