/*
 * Blocks the commit when the financial header linked to the document is an aggregate-return
 * invoice, but only if the external return config switches this block on. onCheck first reads that
 * config flag. It then asks a DocumentHeaderChooser, built over the header cache, to pick a header
 * related to the current one according to lookupBy. If the chosen header's type maps to
 * Invoice_AggregateReturn, it throws a DocumentCommitError naming that header's number.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.ChooserRestriction;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.i18n.Messages;

public final class CheckAggregateReturnInvoiceReference implements IOnCheck
{

	public void onCheck(DocumentCommitContext context, ICachedDataset cache, CheckInfo checkInfo) throws SQLException
	{
		// With the block disabled in config, the check returns before any header lookup is made.
		if (context.getConfig().getExternalReturnConfig().isCorrectionWithAggregateReturnInvoiceReferenceBlocked() == false)
		{
			return;
		}
		// lookupBy is passed unchanged to the chooser and stays null until its setter is called.
		DocumentHeader financialHeader = new DocumentHeaderChooser( cache.getDocumentHeaderCache() ).choose( cache.getDocumentHeader(), lookupBy, ChooserRestriction.NONE);
		// When the chooser finds no related header there is nothing to compare, so the commit
		// passes.
		if (financialHeader == null)
		{
			return;
		}
		if (DocumentTypes.get( financialHeader.getType() ) == DocumentTypes.Invoice_AggregateReturn)
		{
			throw new DocumentCommitError( Messages.tr( "Nie można utworzyć PK do WZ powiązanego z fakturą - korektą zbiorczą ({0})", financialHeader.getNumer() ) );
		}
	}

	public void setLookupBy( final String lookupBy )
	{
		this.lookupBy = lookupBy;
	}

	private String lookupBy;

}
