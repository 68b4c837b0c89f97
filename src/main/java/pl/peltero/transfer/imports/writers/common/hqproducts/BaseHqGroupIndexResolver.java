/*
 * Maps a product's galec group to a group index, caching each answer in the inherited map so the
 * inherited query runs once per group.
 */
package pl.peltero.transfer.imports.writers.common.hqproducts;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.entities.hqproducts.HqProduct;
import pl.peltero.transfer.imports.writers.common.lookups.LazyCacheLookup;

public abstract class BaseHqGroupIndexResolver extends LazyCacheLookup implements IHqGroupIndexResolver {
    public BaseHqGroupIndexResolver(ISession session) throws SQLException {
        super(session);
    }

    @Override
    public String getGroupIndex(HqProduct product) throws SQLException {
        String result = (String) map.get(product.getGalecgroup());
        if (result == null) {
            // On a cache miss, the group is bound as the first query parameter before the result
            // is read.
            query.setString(1, product.getGalecgroup() );
            result = getString();
            map.put(product.getGalecgroup(), result);
        }
        return result;
    }
}
