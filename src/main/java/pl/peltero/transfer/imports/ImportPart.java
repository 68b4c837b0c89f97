/*
 * Plain holder for one Firma row as filled by ImportPartLookup: reference, GUID, short name,
 * company number, company type and the parent-unit flag. It has no logic, and each field stays
 * null or false until it is set.
 */
package pl.peltero.transfer.imports;

import pl.peltero.business.firma.TypFirmy;

public class ImportPart {

	private Long firmaRef;
	private String guid;
	/**
	 * ImportPartLookup fills this from a column that depends on the configured hierarchy level.
	 */
	private boolean jednostkaMacierzysta;
	private String krNazwa;
	private Long nrFirmy;
	private TypFirmy typFirmy;

	public Long getFirmaRef() {
		return firmaRef;
	}

	public String getGuid() {
		return guid;
	}

	public String getKrNazwa() {
		return krNazwa;
	}

	public Long getNrFirmy() {
		return nrFirmy;
	}

	public TypFirmy getTypFirmy() {
		return typFirmy;
	}
	
	public boolean isJednostkaMacierzysta() {
		return jednostkaMacierzysta;
	}

	public void setFirmaRef(Long firmyRef) {
		this.firmaRef = firmyRef;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setJednostkaMacierzysta(boolean jednostkaMacierzysta) {
		this.jednostkaMacierzysta = jednostkaMacierzysta;
	}

	public void setKrNazwa(String krNazwa) {
		this.krNazwa = krNazwa;
	}

	public void setNrFirmy(Long nrFirmy) {
		this.nrFirmy = nrFirmy;
	}

	public void setTypFirmy(TypFirmy typFirmy) {
		this.typFirmy = typFirmy;
	}

}
