/*
 * Mutable import bean for a financial transaction type; Lombok generates its accessors.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;

/** A financial transaction type; definition is Base64 text. */
@Getter
@Setter
public class FinancialTransactionType extends BaseImportEntity {
	private String guid;
	private String name;
	private Date modificationtime;
	private Boolean active;
	private String definition;

	/**
	 * Sets all five fields to null, which matches a freshly constructed object.
	 */
	@Override
	public void clear() {
		guid = null;
		name = null;
		modificationtime = null;
		active = null;
		definition = null;
	}
}
