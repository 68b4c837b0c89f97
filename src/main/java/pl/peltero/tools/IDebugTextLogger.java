/*
 * Contract for an in-memory text log that can be cleared and read back.
 */
package pl.peltero.tools;

public interface IDebugTextLogger
{
	void log(String info);

	void clear();

	String getAsString();

	StringBuffer getAsStringBuffer();
}
