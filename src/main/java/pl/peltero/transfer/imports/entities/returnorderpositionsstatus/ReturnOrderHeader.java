/*
 * Carries the number of a return order header as a string; clear sets it back to null.
 */
package pl.peltero.transfer.imports.entities.returnorderpositionsstatus;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

@Getter
@Setter
public class ReturnOrderHeader extends BaseImportEntity {
	private String number;

	@Override
	public void clear() {
		number = null;
	}
}
