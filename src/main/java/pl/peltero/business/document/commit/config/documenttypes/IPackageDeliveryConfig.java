/*
 * Contract supplying the predicate that decides which product activity statuses a package delivery
 * accepts.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;

public interface IPackageDeliveryConfig {
	ProductActivityStatusPredicate isProductActivityStatusAllowed();
}
