/*
 * Holds one payment: its guid, amount, its own reference and the reference of the document it
 * attaches to. The amount and the references have primitive conveniences that box on set and unbox
 * on get, and clear() nulls all four fields.
 */
package pl.peltero.transfer.imports.entities.docentities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Platnosc extends BaseImportEntity{
	private String guid;
	private Double wartosc;  /* wartosc platnosci */
	private Long ref;        /* id platnosci */
	private Long dokref;     /* ref do dokumentu, do ktorego bedzie podpieta platnosc */

	@Override
	public void clear() {
		guid = null;
		wartosc = null;
		ref = null;
		dokref = null;
	}

	public String getGuid() {
		return guid;
	}
	public Double getWartosc() {
		return wartosc;
	}
	/**
	 * Unboxes wartosc and throws NullPointerException while it is null.
	 */
	public double getWartoscVal() {
		return wartosc.doubleValue();
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setWartosc(Double wartosc) {
		this.wartosc = wartosc;
	}
	/**
	 * Has the same effect as setWartosc; both write wartosc.
	 */
	public void setValue(Double wartosc) {this.wartosc = wartosc; }

	public Long getRef() {
		return ref;
	}
	public void setRef(Long ref) {
		this.ref = ref;
	}
	public void setRef(long ref) { this.ref = new Long(ref); }

	public Long getDokref() {
		return dokref;
	}
	public long getDokrefVal() {
		return dokref.longValue();
	}
	public void setDokref(Long dokref) { this.dokref = dokref; }
	public void setDokref(long dokref) { this.dokref = new Long(dokref); }
}
