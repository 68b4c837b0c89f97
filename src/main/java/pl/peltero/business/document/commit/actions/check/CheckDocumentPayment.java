/*
 * After posting, verifies that the header's payment data matches the payment handling type in its
 * document type definition. Three shapes are accepted. A Zero type needs no payment reference and
 * an empty payment list. A One type needs a payment reference and an empty list. A Many type needs
 * no reference and at least one list entry. Any other combination fails the commit, naming the
 * type and subtype; for example, a One type whose list also has entries is rejected.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.business.document.def.PaymentHandlingType;
import pl.peltero.i18n.Messages;

/**
 * Action types:
 * onPosted.
 */
public final class CheckDocumentPayment implements IOnPosted
{

	public void onPosted( final DocumentCommitContext ctx, final ICachedDataset ds )
	{
		DocumentHeader documentHeader = ds.getDocumentHeader();
		DocumentType docType = documentHeader.getType();
		DocumentTypeDefinition def = DocumentTypeDefinitions.getInstance().get( docType );

		// The single payment reference and the payment list are never both filled in any accepted
		// shape.
		int paymentTypeCount = documentHeader.getPlatnosci().size();
		//brak platnosci
		boolean noPayments = def.getPaymentHandlingType() == PaymentHandlingType.Zero
					&& documentHeader.getPlatnoscRef() == null && paymentTypeCount == 0;
		//jedna forma platnosci
		boolean singlePayment = def.getPaymentHandlingType() == PaymentHandlingType.One
					&& documentHeader.getPlatnoscRef() != null && paymentTypeCount == 0;
		//wiele form platnosci
		boolean manyPayments = def.getPaymentHandlingType() == PaymentHandlingType.Many
				   && documentHeader.getPlatnoscRef() == null && paymentTypeCount > 0;

		// At most one flag can be true, because each requires a different handling type. None true
		// means the header disagrees with its definition.
		if( ! ( noPayments || singlePayment || manyPayments ) )
		{
			throw new DocumentCommitError( Messages.tr( "Nieprawidłowa definicja płatności dla dokumentu Typ:{0} Podtyp:{1}", docType.getType(), docType.getSubType() ) );
		}

	}
}
