package pl.peltero.transfer.imports.writers.common.Product;

import pl.peltero.transfer.imports.entities.Towar;

/**
 * Interface using for proccessing products (pass to class processing object What to process)
 */
public interface IKlasyTowarow {
    /**
     * Maps a product and a DBObject row to an OpisKlasyTowaru.
     */
    OpisKlasyTowaru process(Towar product, DBObject groupNumber);
}
