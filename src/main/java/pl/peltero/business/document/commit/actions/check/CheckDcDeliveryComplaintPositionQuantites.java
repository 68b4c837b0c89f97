/*
 * Limits the quantities on complaint positions to the maximum still allowed against their source
 * document. Both callbacks work from the document header's source header. onLock fails critically
 * when that header is missing and otherwise locks the source document through the DAO. onStart
 * fetches refreshed maximum quantities keyed by source position reference, checks each resulting
 * position against its entry, and then stores that maximum on the position. A DAO can be injected
 * through the setter; otherwise getDao creates a DcDeliveryComplaintDao on first use and reuses it
 * afterwards.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnLock;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dao.IDcDeliveryComplaintsDao;
import pl.peltero.business.document.commit.dao.oracle.DcDeliveryComplaintDao;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.i18n.Messages;

/**
 * Sprawdza czy ilość na pozycjach pk dotycząca towaru znajdującego się na fk nie jest większa niż na fk.
 */
public final class CheckDcDeliveryComplaintPositionQuantites implements IOnStart, IOnLock
{

	@Override
	public void onLock(DocumentCommitContext context, ICachedDataset cache) throws SQLException
	{
		DocumentHeader sourceDocument = cache.getDocumentHeader().getSourceHeader();
		if( sourceDocument == null )
			throw new DocumentCommitCriticalError( "Missing source document" );

		// The lock is taken on the source document's reference within the commit's own session.
		getDao().lockDocument( sourceDocument.getDokRef(), context.getSession() );
	}

	@Override
	public void onStart( final DocumentCommitContext ctx, final ICachedDataset cache) throws SQLException
	{
		final Map<Long, Double> maxQuantities = getDao().getRefreshedMaxQuantities( cache.getDocumentHeader().getSourceHeader().getDokRef(), ctx.getSession() );

		for( final AbstractPosition position : cache.getResultantDocumentPositions() )
		{
			// Positions are matched to the map by their source position's reference, not by their
			// own.
			Long sourcePositionId = position.getSourcePosition().getRef();
			Double maxQuantity = maxQuantities.get( sourcePositionId );

			// A source reference missing from the map is treated as an internal failure and stops
			// the commit with a critical error rather than a validation message.
			if( maxQuantity == null )
			{
				throw new DocumentCommitCriticalError( MessageFormat.format( "Error while processing complaint max quantity for position with id {0}", sourcePositionId ) );
			}

			// The check runs before the stored maximum is updated, so a rejected position never
			// receives the refreshed value.
			checkPosition( position, maxQuantity );

			if( position.getMaxIlosc() != maxQuantity )
			{
				// Storing the refreshed maximum keeps getMaxIlosc in line with the DAO's value for
				// any later reader.
				position.setMaxIlosc( maxQuantity );
			}
		}
	}

	public void setDcDeliveryComplaintsDao( IDcDeliveryComplaintsDao modifiedComplaints )
	{
		this.deliveryComplaintsDao = modifiedComplaints;
	}

	private void checkPosition( final AbstractPosition position, double maxQuantity )
	{
		final Double quantity = position.getIlosc();
		// A quantity equal to the maximum passes: with a maximum of 5.0, a quantity of 5.0 is
		// accepted and 5.5 is rejected.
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

	private IDcDeliveryComplaintsDao getDao()
	{
		if( deliveryComplaintsDao == null )
		{
			deliveryComplaintsDao = new DcDeliveryComplaintDao();
		}

		return deliveryComplaintsDao;
	}

	private IDcDeliveryComplaintsDao deliveryComplaintsDao;
}
