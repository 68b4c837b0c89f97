/*
 * Wraps a list of `AtrybutGrupaTowarowa` entries. The list is public and also exposed through a
 * getter and setter.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class AtrybutAdresaci extends BaseImportEntity {

	public List<AtrybutGrupaTowarowa> grupa_towarowaList = new ArrayList<AtrybutGrupaTowarowa>();

	/**
	 * Calls `clear` on the freshly initialised, already empty list. It has no visible effect
	 * beyond what the field initializer set.
	 */
	public AtrybutAdresaci() {
		clear();
	}

	@Override
	public void clear() {
		grupa_towarowaList.clear();
	}

	public List<AtrybutGrupaTowarowa> getGrupa_towarowaList() {
		return grupa_towarowaList;
	}

	public void setGrupa_towarowaList(List<AtrybutGrupaTowarowa> grupa_towarowaList) {
		this.grupa_towarowaList = grupa_towarowaList;
	}

}
