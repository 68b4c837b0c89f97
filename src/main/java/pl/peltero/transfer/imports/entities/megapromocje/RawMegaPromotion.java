/*
 * Holds one raw promotion record as imported: creation, modification and deletion times, a
 * hierarchy string, and the raw content and label content as text.
 */
package pl.peltero.transfer.imports.entities.megapromocje;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

@Getter
@Setter
public class RawMegaPromotion extends BaseImportEntity {
	private Date creationtime;
	private Date modificationtime;
	private Date deletiontime;
	private String hierarchy;
	private String rawcontent;
	private String labelrawcontent;

	/**
	 * Resets every field to null, leaving no value from the previous record.
	 */
	@Override
	public void clear() {
		creationtime = null;
		modificationtime = null;
		deletiontime = null;
		hierarchy = null;
		rawcontent = null;
		labelrawcontent = null;
	}
}
