/*
 * Groups one `AtrybutNaglowek`, one `AtrybutAdresaci` and one `AtrybutWartosci` into a single
 * record. All three are created eagerly, so the getters do not return null unless a setter
 * replaced a part with null. `clear` delegates to each part's own `clear`, resetting the whole
 * tree in one call.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class AtrybutTowary extends BaseImportEntity {

	public AtrybutNaglowek atrybutNaglowek = new AtrybutNaglowek();

	public AtrybutAdresaci atrybutAdresaci = new AtrybutAdresaci();

	public AtrybutWartosci atrybutWartosci = new AtrybutWartosci();

	public AtrybutTowary() {
		// The parts are already empty, so this call is a no-op on a new object.
		clear();
	}

	@Override
	public void clear() {
		// Clears the part objects in place rather than replacing them. References obtained earlier
		// through the getters stay valid and see the reset.
		atrybutNaglowek.clear();
		atrybutAdresaci.clear();
		atrybutWartosci.clear();
	}

	public AtrybutNaglowek getAtrybutNaglowek() {
		return atrybutNaglowek;
	}

	public AtrybutAdresaci getAtrybutAdresaci() {
		return atrybutAdresaci;
	}

	public AtrybutWartosci getAtrybutWartosci() {
		return atrybutWartosci;
	}

	/**
	 * Replaces the held part. A later `clear` resets the new object, and a null here makes `clear`
	 * throw.
	 */
	public void setAtrybutNaglowek(AtrybutNaglowek atrybutNaglowek) {
		this.atrybutNaglowek = atrybutNaglowek;
	}

	public void setAtrybutAdresaci(AtrybutAdresaci atrybutAdresaci) {
		this.atrybutAdresaci = atrybutAdresaci;
	}

	public void setAtrybutWartosci(AtrybutWartosci atrybutWartosci) {
		this.atrybutWartosci = atrybutWartosci;
	}

}
