/*
 * Records one deleted company attribute as a global_id and a type string, both null after
 * construction or clear().
 */
package pl.peltero.transfer.imports.entities.companyAttributes;

import pl.peltero.transfer.imports.BaseImportEntity;

public class DeletedCompanyAttribute extends BaseImportEntity {
	String global_id;
	/**
	 * type is a String here, unlike the Integer type in CompanyAttributeType.
	 */
	String type;

	public DeletedCompanyAttribute() {
		clear();
	}

	@Override
	public void clear() {
		global_id = null;
		type = null;
	}

	public String getGlobal_id() {
		return global_id;
	}

	public void setGlobal_id(String global_id) {
		this.global_id = global_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
