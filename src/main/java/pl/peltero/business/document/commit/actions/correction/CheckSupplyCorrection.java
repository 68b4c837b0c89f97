/*
 * Stops a supply position correction from leaving less quantity than has already been returned
 * from its source position. It throws its own DocumentCommitError subtype, so this failure can be
 * caught apart from the others.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Tools;

public final class CheckSupplyCorrection implements IOnPosition {
	/**
	 * Checks whether document is not invalid.
	 */
	public void onPosition(final DocumentCommitContext context,
		final ICachedDataset dataset, final AbstractPosition position,
		final boolean isExistingPosition) {
		double dIlosc = Tools.round(position.getIlosc(), 3);
		double dPoprIlosc = Tools.round(position.getPoprIlosc(), 3);

		double dPzZwroty = Tools.round(position.getSourcePosition()
			.getZwroty(), 3);

		// getIlosc plus getPoprIlosc must not fall below the source position's getZwroty, with
		// everything rounded to three decimals. For example, 10 and -8 give 2, which fails if 3
		// was returned and passes if 2 was.
		if (Tools.round(dIlosc + dPoprIlosc, 3) < dPzZwroty) {
			throw new SupplyCorrectionFailure(
				Messages
					.tr(
						"Niedopuszczalna korekta ilości na pozycji dostawy.\n" +
							"Należy wprowadzić najpierw korektę ilości " +
							"zwróconej ({0}).",
						dPzZwroty));
		}
	}

	/**
	 * Carries only the message, but its own type lets a handler single out this failure.
	 */
	public static class SupplyCorrectionFailure
			extends DocumentCommitError {
		private static final long serialVersionUID = 8967590507820549000L;

		public SupplyCorrectionFailure(final String msg) {
			super(msg);
		}
	}
}
