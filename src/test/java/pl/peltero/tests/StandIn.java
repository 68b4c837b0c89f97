package pl.peltero.tests;

import java.net.ServerSocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import pl.peltero.db.ExternalConnectionInitializer;
import stubs.oracle.OracleStandIn;

/**
 * Starts the Oracle stand-in once per test run, as the installation named by the system property
 * standin.installation (store or hq; store by default), and connects the program to it as its
 * desktop host does.
 */
public final class StandIn {
	public static final String DRIVER = "oracle.jdbc.OracleDriver";
	private static String url;

	public static synchronized void start() throws Exception {
		if (url == null) {
			((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.WARN);
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			OracleStandIn.start(port, "TESTS=" + installation());
			url = "jdbc:oracle:thin:@localhost:" + port + ":TESTS";
		}
		ExternalConnectionInitializer.init(DRIVER, url, "tests");
	}

	public static String installation() {
		return System.getProperty("standin.installation", "store");
	}

	public static String url() {
		return url;
	}

	private StandIn() {
	}
}
