/*
 * Import-side correction reason; its Boolean flags can be null, unlike the primitive booleans of
 * the commit entity.
 */
package pl.peltero.transfer.imports.entities.documentCorrectionReasons;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

@Getter
@Setter
public class DocumentCorrectionReason extends BaseImportEntity {
	private Long id;
	private String guid;
	private String displayname;
	private Boolean isactive;
	private Boolean isdefaultreason;
	private Boolean isdocumentcorrectionavailable;

	/**
	 * Nulls all six fields, including id, so nothing carries over when the object is refilled.
	 */
	@Override
	public void clear() {
		id = null;
		guid = null;
		displayname = null;
		isactive = null;
		isdefaultreason = null;
		isdocumentcorrectionavailable = null;
	}
}
