/*
 * Implements deletion tracking as no-ops: nothing is stored, and isDeleted reports every product
 * as not deleted.
 */
package pl.peltero.common.products.centrala.oracle;

import pl.peltero.common.products.IDeletedProductDao;

public class DeletedProductDao implements IDeletedProductDao {

	@Override
	public void close() {
	}

	@Override
	public boolean isDeleted(String productIndex) {
		return false;
	}

	@Override
	public void saveDeletion(String productIndex, boolean productExists) {
	}

	@Override
	public void cancelDeletion(String productIndex) {
	}

}
