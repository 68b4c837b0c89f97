/*
 * Contract for creating a product proposition for a product index and reading back the status
 * stored for that index.
 */
package pl.peltero.transfer.imports.writers.common.ProductProposition;

import java.sql.SQLException;

public interface IProductPropositionDao extends AutoCloseable {
	
	public void createNewProposition(String productIndex, 
			boolean isImmutableProposedProductIndex, String propositionCreatorGuid) throws SQLException;
	
	public PropositionStatus getPropositionStatus(String productIndex) throws SQLException;

}
