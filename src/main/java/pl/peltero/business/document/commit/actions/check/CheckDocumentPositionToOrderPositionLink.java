/*
 * Requires each position of an order-based document to link to an order position, when this check
 * is switched on. onPosition returns early unless orderPositionLinkRequired is true. It then
 * treats the document as order-based only when its header has an order reference, and throws for
 * any position lacking an order position reference.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.i18n.Messages;

/**
 * Check for order position child relation.
 * <p>
 * Type conforming to IOnPosition.
 *
 */
public final class CheckDocumentPositionToOrderPositionLink implements IOnPosition
{

	@Override
	public void onPosition( final DocumentCommitContext ctx, final ICachedDataset ds, final AbstractPosition position,
			final boolean originalPosition)
	{
		// Boolean.TRUE.equals makes an unset (null) flag count as off.
		if( ! Boolean.TRUE.equals( orderPositionLinkRequired ) )
			return;

		final DocumentHeader header = ds.getDocumentHeader();
		if( header.getZamowRef() == null ) // not order based document
			return;

		if( position.getZamowPozRef() == null )
		{
			throw new DocumentCommitError( Messages.tr( "Brak wymaganego powiązania z zamówieniem." ) );
		}
	}

	public void setOrderPositionLinkRequired( final Boolean orderPositionLinkRequired )
	{
		this.orderPositionLinkRequired = orderPositionLinkRequired;
	}

	private Boolean orderPositionLinkRequired;

}
