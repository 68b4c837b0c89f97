// Stand-in for Oracle's JDBC driver under its older class name (the same driver).
package oracle.jdbc.driver;

public class OracleDriver extends oracle.jdbc.OracleDriver {
}
