/*
 * Wrappers over the JDK's MIME Base64 codec that accept null: a null input returns null instead of
 * throwing. The string variants convert through a charset that defaults to UTF-8.
 */
package pl.peltero.tools;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Helper class for base 64 encoding & decoding
 */
public class Base64
{
    public static String encode( String value, Charset charset )
    {
        if( value == null )
            return null;

        return encode( value.getBytes( charset ) );
    }

    public static String encode( String value )
    {
        return encode( value, StandardCharsets.UTF_8 );
    }

    public static String encode( byte[] value )
    {
        if( value == null )
            return null;

        // The MIME encoder breaks its output into lines of at most 76 characters joined by CRLF,
        // so long results contain line breaks.
        java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder();
        return encoder.encodeToString( value );
    }

    public static byte[] decodeBytes( String encodedString )
    {
        if( encodedString == null )
            return null;

        // The MIME decoder skips characters outside the Base64 alphabet, which lets it read the
        // line-broken output of encode.
        java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
        return decoder.decode( encodedString );
    }

    public static String decode( String encodedString, Charset charset )
    {
        byte[] buffer = decodeBytes( encodedString );

        if( buffer == null )
            return null;

        return new String( buffer, charset );
    }

    public static String decode( String encodedString )
    {
        return decode( encodedString, StandardCharsets.UTF_8 );
    }
}
