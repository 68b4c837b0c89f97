/*
 * Gives every product the same group index: the string stored at a fixed setup-key path, read
 * again on each call. The product argument is not used, and close has nothing to release.
 */
package pl.peltero.transfer.imports.writers.common.hqproducts;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.imports.entities.hqproducts.HqProduct;

/**
 * Resolver grupy towarowej dla HQ wg setup key'a
 */
public class FixedHqGroupIndexResolver implements IHqGroupIndexResolver
{
    @Override
    public String getGroupIndex(HqProduct product) throws SQLException
    {
        return new NewSetupKey().get("Parametry programu")//
                .get("Importy")//
                .get("Towary centralne")//
                .get("Dopasowanie grup Galec")//
                .get("Domyślna grupa")//
                .getString();
    }

    @Override
    public void close()
    {
    }
}
