/*
 * Import bean for a bank with Lombok accessors.
 */
package pl.peltero.transfer.imports.entities.currency;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

@Getter
@Setter
public class Bank extends BaseImportEntity {
	private String name;
	private String accountingnumber;
	private String guid;

	/**
	 * Resets all three fields to null, the state of a new instance.
	 */
	@Override
	public void clear() {
		name = null;
		accountingnumber = null;
		guid = null;
	}
}
