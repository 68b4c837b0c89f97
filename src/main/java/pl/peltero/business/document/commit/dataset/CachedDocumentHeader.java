/*
 * Lazily loads one document header by its reference and keeps it for later calls. On the first get
 * it asks the provider for a filled header and marks it persistent. It then fills each linked
 * magaz, finans and source header that is present and marks it persistent too. Later calls return
 * the same object without touching the provider.
 */
package pl.peltero.business.document.commit.dataset;

import pl.peltero.business.document.commit.dao.IDocumentHeaderProvider;
import pl.peltero.business.document.commit.entities.DocumentHeader;

final class CachedDocumentHeader {
	private final long documentRef;
	private final IDocumentHeaderProvider documentHeaderProvider;
	private DocumentHeader documentHeader = null;
	
	public CachedDocumentHeader(long documentRef, IDocumentHeaderProvider documentHeaderProvider) {
		this.documentRef = documentRef;
		this.documentHeaderProvider = documentHeaderProvider;
	}

	public DocumentHeader get() {
		if (documentHeader == null) {
			documentHeader = documentHeaderProvider.getFilledDocumentHeader(new Long(documentRef));
			// With DocumentHeaderCache as provider, this moves the header from its transient map
			// to its persistent map under the same ref.
			documentHeaderProvider.setPersistent(documentHeader);
			if (documentHeader.getMagazHeader() != null) {
				documentHeaderProvider.fillDocumentHeader(documentHeader.getMagazHeader());
				documentHeaderProvider.setPersistent(documentHeader.getMagazHeader());
			}
			if (documentHeader.getFinansHeader() != null) {
				documentHeaderProvider.fillDocumentHeader(documentHeader.getFinansHeader());
				documentHeaderProvider.setPersistent(documentHeader.getFinansHeader());
			}
			if (documentHeader.getSourceHeader() != null) {
				documentHeaderProvider.fillDocumentHeader(documentHeader.getSourceHeader());
				documentHeaderProvider.setPersistent(documentHeader.getSourceHeader());
			}
		}
		return documentHeader;
	}
}
