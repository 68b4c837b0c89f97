/*
 * Flat holder of eleven nullable fields: a Long reference, several integer codes, two strings and
 * four Boolean flags. Nothing here assigns defaults, so any field not set reads as null. This
 * includes the flags, which are never implicitly false. Instances are nested inside
 * `AtrybutTowary` and reset through its `clear`.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class AtrybutNaglowek extends BaseImportEntity {

	private Long latrybutref;
	private Integer nstatus;
	private String sindex;
	private String snazwa;
	private Integer ntyp;
	private Integer npriorytet;
	private Integer ntypadresata;
	/**
	 * Boxed `Boolean` is used, so callers that unbox these flags must handle null first or risk a
	 * `NullPointerException`.
	 */
	private Boolean bunique;
	private Boolean binheritable;
	private Boolean blocal;
	private Boolean editable;

	@Override
	public void clear() {
		// Resets all eleven fields, flags included, to null. The object then looks the same as a
		// newly constructed one.
		latrybutref = null;
		nstatus = null;
		sindex = null;
		snazwa = null;
		ntyp = null;
		npriorytet = null;
		ntypadresata = null;
		bunique = null;
		binheritable = null;
		blocal = null;
		editable = null;
	}

	public Long getLatrybutref() {
		return latrybutref;
	}

	public Integer getNstatus() {
		return nstatus;
	}

	public String getSindex() {
		return sindex;
	}

	public String getSnazwa() {
		return snazwa;
	}

	public Integer getNtyp() {
		return ntyp;
	}

	public Integer getNpriorytet() {
		return npriorytet;
	}

	public Integer getNtypadresata() {
		return ntypadresata;
	}

	public Boolean getBunique() {
		return bunique;
	}

	public Boolean getBinheritable() {
		return binheritable;
	}

	public Boolean getBlocal() {
		return blocal;
	}

	public Boolean getEditable() {
		return editable;
	}

	public void setLatrybutref(Long latrybutref) {
		this.latrybutref = latrybutref;
	}

	public void setNstatus(Integer nstatus) {
		this.nstatus = nstatus;
	}

	public void setSindex(String sindex) {
		this.sindex = sindex;
	}

	public void setSnazwa(String snazwa) {
		this.snazwa = snazwa;
	}

	public void setNtyp(Integer ntyp) {
		this.ntyp = ntyp;
	}

	public void setNpriorytet(Integer npriorytet) {
		this.npriorytet = npriorytet;
	}

	public void setNtypadresata(Integer ntypadresata) {
		this.ntypadresata = ntypadresata;
	}

	public void setBunique(Boolean bunique) {
		this.bunique = bunique;
	}

	public void setBinheritable(Boolean binheritable) {
		this.binheritable = binheritable;
	}

	public void setBlocal(Boolean blocal) {
		this.blocal = blocal;
	}

	public void setEditable(Boolean editable) {
		this.editable = editable;
	}

}
