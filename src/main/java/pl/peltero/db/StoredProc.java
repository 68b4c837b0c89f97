/*
 * Wraps a JDBC CallableStatement for calling a stored procedure on a session's connection, with
 * execute, parameter setters, OUT parameter registration and getters. Most operations come in
 * pairs: the Obsolete method calls the statement directly and declares SQLException, while the
 * same-named method without the suffix runs it through SqlExceptionTranslator and declares no
 * checked exception. The usual order is to set inputs and register OUT parameters, then execute,
 * then read OUT values with the getters and wasNull.
 */
package pl.peltero.db;

import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import pl.peltero.db.misc.SqlExceptionTranslator;

public class StoredProc extends BaseQuery<CallableStatement> {

  /**
   * Konstruktor obiektu
   *
   * @param session sesja, w ramach której wykonywana jest procedura
   * @param sSQL wykonywana procedura sk³adowana
   * @throws SQLException
   */
  StoredProc(Session session, String sSQL) throws SQLException {
    // BaseQuery receives a factory that builds the statement with prepareCall on the session's
    // connection, which yields a CallableStatement that can carry OUT parameters.
    super(session, sSQL, (sql, s) -> s.getConnection().prepareCall(sql));
  }

  // --------------------- METHOD EXECUTE ---------------------
  public boolean executeObsolete() throws SQLException {
    return statement.execute();
  }

  public boolean execute() {
    return SqlExceptionTranslator.callWithReturn(this::executeObsolete);
  }

  public boolean executeUnchecked() {
    // Delegates straight to execute, so both behave the same.
    return execute();
  }

  // --------------------- METHOD UPDATE ---------------------
  public int executeUpdateObsolete() throws SQLException {
    return statement.executeUpdate();
  }

  public int executeUpdate() {
    return SqlExceptionTranslator.callWithReturn(this::executeUpdateObsolete);
  }

  // --------------------- METHOD GETTERS ---------------------
  public int getIntObsolete(int index) throws SQLException {
    return statement.getInt(index);
  }

  public int getInt(int index) {
    return SqlExceptionTranslator.callWithReturn(() -> getIntObsolete(index));
  }

  public int getInt(String name) {
    // Reads only the first position stored under this name; any further positions with the same
    // name are ignored.
    return SqlExceptionTranslator.callWithReturn(
        () -> getIntObsolete(getIteratorByName(name).next()));
  }

  public long getLongObsolete(int index) throws SQLException {
    return statement.getLong(index);
  }

  public long getLong(int index) {
    return SqlExceptionTranslator.callWithReturn(() -> getLongObsolete(index));
  }

  public String getStringObsolete(int index) throws SQLException {
    return statement.getString(index);
  }

  public String getString(int index) {
    return SqlExceptionTranslator.callWithReturn(() -> getStringObsolete(index));
  }

  public void registerOutParameterObsolete(int index, int sqlType) throws SQLException {
    statement.registerOutParameter(index, sqlType);
  }

  public void registerOutParameter(int index, int sqlType) {
    SqlExceptionTranslator.call(() -> registerOutParameterObsolete(index, sqlType));
  }

  public void registerOutParameterObsolete(String name, int sqlType) throws SQLException {
    Iterator<Integer> it = getIteratorByName(name);
    // One name can map to several positions, so each of them is registered with the same SQL type.
    while (it.hasNext()) {
      statement.registerOutParameter(it.next().intValue(), sqlType);
    }
  }

  public void registerOutParameter(String name, int sqlType) {
    SqlExceptionTranslator.call(() -> registerOutParameterObsolete(name, sqlType));
  }

  // --------------------- METHOD SETTERS ---------------------
  public void setBooleanObsolete(int index, boolean value) throws SQLException {
    statement.setBoolean(index, value);
  }

  public void setBoolean(int index, boolean value) {
    SqlExceptionTranslator.call(() -> setBooleanObsolete(index, value));
  }

  public void setIntObsolete(int index, Integer value) throws SQLException {
    // A null value is bound as a NUMERIC-typed SQL NULL, e.g. setInt(3, null) becomes setNull(3,
    // Types.NUMERIC).
    if (value != null) {
      statement.setInt(index, value.intValue());
    } else {
      statement.setNull(index, Types.NUMERIC);
    }
  }

  public void setInt(int index, Integer value) {
    SqlExceptionTranslator.call(() -> setIntObsolete(index, value));
  }

  public void setClobObsolete(int index, String value) throws SQLException {
    if (value == null) {
      statement.setNull(index, Types.CLOB);
    } else {
      // The text is bound as a character stream whose length is the String's char count, so it can
      // fill a CLOB parameter; null becomes a CLOB-typed NULL instead.
      statement.setCharacterStream(index, new StringReader(value), value.length());
    }
  }

  public void setClob(int index, String value) {
    SqlExceptionTranslator.call(() -> setClobObsolete(index, value));
  }

  public void setDoubleObsolete(int index, Double value) throws SQLException {
    if (value != null) {
      statement.setDouble(index, value.doubleValue());
    } else {
      // Null doubles become SQL NULL typed as DOUBLE, unlike the int and long setters, which use
      // NUMERIC.
      statement.setNull(index, Types.DOUBLE);
    }
  }

  public void setDouble(int index, Double value) {
    SqlExceptionTranslator.call(() -> setDoubleObsolete(index, value));
  }

  public void setLongObsolete(int index, Long value) throws SQLException {
    if (value != null) {
      statement.setLong(index, value.longValue());
    } else {
      statement.setNull(index, Types.NUMERIC);
    }
  }

  public void setLong(int index, Long value) {
    SqlExceptionTranslator.call(() -> setLongObsolete(index, value));
  }

  public void setLong(int index, long value) {
    // Boxes the primitive and reuses the nullable overload; the boxed value is never null here.
    setLong(index, Long.valueOf(value));
  }

  public void setNullObsolete(int index, int jdbcType) throws SQLException {
    statement.setNull(index, jdbcType);
  }

  public void setNull(int index, int jdbcType) {
    SqlExceptionTranslator.call(() -> setNullObsolete(index, jdbcType));
  }

  public void setStringObsolete(int index, String value) throws SQLException {
    statement.setString(index, value);
  }

  public void setString(int index, String value) {
    SqlExceptionTranslator.call(() -> setStringObsolete(index, value));
  }

  public boolean wasNull() {
    // Under JDBC this reports whether the last OUT value read was SQL NULL, so call it right after
    // getInt, getLong or getString, which return 0 or null in that case.
    return SqlExceptionTranslator.callWithReturn(() -> statement.wasNull());
  }
}
