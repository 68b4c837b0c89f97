/*
 * At commit start, looks up the corrected header through lookupByHeader. For each payment
 * reference on the correction that the corrected document lacks, it appends a payment there with
 * zero value and zero corrected value. Payments already present on the corrected document are left
 * untouched.
 */
package pl.peltero.business.document.commit.actions.correction;

import java.util.Collection;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DokPlatnosc;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;

/**
 * Create zero payments on the corrected (original) document for correction payments it doesn't have yet
 */
public final class CreateZeroPayments implements IOnStart {
	private String lookupByHeader;
	
	@Override
	public void onStart(final DocumentCommitContext ctx, final ICachedDataset cache) {
		final DocumentHeader header = cache.getDocumentHeader(); // korygujący
		
		final DocumentHeaderChooser documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
		final DocumentHeader sourceHeader = documentHeaderChooser.choose(header, lookupByHeader); // główny
		
		// payment fields
		for (final DokPlatnosc payment : header.getPlatnosci()) {
			// The corrected document's payments are searched again on every iteration, after any
			// zero payments appended earlier in the loop.
			final DokPlatnosc docPayment = getDocPaymentByPaymentId(sourceHeader.getPlatnosci(), payment.getPlatnoscRef());
			if (docPayment == null) {
				final DokPlatnosc zeroPayment = new DokPlatnosc(sourceHeader, payment.getPlatnoscRef());
				zeroPayment.setWartosc(0.0);
				zeroPayment.setPoprWartosc(0.0);
				sourceHeader.getPlatnosci().add(zeroPayment);
			}
		}
	}
	
	/**
	 * Linear scan that returns the first payment whose reference equals paymentId, or null when
	 * none matches.
	 */
	private DokPlatnosc getDocPaymentByPaymentId(final Collection<DokPlatnosc> docPayments, final Long paymentId) {
		DokPlatnosc result = null;
		for (final DokPlatnosc docPayment : docPayments) {
			// Comparing longValue() compares numbers rather than Long object identity. A null
			// reference on either side throws NullPointerException.
			if (docPayment.getPlatnoscRef().longValue() == paymentId.longValue()) {
				result = docPayment;
				break;
			}
		}
		return result;
	}

	public void setLookupByHeader(final String lookupByHeader) {
		this.lookupByHeader = lookupByHeader;
	}
}
