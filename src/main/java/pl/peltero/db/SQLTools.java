package pl.peltero.db;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * SQLTools  
 * <P>The class providing general SQL support functions.
 */

public final class SQLTools
{
    private SQLTools()
    {
    }

    /**
     * Tests if passed excepion is a lock exception (resource busy, this will be thrown when trying to lock row that is locked etc..)
     * @param e exception to test
     * @return <B>true</B> if this is lock exception of false if not
     */
    public static boolean testIfLockException(Exception e)
    {
        // Only SQLException carries an error code; any other exception is never treated as a lock
        // error.
        if (e instanceof SQLException)
            return testIfLockException((SQLException) e);
        return false;
    }

    public static boolean testIfLockException(SQLException se)
    {
        // Lock detection rests on this single vendor error code; every other code returns false.
        return se.getErrorCode() == 54;
    }

    /**
     * Encodes string for usage in SQL query
     * @param o
     * @return encoded str*/
    public static String encodeString(Object o)
    {
        // o must not be null. A value without quotes is returned as is; otherwise each quote is
        // doubled, so it's becomes it''s.
        String val = o.toString();
        if (val.indexOf('\'') < 0)
            return val;
        StringBuffer buf = new StringBuffer(val.length() + 10);
        char[] chars = val.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] == '\'')
                buf.append('\'');
            buf.append(chars[i]);
        }

        return buf.toString();
    }

    public static String extractError(String str)
    {
        // Returns the text between <msg> and </msg>, e.g. "x<msg>busy</msg>" gives "busy". Returns
        // null when </msg> is missing or the content is empty.
        int i = str.indexOf("<msg>") + 5;
        int j = str.indexOf("</msg>");
        if (j > i)
            return str.substring(i, j);
        else
            return null;
    }

    /**
     * Creates a list of conditions in SQL statement.
     * For example if you have list of values and provided statement = "c in", resulting string will contain "c in ('a', 'b', 'c', ...)"
     * @param statement statement, eg "c in"
     * @param separator separator, eg "and"
     * @param values list of values (eg: 'a', 'b', 'c', etc).
     * @return list of conditions in SQL statement
     */
    public static String createInLists(String statement, String separator, Collection<?> values)
    {
        return createInLists(statement, separator, values, defaultInListItemGetter);
    }

    /**
     * Creates a list of conditions in SQL statement.
     * For example if you have list of values and provided statement = "c in", resulting string will contain "c in ('a', 'b', 'c', ...)"
     * @param statement statement, eg "c in"
     * @param separator separator, eg "and"
     * @param values list of values (eg: 'a', 'b', 'c', etc).
     * @return list of conditions in SQL statement
     */
    public static String createInLists(String statement, String separator, Collection<?> values, IInListItemGetter itemGetter)
    {
        StringBuffer sb = new StringBuffer();
        // Splits values into groups of at most 1000, each in its own "statement (...)" joined by
        // separator. For example, 2500 values give lists of 1000, 1000 and 500. An empty
        // collection gives "".
        int MAX_COUNT = 1000;
        int count = 0;
        for (Iterator<?> it = values.iterator(); it.hasNext();)
        {
            Object value = it.next();
            boolean lastItem = !it.hasNext();
            if (count % MAX_COUNT == 0)
            {
                if (sb.length() > 0)
                    sb.append(" " + separator + " ");
                sb.append(statement).append(" (");
            }
            sb.append(itemGetter.get(value));
            if (!lastItem)
            {
                // count is bumped only between items, so reaching a multiple of 1000 closes the
                // group and the next item opens a new one.
                count++;
                if (count % MAX_COUNT != 0)
                    sb.append(", ");
                else
                    sb.append(")");
            }
            else
                sb.append(")");
        }
        return sb.toString();
    }

    /**
     * Escapes each value's toString and wraps it in single quotes.
     */
    private static final class DefaultInListItemGetter implements IInListItemGetter
    {
        public String get(Object value)
        {
            return "'" + encodeString(value) + "'";
        }
    }

    public interface IInListItemGetter
    {
        public String get(Object value);
    }

    private static final IInListItemGetter defaultInListItemGetter = new DefaultInListItemGetter();
}
