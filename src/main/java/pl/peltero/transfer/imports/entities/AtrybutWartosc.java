/*
 * Holds one value record: a Long reference, a string value, an index, a status and an integer
 * `bypredefiniowany`. It also carries a list of `AtrybutTowar2` groups, each of which holds its
 * own `AtrybutTowar` list. This forms two levels of nesting below the value.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class AtrybutWartosc extends BaseImportEntity {

	private Long latrybutwartoscref;
	private String wartosc;
	private String sindex;
	private Integer nstatus;
	private Integer bypredefiniowany;

	/**
	 * Public as well as exposed by getter and setter, so the list can be changed directly without
	 * going through this class.
	 */
	public List<AtrybutTowar2> towaryList = new ArrayList<AtrybutTowar2>();

	public AtrybutWartosc() {
		clear();
	}

	@Override
	public void clear() {
		// Nulls the five scalar fields and empties the list. It does not call `clear` on the
		// nested `AtrybutTowar2` objects; they are only dropped from this list.
		latrybutwartoscref = null;
		wartosc = null;
		sindex = null;
		nstatus = null;
		bypredefiniowany = null;

		towaryList.clear();
	}

	public Long getLatrybutwartoscref() {
		return latrybutwartoscref;
	}

	public String getWartosc() {
		return wartosc;
	}

	public String getSindex() {
		return sindex;
	}

	public Integer getNstatus() {
		return nstatus;
	}

	public Integer getBypredefiniowany() {
		return bypredefiniowany;
	}

	public List<AtrybutTowar2> getTowaryList() {
		return towaryList;
	}

	public void setLatrybutwartoscref(Long latrybutwartoscref) {
		this.latrybutwartoscref = latrybutwartoscref;
	}

	public void setWartosc(String wartosc) {
		this.wartosc = wartosc;
	}

	public void setSindex(String sindex) {
		this.sindex = sindex;
	}

	public void setNstatus(Integer nstatus) {
		this.nstatus = nstatus;
	}

	public void setBypredefiniowany(Integer bypredefiniowany) {
		this.bypredefiniowany = bypredefiniowany;
	}

	/**
	 * Stores the reference as given. A later `clear` empties the caller's list too.
	 */
	public void setTowaryList(List<AtrybutTowar2> towaryList) {
		this.towaryList = towaryList;
	}

}
