/*
 * Sets up the shared ConnectionHolder connection from a driver class and connection URL, passing
 * connectionName as the session program property. The static fields remember the last applied
 * pair. A new connection is created only when the holder has none or the driver or URL differs.
 * init is synchronized, so concurrent callers cannot interleave the check and the reset.
 */
package pl.peltero.db;

import java.util.Objects;
import java.util.Properties;

/**
 EXAMPLE

 ExternalConnectionInitializer.init("oracle.jdbc.OracleDriver",
 "jdbc:oracle:thin:@localhost:1521:ORCL2",
 "FAKTURY.EPH023 | magazyn.jdbc");

 */

public final class ExternalConnectionInitializer {

    /**
     * Last applied driver and URL. They are compared with Objects.equals, so nulls compare too; a
     * changed connectionName alone never triggers a reset.
     */
    private static String driver;
    private static String connection;

    public static synchronized void init(String driver, String connection, String connectionName) {
        final ConnectionHolder connectionHolder = ConnectionHolder.getInstance();

        if (!connectionHolder.hasConnection() ||
                !Objects.equals(driver, ExternalConnectionInitializer.driver) ||
                !Objects.equals(connection, ExternalConnectionInitializer.connection) ) {

            Properties props = new Properties();
            props.setProperty("v$session.program", connectionName);

            connectionHolder.reset(ConnectionCreator.create(driver, connection, props));

            // Stored only after reset succeeds, so if creation throws, the old values remain and
            // the next call tries again.
            ExternalConnectionInitializer.driver = driver;
            ExternalConnectionInitializer.connection = connection;
        }
    }

}
