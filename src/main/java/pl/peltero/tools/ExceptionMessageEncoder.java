/*
 * Packs a message into a marked form, "^{" + Base64 of its windows-1250 bytes + "}^", and unpacks
 * it. decode refuses any text that lacks both markers.
 */
package pl.peltero.tools;

import java.nio.charset.Charset;
import java.util.Objects;

public final class ExceptionMessageEncoder
{
    public static String encode( String message )
    {
        // A null message encodes to "^{}^", because the null from Base64.encode becomes an empty
        // string.
        return prefix + Objects.toString( Base64.encode( message, charset ), "" ) + suffix;
    }

    public static String decode( String encoded )
    {
        if( encoded == null || !encoded.startsWith( prefix ) || !encoded.endsWith( suffix ) )
            throw new RuntimeException( String.format( "Cannot decode message: %s", encoded ) );

        return Base64.decode( encoded.substring( prefix.length(), encoded.length() - suffix.length() ), charset );
    }

    private ExceptionMessageEncoder()
    {
        // hermetyzacja
    }

    private final static String prefix = "^{";

    private final static String suffix = "}^";

    private static final Charset charset = Charset.forName( "windows-1250" );
}
