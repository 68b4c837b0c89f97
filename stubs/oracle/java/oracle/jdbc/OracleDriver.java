// Stand-in for Oracle's JDBC driver (ojdbc): opens the H2 database that a jdbc:oracle:thin: URL names.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.oracle.OracleStandIn;

/**
 * Takes jdbc:oracle:thin:[user/password]@host:port:sid and ...@[//]host:port/service: the host and
 * port name the stand-in's H2 server, the sid or service its database. User and password are not
 * checked.
 */
public class OracleDriver implements Driver {
	private static final Pattern URL = Pattern.compile("jdbc:oracle:thin:(?:.*@)?(?://)?([^@:/]+):(\\d+)[:/](\\w+)");

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = URL.matcher(url);
		return m.matches() ? OracleStandIn.connect(m.group(1), m.group(2), m.group(3)) : null;
	}

	@Override
	public boolean acceptsURL(String url) {
		return URL.matcher(url).matches();
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
