/*
 * Document-type modifier for invoice-to-receipt documents that changes only the header. It sets
 * the header's firm reference to one fixed firm, found by GUID through PscnFirmLookup. When the
 * central customer database setting is on, the header is left as imported. The firm id is looked
 * up once and cached for later headers, positions and footer pass through unchanged, and close
 * releases the lookup.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument.modifiers;

import java.util.List;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;
import pl.peltero.transfer.imports.writers.PSCN.dokument.IDocumentTypeSpecificModifier;
import pl.peltero.transfer.imports.writers.PSCN.firm.PscnFirmLookup;

/**
 * 
 * Modyfikator typu dokumentu - faktura do paragonu.
 * 
 *
 */
public final class FakturaDoParagonuModifier implements IDocumentTypeSpecificModifier {
	
	private PscnFirmLookup firmLookup;
	
	/**
	 * Cached firm id; null until the first header that needs it.
	 */
	private Long firmaRef;

	public FakturaDoParagonuModifier(final Import imp) throws Exception {
		this.firmLookup = new PscnFirmLookup(imp);
	}

	@Override
	public void modifyHeader(final Naglowek header) throws Exception {
				
		// The setup key is read again for every header, so the setting is checked on each
		// document.
		if (new NewSetupKey().get("Parametry programu", "Importy", "PSCN", "Centralna baza klientów").getBoolean()) {
			return;
		}
		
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
