/*
 * Declares a single no-argument dispose operation.
 */
package pl.peltero.common;

public interface IDisposable {
	void dispose();
}
