package pl.peltero.transfer.imports.writers;

import java.util.Set;

/**
 * Writer udostępniający listę tabel modyfikowanych podczas importu.
 */
public interface IDatabaseStatsAwareEntityWriter extends IEntityWriter {
	/**
	 * Names of the database tables this writer has modified during the import.
	 */
	Set<String> getModifiedTables();	
}
