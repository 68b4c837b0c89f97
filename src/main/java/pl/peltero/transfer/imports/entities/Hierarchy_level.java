package pl.peltero.transfer.imports.entities;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** One level of a product group path: group index and group name. */
@Getter
@Setter
public class Hierarchy_level extends BaseImportEntity {
	private String index;
	private String name;

	@Override
	public void clear() {
		index = null;
		name = null;
	}
}
