package pl.peltero.tools;

import java.lang.reflect.Constructor;

/**
 * Pomocnicza klasa z metodą tworzącą obiekt wyjątku.
 */
public final class ExceptionConstructor
{
    private ExceptionConstructor()
    {
        // hermetyzacja
    }

    /**
     * Metoda tworzy nową instancję wyjątku, opakowującego (poprzez cause) wyjątek podstawowy.
     *
     * @param exception
     *            Wyjątek, który należy opakować w <tt>cause</tt>.
     * @param message
     *            Komunikat wyjątku.
     * @return Zwraca obiekt wyjątku.
     */
    public static RuntimeException newInstance( RuntimeException exception, String message )
    {
        try
        {
            try
            {
                Constructor<?> c= exception.getClass().getConstructor( String.class, Throwable.class );
                return (RuntimeException)c.newInstance( message, exception );
            }
            catch( NoSuchMethodException e )
            {
                // brak konstruktora z cause - tylko komunikat
                Constructor<?> c= exception.getClass().getConstructor( String.class );
                return (RuntimeException)c.newInstance( message );
            }
        }
        catch( Exception e )
        {
            // albo biedna klasa wyjatku nie ma standardwych konstruktorow, albo cos innego poszlo nie tak...
            throw new RuntimeException( StackTrace.toString( e ), e );
        }
    }
}
