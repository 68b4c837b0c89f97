/*
 * Import bean for a dictionary and its values, with Lombok accessors.
 */
package pl.peltero.transfer.imports.entities.dictionaries;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** A dictionary (known by its guid) with its values. */
@Getter
@Setter
public class Dictionary extends BaseImportEntity {
	private String guid;
	/**
	 * Final, so it gets a getter only; values are added to this list.
	 */
	private final List<DictionaryValue> dictionaryvalues = new ArrayList<>();

	@Override
	public void clear() {
		guid = null;
		// Empties the list and drops its values.
		dictionaryvalues.clear();
	}
}
