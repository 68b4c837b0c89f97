/*
 * Copies the current row of a ResultSet into a map keyed by lowercased column name, so later reads
 * ignore case and no longer depend on the cursor. get and set check the name against the columns
 * captured at construction. When the flag is on they throw for an unknown name; when it is off,
 * get returns null and set adds a new key. The typed getters convert only BigDecimal values and
 * give null, zero or false for anything else, including Integer or Long values and missing
 * columns.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import pl.peltero.i18n.Messages;

public class DBObject {
    private final Map<Object, Object> dbObjectMap;
    private final boolean throwFieldNotFoundException;

    public DBObject(ResultSet rs) throws SQLException {
        this(rs, true);
    }

    public DBObject(ResultSet rs, boolean throwFieldNotFoundException) throws SQLException {
        this.throwFieldNotFoundException = throwFieldNotFoundException;
        dbObjectMap = fillDBObject(rs);
    }

    private Map<Object, Object> fillDBObject(ResultSet rs) throws SQLException {
        Map<Object, Object> dbObject = new HashMap<>();
        // A null ResultSet gives an empty map, so with the flag on every get or set then throws.
        if (rs == null) {
            return dbObject;
        }
        ResultSetMetaData rsmd = rs.getMetaData();
        int columnCount = rsmd.getColumnCount();
        boolean resultSetEmpty = false;
        // Probes column 1: if the cursor is not on a row, the driver's SQLException marks the row
        // empty, and every column is then stored with a null value instead of construction
        // failing.
        try {
            if (columnCount > 0) {
                rs.getObject(1);
            }
        } catch (SQLException e) {
            resultSetEmpty = true;
        }
        for (int i = 1; i <= columnCount; i++) {
            Object o = null;
            if (!resultSetEmpty) {
                o = rs.getObject(i);
            }
            // Column names that differ only in case collapse into one key, and the later column's
            // value wins.
            dbObject.put(rsmd.getColumnName(i).toLowerCase(), o);
        }
        return dbObject;
    }

    /**
     * True when every value is null, so it is also true for a row that could not be read or has no
     * columns.
     */
    public boolean empty() {
        for (Object o : dbObjectMap.values()) {
            if (Optional.ofNullable(o).isPresent()) {
                return false;
            }
        }
        return true;
    }

    public Object get(String name) {
        if (dbObjectMap == null) {
            throw new RuntimeException(Messages.tr("Obiekt jest pusty"));
        }
        if (!dbObjectMap.containsKey(name.toLowerCase()) && throwFieldNotFoundException) {
            throw new RuntimeException(Messages.tr("Ten obiekt nie posiada kolumny o nazwie: ''{0}''", name.toLowerCase()));
        }
        return dbObjectMap.get(name.toLowerCase());

    }

    public void set(String name, Object value) {
        if (dbObjectMap == null) {
            throw new RuntimeException(Messages.tr("Obiekt jest pusty"));
        }
        if (!dbObjectMap.containsKey(name.toLowerCase()) && throwFieldNotFoundException) {
            throw new RuntimeException(Messages.tr("Ten obiekt nie posiada kolumny o nazwie: ''{0}''", name.toLowerCase()));
        }
        dbObjectMap.put(name.toLowerCase(), value);
    }

    /**
     * Copies only this object's own columns from the other object. A column the other lacks throws
     * if the other's flag is on; otherwise it is overwritten with null.
     */
    public void fillWith(DBObject dbObject) {
        for (Object o : dbObjectMap.keySet()) {
            String name = (String) o;
            set(name, dbObject.get(name));
        }
    }


    public String getString(String name) {
        Object o = get(name.toLowerCase());
        if (o instanceof String) {
            return (String) o;
        } else {
            return null;
        }
    }

    public Integer getInteger(String name) {
        Object o = get(name.toLowerCase());
        // BigDecimal.intValue drops the fraction and keeps only the low 32 bits, so 2.9 becomes 2
        // and values beyond the int range wrap.
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).intValue();
        } else {
            return null;
        }
    }

    public int getInt(String name) {
        Object o = get(name.toLowerCase());
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).intValue();
        } else {
            // Gives 0 both for SQL NULL and for a value that is not a BigDecimal, so a caller
            // cannot tell either apart from a stored zero.
            return 0;
        }
    }

    public Long getLong(String name) {
        Object o = get(name.toLowerCase());
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).longValue();
        } else {
            return null;
        }
    }

    public long getLongVal(String name) {
        Object o = get(name.toLowerCase());
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).longValue();
        } else {
            return 0;
        }
    }

    public Double getDouble(String name) {
        Object o = get(name.toLowerCase());
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).doubleValue();
        } else {
            return null;
        }
    }

    public double getDoubleVal(String name) {
        Object o = get(name.toLowerCase());
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).doubleValue();
        } else {
            return 0d;
        }
    }

    public Boolean getBoolean(String name) {
        Object o = get(name);
        if (o instanceof BigDecimal) {
            // Only an integer part of exactly 1 counts as true: 1 and 1.7 give true, while 0, 2
            // and -1 give false.
            return ((BigDecimal) o).intValue() == 1;
        } else {
            return null;
        }
    }

    public boolean getBooleanVal(String name) {
        Object o = get(name);
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).intValue() == 1;
        } else {
            return false;
        }
    }
}
