package pl.peltero.business.document.commit.actions.stock;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.tools.convert.DateTime;

/**
 * Uaktualnia datę ostatniej dostawy na podstawie daty zatwierdzania dokumentu.
 * <p>
 * Metoda ta ustawia także ostatnią pozycję dostawy, a na życzenie oznacza
 * towar do natychmiastowego wysłania do POSów.
 */
public final class UpdateLastSupply implements IOnPosition {
	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position,
			boolean originalPosition) {
		Product product = cache.getProduct(position.getTowarRef());
		// This runs before the supply check, so the POS mark is set even when delivery marking is
		// off.
		if (markProductToSendToPos)
			product.setSendToPosImmediately(true);
		if (!markDocumentAsSupplyDelivery)
			return;

		// Set for every position regardless of its quantity sign, so the last position processed
		// wins.
		product.setDataOstDost(DateTime.getTDateTime(context.getCommitDate()));
		// Without a ref the previous last delivery item is kept, while the date still moves.
		if (position.getRef() != null)
			product.setLastDeliveryItemId(position.getRef());
	}

	/**
	 * Must not be null, because the flag is unboxed in onPosition.
	 */
	public void setMarkProductToSendToPos(Boolean markProductToSendToPos) {
		this.markProductToSendToPos = markProductToSendToPos;
	}

	/**
	 * Must not be null, because the flag is unboxed in onPosition.
	 */
	public void setMarkDocumentAsSupplyDelivery(Boolean markDocumentAsSupplyDelivery) {
		this.markDocumentAsSupplyDelivery = markDocumentAsSupplyDelivery;
	}

	/**
	 * Czy wygenerować natychmiastowy rozkaz aktualizacji towaru w POSach?
	 */
	private Boolean markProductToSendToPos = false;

	/**
	 * Czy oznaczyć dokument jako zrealizowaną dostawę w celu aktualizacji
	 * warunków handlowych towaru?
	 */
	private Boolean markDocumentAsSupplyDelivery = true;
}
