/*
 * Checked exception raised when an index-based PLU cannot be built, e.g. when it would be too
 * long.
 */
package pl.peltero.transfer.imports.tools;

public class IndexBasedPluGeneratorException extends Exception {

	private static final long serialVersionUID = 8696813487281197459L;

	public IndexBasedPluGeneratorException(String message) {
        super(message);
    }
}
