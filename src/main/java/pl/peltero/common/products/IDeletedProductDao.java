/*
 * Contract for recording, querying and cancelling the deletion of a product by its index, as a
 * closable resource.
 */
package pl.peltero.common.products;

import pl.peltero.IAutoCloseable;

public interface IDeletedProductDao extends IAutoCloseable {
	boolean isDeleted(String productIndex);

	void saveDeletion(String productIndex, boolean productExists);

	void cancelDeletion(String productIndex);
}
