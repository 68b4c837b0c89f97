/*
 * Callback that receives a session and the PLU, feature and warning-logger collaborators that
 * ProductDao takes, returns a value of type T and may throw any Throwable.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.Product.IWarningLogger;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;

interface ProductDaoAction<T> {
	T runAction(ISession session, IPluDao pluDao, IProductFeaturesDao productFeaturesDao, IWarningLogger logger) throws Throwable;
}
