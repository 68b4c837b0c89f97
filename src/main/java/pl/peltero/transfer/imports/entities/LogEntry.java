package pl.peltero.transfer.imports.entities;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** One entry of an import log; type comes from the entry's type attribute. */
@Getter
@Setter
public class LogEntry extends BaseImportEntity {
	private String type;
	private String message;

	@Override
	public void clear() {
		type = null;
		message = null;
	}
}
