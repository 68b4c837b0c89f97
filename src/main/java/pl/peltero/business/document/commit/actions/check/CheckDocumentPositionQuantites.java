/*
 * During the check phase, limits the absolute quantity of every original document position. Each
 * position is always compared with the configured maximum allowed position quantity. When
 * checkMaxQuantitySavedOnPosition is on, the position is first compared with the maximum stored on
 * the position itself, which must then be present. The first failing position throws a
 * DocumentCommitError with its number, product and both values.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.i18n.Messages;

public final class CheckDocumentPositionQuantites implements IOnCheck
{

	@Override
	public void onCheck( final DocumentCommitContext ctx, final ICachedDataset cache, final CheckInfo checkInfo)
	{
		for( final AbstractPosition position : cache.getOriginalDocumentPositions() )
		{
			// With the flag on, a position without a saved maximum is rejected outright rather
			// than skipped.
			if( checkMaxQuantitySavedOnPosition )
			{
				final Double positionMaxQuantity = position.getMaxIlosc();
				if( positionMaxQuantity == null )
				{
					throw new DocumentCommitError( Messages.tr( "Brak wymaganej maksymalnej ilości na pozycji nr {0}.", position.getLp() ) );
				}
				checkPosition( position, positionMaxQuantity );
			}
			// The config limit applies whether or not the saved-maximum check ran, so the stricter
			// of the two limits decides.
			checkPosition( position, ctx.getConfig().getMaxAllowedPositionQuantity() );
		}
	}

	void checkPosition( final AbstractPosition position, final double maxQuantity )
	{
		// The absolute value limits negative quantities by size: against a maximum of 10, both 12
		// and -12 fail, while 10 and -10 pass.
		final double quantity = Math.abs( position.getIlosc().doubleValue() );
		if( quantity > maxQuantity )
		{
			throw new DocumentCommitError( Messages.tr(
				"Ilość na pozycji nr {0} dotycząca towaru {1} o indeksie {2} jest większa niż dozwolona.\nIlość: {3}, dozwolona ilość {4}.",
				position.getLp(),
				position.getProduct().getName(),
				position.getProduct().getArtIndex(),
				quantity, maxQuantity ) );
		}
	}


	public void setCheckMaxQuantitySavedOnPosition( final Boolean value )
	{
		this.checkMaxQuantitySavedOnPosition = value;
	}

		
	/**
	 * Off by default, so only the config limit is checked until the setter enables the
	 * saved-maximum check.
	 */
	private Boolean checkMaxQuantitySavedOnPosition = false;
}
