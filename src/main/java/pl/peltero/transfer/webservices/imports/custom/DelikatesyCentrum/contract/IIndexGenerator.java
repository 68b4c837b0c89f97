/*
 * Produces new proposition index strings; being AutoCloseable, instances suit try-with-resources.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract;

import java.sql.SQLException;

public interface IIndexGenerator extends AutoCloseable {

	String generateNewPropositionIndex() throws SQLException;
}
