/*
 * PrintStream whose output is discarded, because the underlying stream ignores every byte.
 */
package pl.peltero.tools;

import java.io.PrintStream;

public final class NullPrintStream extends PrintStream
{
    public NullPrintStream()
    {
        super( new NullOutputStream() );
    }
}
