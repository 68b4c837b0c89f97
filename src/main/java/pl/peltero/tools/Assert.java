/*
 * Guard methods that throw an unchecked RuntimeException when a condition does not hold, so
 * callers need not declare exceptions. Each check has one variant that takes the caller's message
 * and one that uses fixed default text.
 */
package pl.peltero.tools;

public final class Assert
{
    /**
     * Private, so the class is only used through its static methods.
     */
    private Assert()
    {
        // empty
    }

    public static void assertTrue( boolean expression, String msg )
    {
        if( !expression )
            throw new RuntimeException( msg );
    }

    public static void assertTrue( boolean expression )
    {
        if( !expression )
            throw new RuntimeException( "Assertion failed." );
    }

    public static void assertFalse( boolean expression, String msg )
    {
        if( expression )
            throw new RuntimeException( msg );
    }

    public static void assertFalse( boolean expression )
    {
        if( expression )
            throw new RuntimeException( "Assertion failed." );
    }

    public static void assertNull( Object object, String msg )
    {
        if( object != null )
            throw new RuntimeException( msg );
    }

    public static void assertNull( Object object )
    {
        // The default message embeds the object's toString, so a non-null value of 5 gives
        // "Assertion failed (5 is not null).".
        if( object != null )
            throw new RuntimeException( "Assertion failed (" + object + " is not null)." );
    }

    public static void assertNotNull( Object object, String msg )
    {
        if( object == null )
            throw new RuntimeException( msg );
    }

    public static void assertNotNull( Object object )
    {
        if( object == null )
            throw new RuntimeException( "Assertion failed (object is null)." );
    }

    /**
     * Throws unconditionally; use it on code paths that must never be reached.
     */
    public static void fail( String msg )
    {
        throw new RuntimeException( msg );
    }

    public static void fail()
    {
        throw new RuntimeException( "Assertion failed." );
    }
}
