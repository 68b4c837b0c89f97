/*
 * Gathers a receipt's header, position list and payment list in final fields created with the
 * object, so callers fill them in place rather than replacing them.
 */
package pl.peltero.transfer.imports.entities.receipts;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** A receipt: header, positions and payments, all filled in place. */
@Getter
public class Paragon extends BaseImportEntity {
	private final Naglowek naglowek = new Naglowek();
	private final List<Pozycja> pozycje = new ArrayList<>();
	private final List<Platnosc> platnosci = new ArrayList<>();

	/**
	 * Empties both lists and clears the header, keeping the same three objects attached.
	 */
	@Override
	public void clear() {
		naglowek.clear();
		pozycje.clear();
		platnosci.clear();
	}
}
