/*
 * Import bean holding one dictionary value and its type.
 */
package pl.peltero.transfer.imports.entities.dictionaries;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

@Getter
@Setter
public class DictionaryValue extends BaseImportEntity {
	private String valuetype;
	private String value;

	/**
	 * Resets both fields to null.
	 */
	@Override
	public void clear() {
		valuetype = null;
		value = null;
	}
}
