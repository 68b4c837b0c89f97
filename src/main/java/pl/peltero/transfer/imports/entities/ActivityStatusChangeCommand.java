/*
 * Holds one imported command: a new activity status plus two lists of integer codes, product types
 * and activity statuses, that the command excludes. Both lists start empty, and `clear` resets the
 * object for reuse.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ActivityStatusChangeCommand extends BaseImportEntity {

	private Integer newactivitystatus;
	private List<Integer> excludedproducttypes = new ArrayList<Integer>();
	private List<Integer> excludedactivitystatuses = new ArrayList<Integer>();
	
	@Override
	public void clear() {
		// The lists are emptied in place rather than replaced. A list handed in through a setter
		// is therefore emptied as well.
		newactivitystatus = null;
		excludedproducttypes.clear();
		excludedactivitystatuses.clear();
	}

	public void setNewactivitystatus(Integer newactivitystatus) {
		this.newactivitystatus = newactivitystatus;
	}

	/**
	 * Stores the given reference without copying, so later changes by either side, including
	 * `clear`, are seen by both. Passing null makes a later `clear` throw.
	 */
	public void setExcludedproducttypes(List<Integer> excludedproducttypes) {
		this.excludedproducttypes = excludedproducttypes;
	}

	public void setExcludedactivitystatuses(List<Integer> excludedactivitystatuses) {
		this.excludedactivitystatuses = excludedactivitystatuses;
	}

	public Integer getNewactivitystatus() {
		return newactivitystatus;
	}
	
	public List<Integer> getExcludedproducttypes() {
		return excludedproducttypes;
	}
	
	public List<Integer> getExcludedactivitystatuses() {
		return excludedactivitystatuses;
	}

}
