/*
 * Creates a placeholder for an unknown product index. It builds a Towar that carries only the
 * index and passes it, with the import time, to the given inserter, then logs a warning. The
 * supplier owns the inserter and closes it in close.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Towar;

public class IncompleteProductSupplier implements AutoCloseable {
    private final Import imp;
    private final IUnknownProductInserter productInserter;
  
    public IncompleteProductSupplier(Import imp, IUnknownProductInserter productInserter) {
        this.imp = imp;
        this.productInserter = productInserter;
    }

    public void createIncompleteProduct(String productIndex) throws Exception {
        Towar t = new Towar();
        t.setSartindex(productIndex);
        productInserter.execute(t, imp.getCzasImportu());

        imp.getLogger().logWarning(Messages.tr("Utworzono towar niekompletny o indeksie {0}", productIndex));
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(productInserter);
    }
}
