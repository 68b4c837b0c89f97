/*
 * Import entity writer: prepared through init(Import), fed through write(Object), and closable.
 */
package pl.peltero.transfer.imports.writers;

import pl.peltero.transfer.imports.Import;

public interface IEntityWriter extends AutoCloseable {

	public void init(Import imp) throws Exception;

	public void write(Object entity) throws Exception;
}
