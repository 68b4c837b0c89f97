/*
 * Holds customer return switches read eagerly from the setup tree in the constructor, so setup
 * errors surface there as SQLException and the getters never touch setup.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public class SaleCancellationReportConfig implements ISaleCancellationReportConfig {

	private Boolean validateReceiptDateEquality;
	private Boolean creditPaymentReturnAllowed;
	private Boolean generateKw;

	public SaleCancellationReportConfig() throws SQLException {
		SetupKey documentKey = new NewSetupKey().get("Parametry programu", "Dokumenty", "Zwrot towaru przez klienta");
		validateReceiptDateEquality = documentKey.get("Miesiąc paragonu zgodny z miesiącem księgowania").getBoolean();
		creditPaymentReturnAllowed = documentKey.get("Dopuszczalny zwrot przy zakupie na kredyt").getBoolean();
		generateKw = documentKey.get("Generuj KW").getBoolean();
	}

	@Override
	public boolean validateReceiptMonth() {
		// Auto-unboxed to the primitive return type; the other two getters return the Boolean as
		// stored.
		return validateReceiptDateEquality;
	}

	@Override
	public Boolean isCreditPaymentReturnAllowed() {
		return creditPaymentReturnAllowed;
	}

	@Override
	public Boolean isKwGenerationEnabled() {
		return generateKw;
	}
}
