/*
 * Keeps logged text in memory so it can be read back later.
 */
package pl.peltero.tools;

import java.io.StringWriter;

public final class DebugTextLogger implements IDebugTextLogger
{
    public void log( String info )
    {
        stringWriter.write( info );
    }

    public void clear()
    {
        // clear swaps in a new writer, so a buffer returned earlier by getAsStringBuffer keeps the
        // old text and does not see later logs.
        stringWriter = new StringWriter( 2048 );
    }

    public String getAsString()
    {
        return stringWriter.toString();
    }

    public StringBuffer getAsStringBuffer()
    {
        return stringWriter.getBuffer();
    }

    private StringWriter stringWriter= new StringWriter( 2048 );
}
