/*
 * Carries a single nullable String, archival_group_index, set and read through accessors and reset
 * to null by clear().
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class InvalidateProductHierarchy extends BaseImportEntity{
	private String archival_group_index;
	
	@Override
	public void clear() {
		archival_group_index = null;
	}

	public void setArchival_group_index(String archival_group_index) {
		this.archival_group_index = archival_group_index;
	}

	
	public String getArchival_group_index() {
		return archival_group_index;
	}
	

}
