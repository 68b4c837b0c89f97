/*
 * Unchecked exception, with a message and an optional cause, thrown for a detected clock mismatch.
 */
package pl.peltero.tools;

public class TimeCheckError extends RuntimeException {

	private static final long serialVersionUID = -4438408122050229972L;

	public TimeCheckError(String messages) {
		super(messages);
	}
	
	public TimeCheckError(String messages, Throwable cause) {
		super(messages, cause);
	}
	
}
