/*
 * Fetches the database's current date from borlandSysDate(), reads the first row's "now" column as
 * a double and converts it with DateTime.getDate; try-with-resources closes the query.
 */
package pl.peltero.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.tools.convert.DateTime;

public class SystemDate {

  public static Date getCurrentSysdate(ISession session) throws SQLException {
    try (PreparedQuery query = session.createPreparedQuery("select borlandSysDate() now from dual")) {
      ResultSet rset = query.executeQuery();
      rset.next();
      return DateTime.getDate(rset.getDouble("now"));
    }
  }
}
