/*
 * Wraps the list of `AtrybutWartosc` values that belong to one `AtrybutTowary` record. `clear`
 * empties it in place.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class AtrybutWartosci extends BaseImportEntity {

	public List<AtrybutWartosc> wartosci_atrybutuList = new ArrayList<AtrybutWartosc>();

	/**
	 * Calls `clear` on an already empty list, so nothing changes at construction.
	 */
	public AtrybutWartosci() {
		clear();
	}

	@Override
	public void clear() {
		wartosci_atrybutuList.clear();
	}

	public List<AtrybutWartosc> getWartosci_atrybutuList() {
		return wartosci_atrybutuList;
	}

	public void setWartosci_atrybutuList(List<AtrybutWartosc> wartosci_atrybutuList) {
		this.wartosci_atrybutuList = wartosci_atrybutuList;
	}

}
