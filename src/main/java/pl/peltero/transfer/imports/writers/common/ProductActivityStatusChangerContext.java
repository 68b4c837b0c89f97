/*
 * Groups a product DAO, a product activity status DAO and a stock-based change flag into one
 * publicly writable holder.
 */
package pl.peltero.transfer.imports.writers.common;

import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;

public class ProductActivityStatusChangerContext {
    public IProductDao productDao;
    public IProductActivityStatusDao productActivityStatusDao;
    public Boolean changeBaseOnStockEnabled;
}
