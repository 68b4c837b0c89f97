/*
 * Writes one fixed stock state change value, given at construction, into every position of each
 * document; the other modifier steps do nothing.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.util.Iterator;
import java.util.List;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

/**
 * Modyfikator zmian stanu magazynowego - umieszcza w pozycjach dokumentu zadaną zmianę stanu
 * magazynu.
 */
public final class StateChangeModifier implements IDocumentModifier {

	private int stateChange = 0;

	public StateChangeModifier(Import imp, int stateChange) {
		this.stateChange = stateChange;
	}

	public void modifyHeader(Dokument dokument) {
	}

	public void modifyPositions(Dokument dokument) {
		List<Pozycja> positions = dokument.getPozycje();
		for (Iterator<Pozycja> it = positions.iterator(); it.hasNext();) {
			Pozycja p = it.next();
			// The value replaces whatever the position already held, including one copied earlier
			// from another document; an empty position list leaves the document unchanged.
			p.setZmianastanu(new Integer(this.stateChange));
		}
	}

	public void modifyFooter(Dokument dokument) {
	}

	public void close() {
	}

	public void modifyDocumentInfo(Dokument dokument) {
	}
}
