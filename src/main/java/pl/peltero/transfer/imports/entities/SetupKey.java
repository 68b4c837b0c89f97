/*
 * Import bean for a setup key, which can hold a tree of subkeys.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** A setup key sent from HQ, with its subkeys. */
@Getter
@Setter
public class SetupKey extends BaseImportEntity {
	private String name;
	private String val;
	private Integer type;
	private Boolean deleted;
	/**
	 * Final, so it has a getter but no setter, and callers add subkeys to it.
	 */
	private final List<SetupKey> children = new ArrayList<>();

	@Override
	public void clear() {
		name = null;
		val = null;
		type = null;
		deleted = null;
		// This empties only this key's list; it does not clear the children themselves.
		children.clear();
	}
}
