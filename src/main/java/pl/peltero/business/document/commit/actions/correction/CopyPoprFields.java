/*
 * Writes a correction document's values back onto the document it corrects. In onStart, the
 * corrected header is picked through lookupByHeader. It receives the correction's number, dates,
 * recipient and payment reference, and payments are merged by payment reference. In onPosition,
 * for original positions only, the matching position on the corrected document is picked through
 * lookupByPos. It receives the corrected VAT, prices, total quantity and discount in its popr
 * fields. Final corrected purchase prices are then set on both that position and the correction
 * position itself.
 */
package pl.peltero.business.document.commit.actions.correction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DokPlatnosc;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;

/**
 * Propagate correction fields to original document (headers and positions)
 */
public final class CopyPoprFields implements IOnStart, IOnPosition {
	/**
	 * Relation names used by DocumentHeaderChooser and AbstractPositionChooser. They are assigned
	 * through the setters below.
	 */
	private String lookupByHeader;
	private String lookupByPos;
	
	@Override
	public void onStart(final DocumentCommitContext ctx, final ICachedDataset cache) {
		final DocumentHeader header = cache.getDocumentHeader(); // korygujący
		
		final DocumentHeaderChooser documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
		final DocumentHeader sourceHeader = documentHeaderChooser.choose(header, lookupByHeader); // główny
		
		// header fields
		sourceHeader.setPoprPlatnoscRef(header.getPlatnoscRef());
		sourceHeader.setCorrectionDocumentDate(header.getInputDocumentDate());
		sourceHeader.setCorrectionReferenceDate(header.getInputReferenceDate());
		sourceHeader.setCorrectionNumber(header.getInputNumber());
		sourceHeader.setCorrectionReferenceNumber(header.getInputReferenceNumber());
		sourceHeader.setCorrectionRecipientId(header.getRecipientId());
		
		// payment fields
		final Map<Long, DokPlatnosc> sourcePayments = sourceHeader.getPlatnosci().stream().collect(Collectors.toMap(DokPlatnosc::getPlatnoscRef, Function.identity()));
		// Payment references missing from the corrected document are gathered here and appended
		// only after the loop.
		final Collection<DokPlatnosc> newPayments = new ArrayList<>();
		for (final DokPlatnosc payment : header.getPlatnosci()) {
			final DokPlatnosc sourcePayment = sourcePayments.get(payment.getPlatnoscRef());
			// A reference absent from the corrected document gets a new payment there. That
			// payment has zero value and carries the correction amount as its corrected value.
			if (sourcePayment == null) {
				final DokPlatnosc newPayment = new DokPlatnosc(sourceHeader, payment.getPlatnoscRef());
				newPayment.setWartosc(0.0);
				newPayment.setPoprWartosc(payment.getWartosc());
				newPayments.add(newPayment);
			}
			else {
				// Existing payments accumulate the correction amount. For example, a corrected
				// value of 10.0 with a correction payment of -3.0 becomes 7.0.
				sourcePayment.setPoprWartosc(sourcePayment.getPoprWartosc() + payment.getWartosc());
			}
		}
		sourceHeader.getPlatnosci().addAll(newPayments);
		
		// link the two headers
		header.setCorrectedDocumentHeader(sourceHeader);
	}

	@Override
	public void onPosition(final DocumentCommitContext context, final ICachedDataset cache, final AbstractPosition position, final boolean originalPosition) {
		// only original positions are propagated
		if (! originalPosition)
			return;
		
		// A new chooser is built on every call, each reading the shared position cache.
		final AbstractPositionChooser abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
		final AbstractPosition sourcePosition = abstractPositionChooser.choose(position, lookupByPos); // poz. na dok. bazowym
		
		sourcePosition.setPoprVat(position.getVat());
		sourcePosition.setPoprCenaZak(position.getCenaZak());
		sourcePosition.setPoprCenaZakBrutto(position.getCenaZakBrutto());
		sourcePosition.setPoprCenaDet(position.getCenaDet());
		
		// The corrected quantity is the quantity plus the position's own popr quantity. For
		// example, 5 + (-2) stores 3.
		sourcePosition.setPoprIlosc(position.getIlosc() + position.getPoprIlosc());
		
		sourcePosition.setCorrectedDiscount(position.getWartRabat());

		// final correction fields
		sourcePosition.setFinalPoprCenaZak(position.getCenaZak());
		sourcePosition.setFinalPoprCenaZakBrutto(position.getCenaZakBrutto());
		position.setFinalPoprCenaZak(position.getCenaZak());
		position.setFinalPoprCenaZakBrutto(position.getCenaZakBrutto());
	}

	public void setLookupByHeader(final String lookupByHeader) {
		this.lookupByHeader = lookupByHeader;
	}

	public void setLookupByPos(final String lookupByPos) {
		this.lookupByPos = lookupByPos;
	}
}
