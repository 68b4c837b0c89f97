package pl.peltero.transfer.imports.entities.dokument;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** One information value (type guid, value) of a document position. */
@Getter
@Setter
public class DocumentPositionInfo extends BaseImportEntity {
	private String guid;
	private String value;

	@Override
	public void clear() {
		guid = null;
		value = null;
	}
}
