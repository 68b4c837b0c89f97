/*
 * Builds a plain-text timing report, returned as one string by build. It holds a header line,
 * subheaders indented one tab and timing lines indented two tabs.
 */
package pl.peltero.tools;

import java.text.DecimalFormat;

/**
 * Builder do zapisu czasow wykonywania fragmentow kodu.
 */
public class ExecutionTimeBuilder
{
    private final StringBuilder executionTime = new StringBuilder();

    public ExecutionTimeBuilder(String header)
    {
        executionTime.append("\n").append(header).append( "\n" );
    }

    public ExecutionTimeBuilder addSubHeader(String header)
    {
        executionTime.append("\t").append(header).append( "\n" );
        return this;
    }

    public ExecutionTimeBuilder addExecutionTime(String text, long executionTime)
    {
        // The time is divided by 1000 and formatted to at most three decimals, so 1234 is appended
        // as " 1.234 s" directly after the text.
        this.executionTime.append("\t\t").append(text).append( timeFormat.format( new Double( executionTime ) / 1000 ) ).append( "\n" );
        return this;
    }

    public String build()
    {
        return executionTime.toString();
    }

    private static DecimalFormat timeFormat = new DecimalFormat( " #.### s" );
}
