package pl.peltero.tools;

import java.io.OutputStream;

/**
 * Pusty OutputStream -> odpowiednik /dev/null
 *
 */
public final class NullOutputStream extends OutputStream
{
    @Override
    public void write( int b )
    {
        // empty
    }
}
