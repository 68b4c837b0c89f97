// Stand-in for Oracle's SQL parser: rewrites the Oracle-only forms of the project's SQL into H2's.
package stubs.oracle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OracleSql {
	/** The text for H2; {@code order[k]} is the number its (k+1)th ? had as written (null: unchanged). */
	record Rewritten(String sql, int[] order) {
	}

	private static final Pattern NEXTVAL = Pattern.compile("(?i)\\.nextval(\\s+from\\b)");
	private static final Pattern CALL = Pattern.compile("(?i)(\\{\\s*(?:\\?\\s*=\\s*)?call\\s+[\\w.$]+)\\s*}");
	private static final Pattern MERGE_INSERT = Pattern.compile("(?is)(\\bwhen\\s+not\\s+matched\\s+then\\s+insert\\s*\\()([^)]*)");
	private static final Pattern MERGE_INSERT_WHERE = Pattern.compile("(?s)\\bwhen\\s+not\\s+matched\\s+then(\\s+insert\\b.*?\\bvalues\\s*\\(\\s*\\))\\s*where\\b(.*?)(?=\\bwhen\\b|$)");
	private static final Pattern INSERT_ALIAS = Pattern.compile("(?i)(\\binsert\\s+into\\s+[\\w.$]+)\\s+(?!values\\b|select\\b|with\\b)(\\w+)\\s*\\(([^)]*)\\)");
	private static final Pattern LOCK = Pattern.compile("(?is)\\s*lock\\s+table\\s+(\\S+)\\s+in\\s+[\\w\\s]+?\\s+mode(\\s+nowait)?\\s*");
	private static final Pattern WITH = Pattern.compile("(?:^\\s*with|\\)\\s*,)\\s*\\w+\\s+as\\s*\\(");
	private static final Pattern KEY = Pattern.compile("\\b(from|where|group|order|having|union|intersect|minus|connect|start|for|select|join|returning)\\b");
	private static final Pattern AND = Pattern.compile("\\band\\b");
	private static final Pattern OUTER = Pattern.compile("(\\w+)\\s*\\.\\s*\\w+\\s*\\(\\+\\)");
	private static final Pattern TAG = Pattern.compile("\\?#(\\d+)#");
	private static final Pattern NAMED_BIND = Pattern.compile("(?<![:\\w]):[A-Za-z_]\\w*");
	private static final Pattern REGEXP = Pattern.compile("(?i)(?<![\\w\"])regexp(?![\\w\"(])");
	private static final Pattern BITAND = Pattern.compile("(?i)(?<![\\w.$\"])bitand(?=\\s*\\()");
	private static final Pattern SYS_GUID = Pattern.compile("(?i)(?<![\\w.$\"])sys_guid(?=\\s*\\()");
	private static final Pattern CONNECT_BY = Pattern.compile("(?s)\\bfrom\\s+(.+?)(?:\\s+where\\s+(.+?))?\\s+connect\\s+by\\s+prior\\s+(.+?)\\s*=\\s*(.+?)"
			+ "\\s+start\\s+with\\s+(.+?)(?=\\s+(?:group|order|union|intersect|minus|for)\\b|\\s*$)");
	private static final Pattern ROW_IN = Pattern.compile("\\(\\s*\\)\\s*in\\s*\\(\\s*\\)");
	private static final Pattern SELECT_FROM = Pattern.compile("(?s)^\\s*select\\s+(.+?)\\s+from\\s+(.+?)"
			+ "(?=\\s+(?:where|group|order|having|union|intersect|minus|connect|start|for)\\b|\\s*$)");
	private static final Pattern STAR = Pattern.compile("(?s)\\s*(\\w+)\\s*\\.\\s*\\*\\s*");
	private static final Pattern TABLE = Pattern.compile("(?s)\\s*([\\w.$]+)(?:\\s+(\\w+))?\\s*");
	private static final Pattern UPDATE = Pattern.compile("(?s)^\\s*update\\s+([\\w.$]+)(?:\\s+(?!set\\b)(\\w+))?\\s+set\\s+(?!\\()(?!.*\\breturning\\b)(.+?)"
			+ "(?:\\s+where\\s+(.+))?$");
	private static final Pattern FROM = Pattern.compile("\\bfrom\\b");
	private static final Pattern AGGREGATE = Pattern.compile("(?i)\\b(sum|count|min|max|avg)\\s*\\(");

	static Rewritten rewrite(String sql, Set<String> niladic) {
		Pattern bare = Pattern.compile("(?i)(?<![\\w.$])(" + String.join("|", niladic) + ")\\b(?!\\s*[(.])");
		String s = code(sql, t -> {
			// seq.nextval labelled nextval; {call p} as {call p()}; the stand-in's functions without () with ()
			t = CALL.matcher(NEXTVAL.matcher(t).replaceAll(".nextval nextval$1")).replaceAll("$1()}");
			// Oracle's driver also binds :name by position
			t = NAMED_BIND.matcher(t).replaceAll("?");
			// a column named regexp, quoted so that H2 does not read its REGEXP operator
			t = REGEXP.matcher(t).replaceAll("\"REGEXP\"");
			// BITAND on NUMBER (H2's takes integer types only): the stand-in's
			t = BITAND.matcher(t).replaceAll("oracle_bitand");
			// SYS_GUID's RAW as Oracle gives it where a string is wanted (the stand-in's columns are no RAW): its 32 hex digits
			t = SYS_GUID.matcher(t).replaceAll("oracle_sys_guid");
			// MERGE's INSERT columns named with the target's alias: the columns alone
			// INSERT INTO t alias (alias.c, ...): the columns alone
			t = INSERT_ALIAS.matcher(t).replaceAll(m -> Matcher.quoteReplacement(m.group(1) + " (" + m.group(3).replaceAll("(?i)\\b" + m.group(2) + "\\s*\\.\\s*", "") + ")"));
			t = MERGE_INSERT.matcher(t).replaceAll(m -> Matcher.quoteReplacement(m.group(1) + m.group(2).replaceAll("\\w+\\s*\\.\\s*(\\w+)", "$1")));
			return niladic.isEmpty() ? t : bare.matcher(t).replaceAll("$1()");
		});
		// MERGE's INSERT ... WHERE c: WHEN NOT MATCHED AND c THEN INSERT ...
		Matcher where = MERGE_INSERT_WHERE.matcher(mask(s));
		if (where.find())
			s = s.substring(0, where.start()) + "when not matched and (" + s.substring(where.start(2), where.end(2)) + ") then"
					+ s.substring(where.start(1), where.end(1)) + " " + s.substring(where.end());
		// LOCK TABLE: its rows, locked until the transaction ends
		Matcher lock = LOCK.matcher(s);
		if (lock.matches())
			s = "select * from " + lock.group(1) + " for update" + (lock.group(2) == null ? "" : " nowait");
		// WITH a AS (q ... HAVING ...): q as a subquery, as H2's Oracle mode refuses a HAVING there
		List<MatchResult> ctes = WITH.matcher(mask(s)).results().toList();
		for (int k = ctes.size() - 1; k >= 0; k--) {
			int open = ctes.get(k).end(), close = mask(s).indexOf(')', open);
			if (s.substring(open, close).toLowerCase().matches("(?s).*\\bhaving\\b.*"))
				s = s.substring(0, open) + "select * from (" + s.substring(open, close) + ")" + s.substring(close);
		}
		// (a, b) IN ((x, y), ...) as ((a = x and b = y) or ...): H2 loses rows of such a list in a join with an inline view
		if (s.matches("(?is).*\\)\\s*in\\s*\\(\\s*\\(.*"))
			s = nested(s, OracleSql::rowIn);
		s = update(s);
		if (!s.contains("(+)") && !s.matches("(?is).*\\bconnect\\s+by\\b.*"))
			return new Rewritten(s, null);
		// (+) outer joins become LEFT JOINs, CONNECT BY a recursive query; the ? are tagged with their numbers first, as conditions move
		int[] n = { 0 };
		s = nested(code(s, t -> Pattern.compile("\\?").matcher(t.replaceAll("--[^\\n]*", "")).replaceAll(m -> "?#" + ++n[0] + "#")),
				t -> connectBy(outer(t)));
		int[] order = new int[n[0]];
		Matcher tag = TAG.matcher(s);
		for (int k = 0; tag.find(); k++)
			order[k] = Integer.parseInt(tag.group(1));
		return new Rewritten(tag.replaceAll("?"), order);
	}

	/**
	 * Each inline view (or WITH part) that selects alias.* of a table with the table's columns named, less those it selects already:
	 * Oracle takes an inline view whose columns share a name (d.*, dp.*: both LDOKREF) while the query names none of them, H2 refuses it.
	 */
	static String uniqueColumns(String sql, Function<String, List<String>> columns) {
		StringBuilder b = new StringBuilder();
		String m = mask(sql);
		int from = 0;
		for (int i = m.indexOf('('); i >= 0; i = m.indexOf('(', from)) {
			int end = m.indexOf(')', i);
			b.append(sql, from, i + 1).append(nested(sql.substring(i + 1, end), t -> unique(t, columns)));
			from = end;
		}
		return b.append(sql.substring(from)).toString();
	}

	private static String unique(String t, Function<String, List<String>> columns) {
		Matcher q = SELECT_FROM.matcher(mask(t));
		if (!q.find())
			return t;
		Pattern comma = Pattern.compile(",");
		Map<String, String> tables = new HashMap<>();
		for (String f : split(t.substring(q.start(2), q.end(2)), q.group(2), comma)) {
			Matcher table = TABLE.matcher(f);
			if (table.matches())
				tables.put((table.group(2) == null ? table.group(1) : table.group(2)).toLowerCase(), table.group(1));
		}
		List<String> items = split(t.substring(q.start(1), q.end(1)), q.group(1), comma), named = new ArrayList<>();
		Set<String> selected = new HashSet<>();
		for (String item : items)
			if (!STAR.matcher(item).matches())
				selected.add(item.trim().replaceAll("(?s).*?(\\w+)$", "$1").toLowerCase());
		for (String item : items) {
			Matcher star = STAR.matcher(item);
			String table = star.matches() ? tables.get(star.group(1).toLowerCase()) : null;
			List<String> all = table == null ? List.of() : columns.apply(table);
			if (all.isEmpty())
				named.add(item);
			for (String c : all)
				if (selected.add(c.toLowerCase()))
					named.add(" " + star.group(1) + "." + c);
		}
		return t.substring(0, q.start(1)) + String.join(",", named) + t.substring(q.end(1));
	}

	/**
	 * UPDATE t a SET c = e, ... [WHERE w] as MERGE INTO t a USING (SELECT a._rowid_, e, ... FROM t a [WHERE w]) ... WHEN MATCHED THEN UPDATE
	 * SET c = its e, where a grouping subquery of e selects a column of a (the row updated): H2 refuses those ("must be in the GROUP BY
	 * list"), Oracle takes each as the one value of the row's.
	 */
	private static String update(String s) {
		Matcher u = UPDATE.matcher(mask(s));
		if (!u.matches())
			return s;
		String table = s.substring(u.start(1), u.end(1)), alias = u.start(2) < 0 ? table : s.substring(u.start(2), u.end(2));
		String set = s.substring(u.start(3), u.end(3));
		Pattern row = Pattern.compile("(?i)(?<![\\w.$])" + Pattern.quote(alias) + "\\s*\\.");
		boolean[] grouped = { false };
		nested(set, q -> {
			Matcher from = FROM.matcher(mask(q));
			String list = from.find() ? q.substring(0, from.start()) : "";
			grouped[0] |= q.matches("(?is)\\s*select\\b.*") && row.matcher(list).find()
					&& (AGGREGATE.matcher(list).find() || mask(q).matches("(?s).*\\bgroup\\s+by\\b.*"));
			return q;
		});
		if (!grouped[0])
			return s;
		List<String> values = new ArrayList<>(), sets = new ArrayList<>();
		for (String item : split(set, mask(set), Pattern.compile(","))) {
			int eq = mask(item).indexOf('=');
			values.add(item.substring(eq + 1).trim() + "\n v" + values.size() + "_");
			sets.add(item.substring(0, eq).trim().replaceAll(".*\\.", "") + " = u_.v" + sets.size() + "_");
		}
		return "merge into " + table + " " + alias + " using (select " + alias + "._rowid_ rowid_, " + String.join(", ", values) + " from " + table
				+ " " + alias + (u.start(4) < 0 ? "" : " where " + s.substring(u.start(4))) + ") u_ on (" + alias + "._rowid_ = u_.rowid_)"
				+ " when matched then update set " + String.join(", ", sets);
	}

	/** Applies f to the text outside string literals. */
	static String code(String sql, UnaryOperator<String> f) {
		StringBuilder b = new StringBuilder();
		String[] parts = sql.split("'", -1);
		for (int i = 0; i < parts.length; i++)
			b.append(i > 0 ? "'" : "").append(i % 2 == 0 ? f.apply(parts[i]) : parts[i]);
		return b.toString();
	}

	/** The text with literals and whatever is inside parentheses blanked out (lower case, same length). */
	static String mask(String s) {
		char[] m = s.toLowerCase().toCharArray();
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i < m.length; i++) {
			char c = m[i];
			quoted ^= c == '\'';
			depth -= !quoted && c == ')' ? 1 : 0;
			if (quoted || depth > 0 || c == '\'')
				m[i] = ' ';
			depth += !quoted && c == '(' ? 1 : 0;
		}
		return new String(m);
	}

	/** f applied to each level of the text, what is in parentheses first. */
	private static String nested(String s, UnaryOperator<String> f) {
		StringBuilder b = new StringBuilder();
		String m = mask(s);
		int from = 0;
		for (int i = 0; i < s.length(); i++) {
			if (m.charAt(i) == '(') {
				int end = m.indexOf(')', i);
				b.append(s, from, i + 1).append(nested(s.substring(i + 1, end), f));
				from = i = end;
			}
		}
		return f.apply(b.append(s.substring(from)).toString());
	}

	/**
	 * select ... from t [where w] connect by prior a = b start with c: the rows of t reached from those
	 * meeting c, each next one's b equal to the prior one's a, then filtered by w, as Oracle walks.
	 */
	private static String connectBy(String s) {
		Matcher c = CONNECT_BY.matcher(mask(s));
		if (!c.find())
			return s;
		String t = s.substring(c.start(1), c.end(1)), a = s.substring(c.start(3), c.end(3));
		String row = t.trim().replaceAll("(?s).*?(\\w+)$", "$1") + "._rowid_";
		return s.substring(0, c.start(1)) + t + " where " + (c.start(2) < 0 ? "" : "(" + s.substring(c.start(2), c.end(2)) + ") and ") + row
				+ " in (with recursive connect_by_(rowid_, prior_) as (select " + row + ", " + a + " from " + t + " where " + s.substring(c.start(5), c.end(5))
				+ " union all select " + row + ", " + a + " from " + t + " join connect_by_ on " + s.substring(c.start(4), c.end(4))
				+ " = connect_by_.prior_) select rowid_ from connect_by_)" + s.substring(c.end());
	}

	/** Row IN lists, (a, b) in ((x, y), (z, w)), as ((a = x and b = y) or (a = z and b = w)); a, written once per row, holds no ?. */
	private static String rowIn(String t) {
		String m = mask(t);
		Pattern comma = Pattern.compile(",");
		StringBuilder b = new StringBuilder();
		int from = 0;
		for (Matcher in = ROW_IN.matcher(m); in.find();) {
			int end = m.indexOf(')', in.start());
			String left = t.substring(in.start() + 1, end), right = t.substring(m.indexOf('(', end + 1) + 1, in.end() - 1);
			List<String> columns = split(left, mask(left), comma), or = new ArrayList<>();
			if (columns.size() < 2 || left.contains("?") || right.toLowerCase().contains("select") || !mask(right).matches("\\s*\\(\\s*\\)(\\s*,\\s*\\(\\s*\\))*\\s*"))
				continue;
			for (String row : split(right, mask(right), comma)) {
				String r = row.trim().substring(1, row.trim().length() - 1);
				List<String> values = split(r, mask(r), comma), and = new ArrayList<>();
				for (int i = 0; i < values.size() && values.size() == columns.size(); i++)
					and.add(columns.get(i).trim() + " = " + values.get(i).trim());
				or.add("(" + String.join(" and ", and) + ")");
			}
			if (or.contains("()")) // a row of another length
				continue;
			b.append(t, from, in.start()).append("(").append(String.join(" or ", or)).append(")");
			from = in.end();
		}
		return b.append(t.substring(from)).toString();
	}

	/** Oracle's (+) joins as LEFT JOINs: the (+) conditions of each outer-joined table become its ON. */
	private static String outer(String s) {
		if (!s.contains("(+)"))
			return s;
		String m = mask(s);
		List<MatchResult> keys = KEY.matcher(m).results().toList();
		for (int k = keys.size() - 2; k >= 0; k--) {
			MatchResult f = keys.get(k), w = keys.get(k + 1);
			int end = k + 2 < keys.size() ? keys.get(k + 2).start() : s.length();
			if (f.group(1).equals("from") && w.group(1).equals("where") && s.substring(w.end(), end).contains("(+)"))
				s = s.substring(0, f.end()) + join(s.substring(f.end(), w.start()), s.substring(w.end(), end), m.substring(f.end(), w.start()), m.substring(w.end(), end)) + " " + s.substring(end);
		}
		return s;
	}

	/** FROM list and WHERE conditions as joins plus what stays in WHERE. */
	private static String join(String tables, String where, String tablesMask, String whereMask) {
		Map<String, List<String>> on = new LinkedHashMap<>();
		List<String> kept = new ArrayList<>();
		for (String c : split(where, whereMask, AND)) {
			Matcher o = OUTER.matcher(c);
			if (o.find())
				on.computeIfAbsent(o.group(1).toLowerCase(), a -> new ArrayList<>()).add(c.replaceAll("\\s*\\(\\+\\)", "").trim());
			else
				kept.add(c.trim());
		}
		StringBuilder inner = new StringBuilder(), outer = new StringBuilder();
		for (String t : split(tables, tablesMask, Pattern.compile(","))) {
			String alias = t.trim().replaceAll("(?s).*?(\\w+)$", "$1").toLowerCase();
			List<String> conditions = on.remove(alias);
			if (conditions != null)
				outer.append(" left join ").append(t.trim()).append(" on ").append(String.join(" and ", conditions));
			else
				inner.append(inner.length() > 0 ? " cross join " : " ").append(t.trim());
		}
		if (!on.isEmpty())
			throw new IllegalArgumentException("(+) on an unknown table: " + on.keySet());
		return inner + outer.toString() + (kept.isEmpty() ? "" : " where " + String.join(" and ", kept));
	}

	private static List<String> split(String s, String mask, Pattern separator) {
		List<String> parts = new ArrayList<>();
		int from = 0;
		for (Matcher m = separator.matcher(mask); m.find(); from = m.end())
			parts.add(s.substring(from, m.start()));
		parts.add(s.substring(from));
		return parts;
	}

	private OracleSql() {
	}
}
