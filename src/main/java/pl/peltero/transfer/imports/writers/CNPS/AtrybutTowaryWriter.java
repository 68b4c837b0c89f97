/*
 * Gives the common product attribute writer the feature value to ignore for CNPS imports. The
 * value is read as a string from the CNPS product features setup key on every call.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;

public final class AtrybutTowaryWriter extends pl.peltero.transfer.imports.writers.common.AtrybutTowaryWriter {

	@Override
	public String getIgnoredFeatureValue() throws SQLException{
		return new NewSetupKey().get("Parametry programu", "Importy", "CNPS", "Towary", "Cechy", "Pomijana wartość cechy").getString();
	}
}
