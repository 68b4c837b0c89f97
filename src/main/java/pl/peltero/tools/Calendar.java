/*
 * Wraps a GregorianCalendar so that an instance with none of its date or time fields set reports
 * no time: getTime and getTDateTime then give null rather than the epoch. Fields are filled with
 * set, and clear returns the instance to that empty state.
 */
package pl.peltero.tools;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import pl.peltero.tools.convert.DateTime;

public class Calendar
{
    private boolean isSet( int field )
    {
        return calendar.isSet( field );
    }

    public boolean isSet()
    {
        // Only these six fields count, so setting only MILLISECOND, for example, still leaves the
        // instance reported as unset.
        return isSet( GregorianCalendar.DAY_OF_MONTH ) || isSet( GregorianCalendar.MONTH )
                || isSet( GregorianCalendar.YEAR ) || isSet( GregorianCalendar.HOUR_OF_DAY )
                || isSet( GregorianCalendar.MINUTE ) || isSet( GregorianCalendar.SECOND );
    }

    public void set( int field, int value )
    {
        calendar.set( field, value );
    }

    public void set( int year, int month, int date, int hourOfDay, int minute, int second )
    {
        calendar.set( year, month, date, hourOfDay, minute, second );
    }

    public void clear()
    {
        calendar.clear();
    }

    public Date getTime()
    {
        if( isSet() )
            return calendar.getTime();
        else
            return null;
    }

    public Double getTDateTime()
    {
        return DateTime.getTDateTime( getTime() );
    }

    public static Calendar getInstance()
    {
        Calendar cal = new Calendar( TimeZone.getDefault(), Locale.getDefault() );
        // Clearing at once makes the instance start empty, so getTime returns null until a field
        // is set.
        cal.clear();

        return cal;
    }

    public Calendar( TimeZone tz, Locale loc )
    {
        calendar = new GregorianCalendar( tz, loc );
    }

    private GregorianCalendar calendar;
}
