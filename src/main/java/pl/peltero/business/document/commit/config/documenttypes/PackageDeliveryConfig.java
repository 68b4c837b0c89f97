/*
 * Supplies the package delivery status filter, which rejects any product activity status that the
 * given dao reports as blocked for external delivery.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;

public class PackageDeliveryConfig implements IPackageDeliveryConfig {
	@Override
	public ProductActivityStatusPredicate isProductActivityStatusAllowed() {
		return (productActivityStatus, dao) -> !dao.externalDeliveryBlocked(productActivityStatus);
	}
}
