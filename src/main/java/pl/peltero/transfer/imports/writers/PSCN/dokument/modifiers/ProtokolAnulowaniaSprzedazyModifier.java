/*
 * Document-type modifier for sales cancellation protocols that gives every header the same firm.
 * The firm is found once by GUID through PscnFirmLookup and cached in firmaRef for later
 * documents. No setup key is consulted, so the firm is replaced on every header. Positions and
 * footer are left untouched, and close releases the lookup.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument.modifiers;

import java.util.List;

import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;
import pl.peltero.transfer.imports.writers.PSCN.dokument.IDocumentTypeSpecificModifier;
import pl.peltero.transfer.imports.writers.PSCN.firm.PscnFirmLookup;

/**
 * 
 * Modyfikator typu dokumentu - protokol anulowania sprzedazy.
 * 
 *
 */
public final class ProtokolAnulowaniaSprzedazyModifier implements IDocumentTypeSpecificModifier {
	
	private PscnFirmLookup firmLookup;
	
	private Long firmaRef;
	
	public ProtokolAnulowaniaSprzedazyModifier(final Import imp) throws Exception {
		this.firmLookup = new PscnFirmLookup(imp);
	}

	@Override
	public void modifyHeader(final Naglowek header) throws Exception {
		
		// The lookup runs only for the first header; if it throws, firmaRef stays null and the
		// next header tries again.
		if (this.firmaRef == null) {
			this.firmaRef = this.firmLookup.lookupByGuid("{BB793437-7B1F-4171-B4A7-9BBE8E2D7586}").getId();
		}
		
		header.setFirmaref(this.firmaRef);
	}

	@Override
	public void modifyPositions(final List<Pozycja> positions) {
	}

	@Override
	public void modifyFooter(final List<VATPodsum> footerItems) {
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(this.firmLookup);
	}

}
