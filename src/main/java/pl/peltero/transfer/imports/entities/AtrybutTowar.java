/*
 * Holds an article index, a group index and an integer status. All three start as null and are
 * nulled again by `clear`.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class AtrybutTowar extends BaseImportEntity {

	private String sartindex;
	private String sgrindex;
	private Integer nstatus;

	@Override
	public void clear() {
		// Nulls every field so the same instance can be filled again for the next record without
		// carrying over stale values.
		sartindex = null;
		sgrindex = null;
		nstatus = null;
	}

	public String getSartindex() {
		return sartindex;
	}

	public String getSgrindex() {
		return sgrindex;
	}

	public Integer getNstatus() {
		return nstatus;
	}

	public void setSartindex(String sartindex) {
		this.sartindex = sartindex;
	}

	public void setSgrindex(String sgrindex) {
		this.sgrindex = sgrindex;
	}

	public void setNstatus(Integer nstatus) {
		this.nstatus = nstatus;
	}

}
