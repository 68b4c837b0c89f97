package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.i18n.Messages;

/**
 * Action types:
 * onEnd.
 * <p>
 *
 */
public final class CheckDocumentValue implements IOnEnd
{

	public void onEnd( final DocumentCommitContext ctx, final ICachedDataset ds )
	{
		// enabled defaults to TRUE_CONDITION, so the check runs unless a condition is configured.
		if( ! enabled.check() )
			return;

		// With no limit set there is no check. Only a value above the limit fails: with a limit of
		// 1000, a gross sale value of 1000.00 passes and 1000.01 is rejected.
		if( grossSaleValueUpperLimit != null && ds.getDocumentHeader().getBruttoSprz() > grossSaleValueUpperLimit )
		{
			throw new DocumentCommitError( Messages.tr("Wartość dokumentu w cenach sprzedaży brutto przekracza dopuszczalną wartość {0}zł.", grossSaleValueUpperLimit) );
		}
	}

	public void setEnabled( final ICondition value )
	{
		this.enabled = value;
	}

	public void setGrossSaleValueUpperLimit( final Double value )
	{
		this.grossSaleValueUpperLimit = value;
	}

	private ICondition enabled = ICondition.TRUE_CONDITION;
	private Double grossSaleValueUpperLimit;

}
