/*
 * Pairs a group index string with an integer status. `clear` nulls both fields so the object can
 * be refilled.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class AtrybutGrupaTowarowa extends BaseImportEntity {

	private String sgrindex;
	private Integer nstatus;

	@Override
	public void clear() {
		sgrindex = null;
		nstatus = null;
	}

	public String getSgrindex() {
		return sgrindex;
	}

	public Integer getNstatus() {
		return nstatus;
	}

	public void setSgrindex(String sgrindex) {
		this.sgrindex = sgrindex;
	}

	public void setNstatus(Integer nstatus) {
		this.nstatus = nstatus;
	}

}
