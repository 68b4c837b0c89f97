/*
 * Rejects corrections of existing positions that change the purchase price or the VAT rate, unless
 * the matching setter allowed that change. New positions skip both checks, and both switches start
 * as FALSE.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.towar.VatRates;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Tools;

public final class CheckIssueCorrection implements IOnPosition {
	/**
	 * Checks whether document is not invalid.
	 */
	public void onPosition(final DocumentCommitContext context,
		final ICachedDataset dataset, final AbstractPosition position,
		final boolean isExistingPosition) {
		// Positions that are not already on the document are not compared.
		if (!isExistingPosition)
			return;

		if (!this.allowPurchasePriceChange) {
			// Purchase prices are compared at four decimals, so 1.23451 and 1.23449 both round to
			// 1.2345 and pass, while a difference in the fourth decimal fails.
			if (Tools.round(position.getCenaZak().doubleValue(), 4) != Tools
				.round(position.getPoprCenaZak().doubleValue(), 4)) {
				throw new DocumentCommitError(Messages
					.tr(
						"Błędnie utworzony dokument - niedopuszczalna korekta " +
							"ceny zakupu ({0} / {1}).",
						Tools.round(position.getPoprCenaZak().doubleValue(), 4),
						Tools.round(position.getCenaZak().doubleValue(), 4)));
			}
		}

		if (!this.allowVatRateChange) {
			// Rates are compared with equals on their stored values; the message shows both rates
			// as returned by VatRates.
			if (!position.getVat().equals(position.getPoprVat())) {
				throw new DocumentCommitError(Messages
					.tr(
						"Błędnie utworzony dokument - niedopuszczalna " +
							"korekta stawki VAT ({0} / {1}).",
						VatRates.getInstance().get(position.getPoprVat()),
						VatRates.getInstance().get(position.getVat())));
			}
		}
	}

	public void setAllowPurchasePriceChange(
		final Boolean allowPurchasePriceChange) {
		this.allowPurchasePriceChange = allowPurchasePriceChange;
	}

	public void setAllowVatRateChange(final Boolean allowVatRateChange) {
		this.allowVatRateChange = allowVatRateChange;
	}

	/**
	 * The FALSE defaults keep both kinds of change forbidden until a setter enables them.
	 */
	private Boolean allowPurchasePriceChange = Boolean.FALSE;
	private Boolean allowVatRateChange = Boolean.FALSE;
}
