/*
 * Mutable import bean for a contact entry; Lombok generates its accessors, and clear resets it.
 */
package pl.peltero.transfer.imports.entities;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** One contact entry (phone, fax, e-mail ...) of a company. */
@Getter
@Setter
public class ContactInfo extends BaseImportEntity {
	private Integer type;
	private String value;
	private String description;
	private Boolean defaultcontact;

	/**
	 * Sets every field back to null, the state of a new instance.
	 */
	@Override
	public void clear() {
		type = null;
		value = null;
		description = null;
		defaultcontact = null;
	}
}
