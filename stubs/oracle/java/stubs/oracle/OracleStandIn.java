// Stand-in for the Oracle database server: an H2 TCP server with one database per SID, made from the schema, PL/SQL and seed scripts.
package stubs.oracle;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;

import org.h2.Driver;
import org.h2.tools.Server;

/**
 * Start: {@code OracleStandIn <port> <sid>=<store|hq|regional> ...}, e.g. {@code OracleStandIn 1521 ORCL=store}.
 * Each database lives in memory while the server runs, made from stubs/oracle/sql: schema.sql,
 * plsql.sql and seed-store.sql, seed-hq.sql or seed-regional.sql (a regional headquarters).
 */
public final class OracleStandIn {
	/** H2 settings nearest to Oracle: its mode, VALUE as a column name, NULLs sorted last. */
	private static final String SETTINGS = ";MODE=Oracle;NON_KEYWORDS=VALUE,REGEXP;DEFAULT_NULL_ORDERING=HIGH";

	public static void main(String[] args) throws SQLException, InterruptedException {
		start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("Oracle stand-in on port " + args[0] + ": " + String.join(", ", Arrays.copyOfRange(args, 1, args.length)));
		Thread.currentThread().join();
	}

	public static Server start(int port, String... databases) throws SQLException {
		for (String database : databases) {
			String[] sidAndKind = database.split("=");
			create(sidAndKind[0], sidAndKind[1]);
		}
		return Server.createTcpServer("-tcpPort", String.valueOf(port), "-tcpAllowOthers", "-tcpDaemon").start();
	}

	private static void create(String sid, String installation) throws SQLException {
		try (Connection c = open("mem:" + sid + ";DB_CLOSE_DELAY=-1"); Statement s = c.createStatement()) {
			for (String script : new String[] { "schema", "plsql", "seed-" + installation }) {
				s.execute("runscript from 'classpath:/stubs/oracle/" + script + ".sql' charset 'UTF-8'");
			}
		}
	}

	/** The connection the Oracle driver hands out: the database of that SID on the server at host:port. */
	public static Connection connect(String host, String port, String sid) throws SQLException {
		return Shim.wrap(open("tcp://" + host + ":" + port + "/mem:" + sid + ";IFEXISTS=TRUE"));
	}

	private static Connection open(String database) throws SQLException {
		Properties user = new Properties();
		user.setProperty("user", "sa");
		user.setProperty("password", "");
		return Driver.load().connect("jdbc:h2:" + database + SETTINGS, user);
	}

	private OracleStandIn() {
	}
}
