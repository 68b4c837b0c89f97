/*
 * At start, recomputes the document footer from the original positions and compares it, VAT rate
 * by VAT rate, with the footer saved on the document, allowing the configured maximum difference.
 * A copy of the saved footer is reset and then filled by the injected footerUpdater. That updater
 * must be set before onStart, or the assertion fails with a configuration error. The net/gross
 * handling passed to the updater depends on the type definition and the header's net flag. Only
 * gross purchase values are compared, and the first rate whose difference exceeds the limit fails
 * the commit.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;
import pl.peltero.business.document.commit.misc.doc.footer.IFooterUpdater;
import pl.peltero.business.document.commit.misc.doc.footer.IFooterUpdater.NetGrossHandling;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Tools;

/**
 * Action types: onStart.
 * <p>
 * Porownuje stopke dokumentu oryginalnego w postaci tabelarycznej
 * z jego stopka zapisana w dokumencie. Dopuszczalna jest roznica
 * o okreslonej wielkosci (z config).
 *
 */
public final class CheckFooterDifferences implements IOnStart
{

	public void onStart( final DocumentCommitContext ctx, final ICachedDataset ds )
	{
		final DocumentFooter footerOrg = ds.getDocumentFooter();

		// Copying and then resetting leaves the saved footer intact for the comparison below.
		final DocumentFooter footerFromPos = new DocumentFooter( footerOrg );
		footerFromPos.reset();

		final double maxDiff = ctx.getConfig().getMaxExternalDocFooterDifference();

		Assert.assertNotNull( footerUpdater, "Błąd konfiguracji klasy " + getClass().getName() );

		final DocumentTypeDefinition def = DocumentTypeDefinitions.getInstance().get( ds.getDocumentHeader().getType() );
		final NetGrossHandling netGrossHandling;
		// Gross document types use NO_VAT. Otherwise a net header converts net to gross, and a
		// gross header converts gross to net.
		if( def.getBrutto() )
		{
			netGrossHandling = NetGrossHandling.NO_VAT;
		}
		else if( ds.getDocumentHeader().getDokNetto() )
		{
			netGrossHandling = NetGrossHandling.NET_TO_GROSS;
		}
		else
		{
			netGrossHandling = NetGrossHandling.GROSS_TO_NET;
		}

		footerUpdater.calcFooter( footerFromPos, ds.getOriginalDocumentPositions(), netGrossHandling, true, 2 );

		// The loop runs over the recalculated items, so each rate found in the positions is looked
		// up in the saved footer.
		for( final DocumentFooterItem itemFromPos : footerFromPos.getFooterItems().values() )
		{
			final DocumentFooterItem itemOrg = footerOrg.getItem(itemFromPos.getVat());
			if( ! equal( itemFromPos.getBruttoZak(), itemOrg.getBruttoZak(), maxDiff ) )
			{
				throw new DocumentCommitError( Messages.tr( "Przekroczona dopuszczalna różnica w stopce dokumentu." ) );
			}
		}

	}

	private boolean equal( final Double value1, final Double value2, final double epsilon)
	{
		// The difference is rounded to two places by Tools.round before the inclusive test. With a
		// limit of 0.01, a difference of exactly 0.01 passes.
		return Tools.round( Math.abs(value1 - value2), 2) <= epsilon;
	}

	public void setFooterUpdater( final IFooterUpdater footerUpdater )
	{
		this.footerUpdater = footerUpdater;
	}

	private IFooterUpdater footerUpdater;

}
