/*
 * Derives purchase price precision from a setup flag, reading it once and caching the result.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StackTrace;

public class RepricingRecordWithMovementConfig implements IRepricingRecordWithMovementConfig {
	private Integer purchasePricePrecision;

	@Override
	public int getPurchasePricePrecision() {
		// Null marks a value not yet loaded; a failed read leaves it null, so a later call
		// retries.
		if (purchasePricePrecision == null) {
			try {
				boolean highPrecision = new NewSetupKey().get("Parametry programu", "Dokumenty", "Przerzut MI", "Wysoka precyzja cen zakupu").getBoolean();
				// Flag true gives 4, flag false gives 2.
				purchasePricePrecision = highPrecision ? 4 : 2;
			} catch (SQLException e) {
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu" + " (Parametry programu / Dokumenty / Przerzut MI"
						+ " / Wysoka precyzja cen zakupu).\n" + StackTrace.toString(e));
			}
		}
		return purchasePricePrecision;
	}
}
