/*
 * When a program setting allows it, replaces the header's reference number with the original
 * reference number of the foreign document; the other modifier steps do nothing.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

public class ReferenceNumberModifier implements IDocumentModifier {

	/**
	 * The setting is read once when the modifier is built, so a change takes effect only for later
	 * instances.
	 */
	private boolean enabled = new NewSetupKey()
			.get("Parametry programu", "Importy", "XNPS", "Dokumenty",
					"Import oryginalnego numeru dokumentu obcego").getBoolean();

	public ReferenceNumberModifier() throws SQLException {
	}

	@Override
	public void modifyHeader(Dokument dokument) {
		if (!enabled)
			return;
		Naglowek documentHeader = dokument.getNaglowek();
		// A null or empty original number leaves the existing reference number unchanged.
		if (StringTools.isNullOrEmpty(documentHeader.getOriginalrefernumber()))
			return;
		documentHeader.setNumerrefer(documentHeader.getOriginalrefernumber());
	}

	@Override
	public void modifyDocumentInfo(Dokument dokument) {
	}

	@Override
	public void modifyPositions(Dokument dokument) {
	}

	@Override
	public void modifyFooter(Dokument dokument) {
	}

	@Override
	public void close() {
	}
}
