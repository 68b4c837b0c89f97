/*
 * Inserts a product missing from the database at a given time; implementations are closeable.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import pl.peltero.transfer.imports.entities.Towar;

public interface IUnknownProductInserter extends AutoCloseable {
  void execute(Towar unknownProduct, double time) throws Exception;
}
