/*
 * Holds an article index, a group index and a numeric reference for one item, all nullable and set
 * without checks. getRefVal unboxes ref and throws NullPointerException while ref is null, and the
 * setRef(long) overload boxes its argument.
 */
package pl.peltero.transfer.imports.entities.docentities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Towar extends BaseImportEntity {

	private String artindex;
	private String grindex;
	private Long ref;

	@Override
	public void clear() {
		artindex = null;
		grindex = null;
		ref = null;
	}

	public String getArtindex() {
		return artindex;
	}
	public String getGrindex() {
		return grindex;
	}
	public Long getRef() {
		return ref;
	}
	public long getRefVal() {return ref.longValue(); }

	public void setArtindex(String artindex) {
		this.artindex = artindex;
	}
	public void setGrindex(String grindex) {
		this.grindex = grindex;
	}
	public void setRef(Long ref) {
		this.ref = ref;
	}
	public void setRef(long ref) {
		this.ref = new Long(ref);
	}

}
