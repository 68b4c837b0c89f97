/*
 * Wraps one JDBC PreparedStatement prepared on a Session's connection and forwards almost every
 * call to it unchanged. A few additions sit on top of that. The boxed Long, Integer and Double
 * setters bind SQL NULL when given null. The java.util.Date setters convert the date through
 * DateTime.getTDateTime into a number before binding it. Session.createPreparedQuery builds the
 * wrapper and records it in its set of closeable queries; close removes it from that set and
 * closes and drops the statement, so close must be the last call made on an instance.
 */
package pl.peltero.db;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import pl.peltero.tools.convert.DateTime;

/**
 * Deprecated. do not use- use NamedFieldQuery!
 */
@Deprecated
 public class PreparedQuery
     implements ICloseableQuery
 {
     /**
      * Prepares the SQL before storing the session, so if preparation throws, no wrapper exists
      * and nothing needs unregistering; adding it to the session's set is done afterwards by
      * Session.createPreparedQuery.
      */
     PreparedQuery( Session session, String sSQL)
         throws SQLException
     {
         statement = session.getConnection().prepareStatement(sSQL);
         this.session = session;
     }

     /**
      * Hashes by the wrapped statement, matching equals; the session's HashSet finds this wrapper
      * through this value, so it must stay stable while the wrapper is registered.
      */
     public int hashCode()
     {
         return statement.hashCode();
     }

     public void setTimestamp(int i, Timestamp timestamp, Calendar calendar)
         throws SQLException
     {
         statement.setTimestamp(i, timestamp, calendar);
     }

     public boolean execute(String s)
         throws SQLException
     {
         return statement.execute(s);
     }

     public void setShort(int i, short value)
         throws SQLException
     {
         statement.setShort(i, value);
     }

     public void setLong(int i, long l)
         throws SQLException
     {
         statement.setLong(i, l);
     }

     /**
      * Boxed variant: a null value binds SQL NULL typed NUMERIC instead of unboxing, which would
      * throw NullPointerException.
      */
     public void setLong(int idx, Long value)
         throws SQLException
     {
         if(value != null)
             statement.setLong(idx, value.longValue());
         else
             statement.setNull(idx, java.sql.Types.NUMERIC);
     }

     public int getFetchSize()
         throws SQLException
     {
         return statement.getFetchSize();
     }

     public int getUpdateCount()
         throws SQLException
     {
         return statement.getUpdateCount();
     }

     /**
      * Each call runs the statement with its currently bound parameters; bindings persist between
      * executions until clearParameters is called or they are set again.
      */
     public ResultSet executeQuery()
         throws SQLException
     {
         return statement.executeQuery();
     }

     public void setString(int i, String s)
         throws SQLException
     {
         statement.setString(i, s);
     }

     public void cancel()
         throws SQLException
     {
         statement.cancel();
     }

     public void setMaxRows(int i)
         throws SQLException
     {
         statement.setMaxRows(i);
     }

     /**
      * Standard JDBC form: j is the target SQL type code from java.sql.Types and k is the scale or
      * length for that target type.
      */
     public void setObject(int i, Object obj, int j, int k)
         throws SQLException
     {
         statement.setObject(i, obj, j, k);
     }

     public void setQueryTimeout(int i)
         throws SQLException
     {
         statement.setQueryTimeout(i);
     }

     public SQLWarning getWarnings()
         throws SQLException
     {
         return statement.getWarnings();
     }

     public void setDate(int i, Date date)
         throws SQLException
     {
         statement.setDate(i, date);
     }

     public void addBatch(String s)
         throws SQLException
     {
         statement.addBatch(s);
     }

     public void setAsciiStream(int i, InputStream inputstream, int j)
         throws SQLException
     {
         statement.setAsciiStream(i, inputstream, j);
     }

     /**
      * Equality is delegated to the wrapped statement; another PreparedQuery is compared by its
      * wrapped statement.
      */
     public boolean equals(Object obj)
     {
         return statement.equals(obj instanceof PreparedQuery ? ((PreparedQuery)obj).statement : obj);
     }

     /**
      * Form used for user-defined and REF parameters: j is the java.sql.Types code and s is the
      * fully qualified SQL type name.
      */
     public void setNull(int i, int j, String s)
         throws SQLException
     {
         statement.setNull(i, j, s);
     }

     public int getResultSetConcurrency()
         throws SQLException
     {
         return statement.getResultSetConcurrency();
     }

     public void setFetchSize(int i)
         throws SQLException
     {
         statement.setFetchSize(i);
     }

     public int getFetchDirection()
         throws SQLException
     {
         return statement.getFetchDirection();
     }

     public int executeUpdate()
         throws SQLException
     {
         return statement.executeUpdate();
     }

     public void setDate(int i, Date date, Calendar calendar)
         throws SQLException
     {
         statement.setDate(i, date, calendar);
     }

     public void clearParameters()
         throws SQLException
     {
         statement.clearParameters();
     }

     public void setInt(int i, int j)
         throws SQLException
     {
         statement.setInt(i, j);
     }

     /**
      * Like setLong(int, Long): null binds NUMERIC NULL rather than unboxing.
      */
     public void setInt(int idx, Integer value)
         throws SQLException
     {
         if(value != null)
             statement.setInt(idx, value.intValue());
         else
             statement.setNull(idx, java.sql.Types.NUMERIC);
     }

     /**
      * Binds a date as an integer: intValue cuts the Double from DateTime.getTDateTime toward
      * zero, so 123.75 binds 123 and -1.5 binds -1. A null date and a null conversion result both
      * bind NUMERIC NULL.
      */
     public void setInt(int idx, java.util.Date value)
         throws SQLException
     {
         if(value != null)
         {
             Double doubleValue = DateTime.getTDateTime(value);
             if(doubleValue != null)
                 statement.setInt(idx, doubleValue.intValue());
             else
                 statement.setNull(idx, java.sql.Types.NUMERIC);
         }
         else
             statement.setNull(idx, java.sql.Types.NUMERIC);
     }

     public int getQueryTimeout()
         throws SQLException
     {
         return statement.getQueryTimeout();
     }

     public void setBytes(int i, byte bytes[])
         throws SQLException
     {
         statement.setBytes(i, bytes);
     }

     public int executeUpdate(String s)
         throws SQLException
     {
         return statement.executeUpdate(s);
     }

     public int getResultSetType()
         throws SQLException
     {
         return statement.getResultSetType();
     }

     public void setCharacterStream(int i, Reader reader, int j)
         throws SQLException
     {
         statement.setCharacterStream(i, reader, j);
     }

     public void clearWarnings()
         throws SQLException
     {
         statement.clearWarnings();
     }

     public void setRef(int i, Ref ref)
         throws SQLException
     {
         statement.setRef(i, ref);
     }

     public void setMaxFieldSize(int i)
         throws SQLException
     {
         statement.setMaxFieldSize(i);
     }

     public void addBatch()
         throws SQLException
     {
         statement.addBatch();
     }

     public void setDouble(int i, double d)
         throws SQLException
     {
         statement.setDouble(i, d);
     }

     /**
      * Null binds SQL NULL typed DOUBLE, unlike the integer and long setters, which type their
      * nulls as NUMERIC.
      */
     public void setDouble(int idx, Double value)
         throws SQLException
     {
         if(value != null)
             statement.setDouble(idx, value.doubleValue());
         else
             statement.setNull(idx, java.sql.Types.DOUBLE);
     }

     /**
      * Same conversion as setInt(int, java.util.Date), but it keeps the whole Double, so 123.75
      * binds 123.75; a null at either step binds DOUBLE NULL.
      */
     public void setDouble(int idx, java.util.Date value)
         throws SQLException
     {
         if(value != null)
         {
             Double doubleValue = DateTime.getTDateTime(value);
             if(doubleValue != null)
                 statement.setDouble(idx, doubleValue.doubleValue());
             else
                 statement.setNull(idx, java.sql.Types.DOUBLE);
         }
         else
             statement.setNull(idx, java.sql.Types.DOUBLE);
     }

     /**
      * Repeat calls do nothing, because the statement reference is checked first and then cleared.
      */
     public void close()
         throws SQLException
     {
         if(statement != null)
         {
             // Unregistering must come before the statement is nulled: the session's HashSet finds
             // this entry through hashCode, which reads the statement, so the reverse order would
             // throw NullPointerException inside remove.
             session.unregisterQuery(this);
             // If closing throws SQLException, the field stays set, so a later close repeats both
             // steps; removing an entry that is already gone from the set is harmless.
             statement.close();
             // From here on, every delegating method, including hashCode, equals and toString,
             // would dereference null, so callers must drop the instance once it is closed.
             statement = null;
         }
     }

     public void setNull(int i, int j)
         throws SQLException
     {
         statement.setNull(i, j);
     }

     public String toString()
     {
         return statement.toString();
     }

     public void setObject(int i, Object obj, int j)
         throws SQLException
     {
         statement.setObject(i, obj, j);
     }

     public int getMaxFieldSize()
         throws SQLException
     {
         return statement.getMaxFieldSize();
     }

     public void setBinaryStream(int i, InputStream inputstream, int j)
         throws SQLException
     {
         statement.setBinaryStream(i, inputstream, j);
     }

     public void setEscapeProcessing(boolean flag)
         throws SQLException
     {
         statement.setEscapeProcessing(flag);
     }

     public ResultSetMetaData getMetaData()
         throws SQLException
     {
         return statement.getMetaData();
     }

     public void clearBatch()
         throws SQLException
     {
         statement.clearBatch();
     }

     public boolean getMoreResults()
         throws SQLException
     {
         return statement.getMoreResults();
     }

     public void setBoolean(int i, boolean flag)
         throws SQLException
     {
         statement.setBoolean(i, flag);
     }

     public int getMaxRows()
         throws SQLException
     {
         return statement.getMaxRows();
     }

     public void setFetchDirection(int i)
         throws SQLException
     {
         statement.setFetchDirection(i);
     }

     /**
      * Returns true when the first result is a ResultSet, read through getResultSet; false means
      * an update count, read through getUpdateCount.
      */
     public boolean execute()
         throws SQLException
     {
         return statement.execute();
     }

     public void setBlob(int i, Blob blob)
         throws SQLException
     {
         statement.setBlob(i, blob);
     }

     public void setClob(int i, Clob clob)
         throws SQLException
     {
         statement.setClob(i, clob);
     }

     public ResultSet executeQuery(String s)
         throws SQLException
     {
         return statement.executeQuery(s);
     }

     public void setBigDecimal(int i, BigDecimal bigdecimal)
         throws SQLException
     {
         statement.setBigDecimal(i, bigdecimal);
     }

     public void setFloat(int i, float f)
         throws SQLException
     {
         statement.setFloat(i, f);
     }

     public void setTime(int i, Time time)
         throws SQLException
     {
         statement.setTime(i, time);
     }

     public ResultSet getResultSet()
         throws SQLException
     {
         return statement.getResultSet();
     }

     public void setByte(int i, byte value)
         throws SQLException
     {
         statement.setByte(i, value);
     }

     public void setTime(int i, Time time, Calendar calendar)
         throws SQLException
     {
         statement.setTime(i, time, calendar);
     }

     /**
      * Runs the parameter sets queued by addBatch(); the returned array holds one update count per
      * queued set, in the order they were added.
      */
     public int[] executeBatch()
         throws SQLException
     {
         return statement.executeBatch();
     }

     public void setCursorName(String s)
         throws SQLException
     {
         statement.setCursorName(s);
     }

     public void setArray(int i, Array array)
         throws SQLException
     {
         statement.setArray(i, array);
     }

     /**
      * The driver picks the SQL type from the Java class of obj; the three- or four-argument forms
      * above force a specific type.
      */
     public void setObject(int i, Object obj)
         throws SQLException
     {
         statement.setObject(i, obj);
     }

     public void setTimestamp(int i, Timestamp timestamp)
         throws SQLException
     {
         statement.setTimestamp(i, timestamp);
     }

     /**
      * Wrapped statement, owned by this wrapper; close sets it to null, which marks the wrapper as
      * closed.
      */
     private PreparedStatement statement;
     /**
      * Owning session, used only to unregister on close.
      */
     private Session session;
 }
