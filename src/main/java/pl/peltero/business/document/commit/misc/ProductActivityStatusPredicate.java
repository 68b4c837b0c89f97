/*
 * Functional check of whether a product activity status id is allowed, given the DAO so
 * implementations can query it.
 */
package pl.peltero.business.document.commit.misc;

import java.sql.SQLException;

import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;

@FunctionalInterface
public interface ProductActivityStatusPredicate
{
	boolean testIfStatusIsAllowed(Integer productActivityStatusId, IProductActivityStatusDao dao) throws SQLException;
}
