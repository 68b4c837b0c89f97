/*
 * Builds short receipt names from product names, ending them with the fiscal code of their VAT
 * rate. The maximum length is read from setup on each call.
 */
package pl.peltero.business.towar;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;

public final class TowarKrNazwaVATApplier {

	private TowarKrNazwaVATApplier() {
		// nie można tworzyć instancji
	}

	public static String apply(String sKrNazwa, int vatCode, Date date) throws SQLException {
		final int maxLength = getMaxLength();
		final int length = sKrNazwa.length();
		if (length < maxLength) {
			sKrNazwa = StringTools.rpad(sKrNazwa, maxLength, ' ');
		}
		// Keeps maxLength - 1 characters, padding shorter names with spaces first, so the code
		// always starts at the same position. With a limit of 20, "MLEKO" becomes 19 characters of
		// name and spaces followed by the code.
		return sKrNazwa.substring(0, maxLength - 1) + VatRates.getInstance().getFiscalCodeByRateCode(vatCode, date);
	}

	public static String generateReceiptName(String fullName, Integer vatRateId, double date) throws SQLException {
		String receiptName = fullName;
		// przygotuj krótką nazwę
		final ICharValidator validator = TowarCharValidators.getShortNameValidator();
		if (!ReservedChars.valid(receiptName, validator)) {
			receiptName = ReservedChars.convert(receiptName, validator);
		}
		// obetnij zbyt długie krótkie nazwy
		final int maxLength = getMaxLength();
		if (receiptName.length() > maxLength) {
			receiptName = receiptName.substring(0, maxLength);
		}
		// dodaj oznaczenie stawki
		final VatRate vr = VatRates.getInstance().get(vatRateId);
		final Date importDate = DateTime.getDate(date);
		// When no detail of the rate is valid for products on that date, the name is returned
		// converted and cut, but without padding or code.
		if (vr.isValidForProduct(importDate)) {
			receiptName = apply(receiptName, vatRateId, importDate);
		}
		return receiptName;
	}

	private static int getMaxLength() throws SQLException {
		return new NewSetupKey().get("Parametry programu", "Towary", "Długość krótkiej nazwy").getInt();
	}
}
