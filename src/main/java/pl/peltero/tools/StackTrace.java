/*
 * Renders an exception's stack trace, including its causes, as a string.
 */
package pl.peltero.tools;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Ślad stosu wyjątku jako tekst.
 */
public class StackTrace {

	public static String toString(Throwable e) {
		StringWriter writer = new StringWriter();
		// Printing into a StringWriter keeps the text in memory instead of sending it to stderr.
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
