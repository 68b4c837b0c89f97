package pl.peltero.tools;

import java.nio.charset.Charset;

/**
 * This is a class template that contains constant values regarding charsets
 * supported by our environment.
 *
 */
public final class Charsets
{
    private Charsets()
    {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static Charset Windows1250= Charset.forName("Windows-1250");
}
