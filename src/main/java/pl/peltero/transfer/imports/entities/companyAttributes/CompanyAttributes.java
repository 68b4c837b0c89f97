/*
 * Groups one batch of company attribute data into three lists: deleted attributes, attribute
 * values and attribute type definitions. Each list is created once and emptied in place by
 * clear(), so the getters hand out live lists that callers fill directly.
 */
package pl.peltero.transfer.imports.entities.companyAttributes;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class CompanyAttributes extends BaseImportEntity {
	
	/**
	 * These lists are public, so code can reach them without the getters; storing null in one
	 * through a setter makes clear() throw NullPointerException.
	 */
	public List<DeletedCompanyAttribute> deletedcompanyattributes;
	public List<CompanyAttribute> attributes;
	public List<CompanyAttributeType> attributetypes;
	
	public CompanyAttributes(){
		deletedcompanyattributes = new ArrayList<DeletedCompanyAttribute>();
		attributes = new ArrayList<CompanyAttribute>();
		attributetypes = new ArrayList<CompanyAttributeType>();
		clear();
	}

	@Override
	public void clear() {
		deletedcompanyattributes.clear();
		attributes.clear();
		attributetypes.clear();
	}

	public List<DeletedCompanyAttribute> getDeletedcompanyattributes() {
		return deletedcompanyattributes;
	}

	public void setDeletedcompanyattributes(List<DeletedCompanyAttribute> deletedcompanyattributes) {
		this.deletedcompanyattributes = deletedcompanyattributes;
	}

	public List<CompanyAttribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<CompanyAttribute> attributes) {
		this.attributes = attributes;
	}

	public List<CompanyAttributeType> getAttributetypes() {
		return attributetypes;
	}

	public void setAttributetypes(List<CompanyAttributeType> attributetypes) {
		this.attributetypes = attributetypes;
	}
	

}
