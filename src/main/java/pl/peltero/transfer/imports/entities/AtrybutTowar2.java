/*
 * Wraps a list of `AtrybutTowar` entries. It forms the middle level between `AtrybutWartosc` and
 * the individual `AtrybutTowar` records.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class AtrybutTowar2 extends BaseImportEntity {

	public List<AtrybutTowar> towaryList = new ArrayList<AtrybutTowar>();

	/**
	 * Calls `clear` on an already empty list, so construction has no further effect.
	 */
	public AtrybutTowar2() {
		clear();
	}

	@Override
	public void clear() {
		towaryList.clear();
	}

	public List<AtrybutTowar> getTowaryList() {
		return towaryList;
	}

	public void setTowaryList(List<AtrybutTowar> towaryList) {
		this.towaryList = towaryList;
	}

}
