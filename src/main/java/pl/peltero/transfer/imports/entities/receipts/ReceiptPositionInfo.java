package pl.peltero.transfer.imports.entities.receipts;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** One information value (type guid, value) of a receipt position. */
@Getter
@Setter
public class ReceiptPositionInfo extends BaseImportEntity {
	private String guid;
	private String value;

	@Override
	public void clear() {
		guid = null;
		value = null;
	}
}
