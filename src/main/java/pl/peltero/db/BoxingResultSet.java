/*
 * Wraps a JDBC ResultSet so that callers can read columns as boxed values that are null when the
 * database column is SQL NULL. Each *Object getter reads the primitive through the matching
 * *Obsolete method and then asks wasNull on the same ResultSet. The *Obsolete methods pass
 * SQLException through, while the unsuffixed getters and next go through
 * SqlExceptionTranslator.callWithReturn and declare no checked exception.
 */
package pl.peltero.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import pl.peltero.db.misc.SqlExceptionTranslator;

/**
 * Opakowanie ResultSet; metody *Object zwracają null dla wartości NULL w bazie.
 */
public final class BoxingResultSet {
    /**
     * Every call delegates to this one cursor, so next, the getters and wasNull all act on the
     * current row.
     */
    private final ResultSet resultSet;

    public BoxingResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    //Integer
    public Integer getIntObject(String columnLabel) throws SQLException {
        int value = getIntObsolete(columnLabel);
        // wasNull must come straight after the read, before any other column is read, because JDBC
        // reports only the last read. For example, a NULL column gives 0 from getInt, wasNull is
        // then true, and this returns null.
        return wasNull() ? null : value;
    }

    //Long
    public Long getLongObject(String columnLabel) throws SQLException {
        long value = getLongObsolete(columnLabel);
        return wasNull() ? null : value;
    }

    //Double
    public Double getDoubleObject(String columnLabel) throws SQLException {
        double value = getDoubleObsolete(columnLabel);
        return wasNull() ? null : value;
    }

    //Boolean
    public Boolean getBooleanObject(String columnLabel) throws SQLException {
        // getBoolean yields false for NULL, so only wasNull can tell a NULL apart from a stored
        // false.
        boolean value = getBoolean(columnLabel);
        return wasNull() ? null : value;
    }

    //Simple
    public void close() throws SQLException {
        resultSet.close();
    }

    public boolean getBoolean(String columnLabel) throws SQLException {
        return resultSet.getBoolean(columnLabel);
    }

    public double getDoubleObsolete(String columnLabel) throws SQLException {
        return resultSet.getDouble(columnLabel);
    }

    /**
     * The lambda keeps the checked SQLException inside callWithReturn, and the cast turns its
     * result back into a primitive.
     */
    public double getDouble(String columnLabel) {
        //noinspection RedundantCast
        return (double)SqlExceptionTranslator.callWithReturn(() -> getDoubleObsolete(columnLabel));
    }

    public int getIntObsolete(String columnLabel) throws SQLException {
        return resultSet.getInt(columnLabel);
    }

    public int getInt(String columnLabel) {
        //noinspection RedundantCast
        return (int)SqlExceptionTranslator.callWithReturn(() -> getIntObsolete(columnLabel));
    }

    public long getLongObsolete(String columnLabel) throws SQLException {
        return resultSet.getLong(columnLabel);
    }

    public long getLong(String columnLabel) {
        //noinspection RedundantCast
        return (long)SqlExceptionTranslator.callWithReturn(() -> getLongObsolete(columnLabel));
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        return resultSet.getMetaData();
    }

    public String getStringObsolete(String columnLabel) throws SQLException {
        return resultSet.getString(columnLabel);
    }

    public String getString(String columnLabel) {
        // Reads the ResultSet directly instead of calling getStringObsolete, but the outcome is
        // the same column value.
        return SqlExceptionTranslator.callWithReturn(() -> resultSet.getString(columnLabel));
    }

    public boolean nextObsolete() throws SQLException {
        return resultSet.next();
    }

    public boolean next() {
        return (boolean)SqlExceptionTranslator.callWithReturn(this::nextObsolete);
    }

    /**
     * Answers only for the column read most recently by any getter.
     */
    public boolean wasNull() throws SQLException {
        return resultSet.wasNull();
    }
}
