/*
 * Holds a list of Hierarchy_level entries, starting empty.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Hierarchy_definition extends BaseImportEntity {
	
	private List<Hierarchy_level> hierarchy_levels = new ArrayList<Hierarchy_level>();

	/**
	 * Empties the held list in place, so a list given to the setter is emptied too and must be
	 * non-null.
	 */
	public void clear() {
		hierarchy_levels.clear();
	}

	
	public List<Hierarchy_level> getHierarchy_levels() {
		return hierarchy_levels;
	}

	
	public void setHierarchy_levels(List<Hierarchy_level> hierarchy_levels) {
		this.hierarchy_levels = hierarchy_levels;
	}
}
