/*
 * Sets a product's activity status in the assortment; can be closed as a resource.
 */
package pl.peltero.common.headquarters.assortment;

import java.sql.SQLException;

public interface IAssortmentDao extends AutoCloseable {

	void updateActivityStatuses(Long productId, Integer activityStatus) throws SQLException;
	
}
