/*
 * Unchecked exception for import failures, with an optional message.
 */
package pl.peltero.transfer.imports;

public class SoftImportException extends RuntimeException {

	private static final long serialVersionUID = 4995113809921390940L;

	public SoftImportException() {
	}

	public SoftImportException(String message) {
		super(message);
	}

}
