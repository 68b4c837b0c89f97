/*
 * Describes one imported attribute definition: identifiers, a name, an Integer type code, a regexp
 * string, four Boolean flags and a list of Integer company_groups. Every scalar is a boxed type,
 * so null marks a value the import did not supply. clear() returns the object to that state, with
 * all fields null and the list empty.
 */
package pl.peltero.transfer.imports.entities.companyAttributes;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class CompanyAttributeType extends BaseImportEntity {
	/**
	 * These fields have no access modifier, so classes in this package can read and write them
	 * without the accessors.
	 */
	String  definition_global_id;
	String	name;
	Integer	type;
	String	regexp;
	Boolean	is_unique;
	Boolean	is_required;
	Boolean	store_managed;
	Boolean	many_instances;
	List<Integer>	company_groups;
	
	public CompanyAttributeType(){
		// This must run before clear(), which calls company_groups.clear() and would throw
		// NullPointerException on a null list.
		company_groups = new ArrayList<Integer>();
		clear();
	}

	public String getDefinition_global_id() {
		return definition_global_id;
	}

	public void setDefinition_global_id(String definition_global_id) {
		this.definition_global_id = definition_global_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getRegexp() {
		return regexp;
	}

	public void setRegexp(String regexp) {
		this.regexp = regexp;
	}

	public Boolean getIs_unique() {
		return is_unique;
	}

	public void setIs_unique(Boolean is_unique) {
		this.is_unique = is_unique;
	}

	public Boolean getIs_required() {
		return is_required;
	}

	public void setIs_required(Boolean is_required) {
		this.is_required = is_required;
	}

	public Boolean getStore_managed() {
		return store_managed;
	}

	public void setStore_managed(Boolean store_managed) {
		this.store_managed = store_managed;
	}

	public Boolean getMany_instances() {
		return many_instances;
	}

	public void setMany_instances(Boolean many_instances) {
		this.many_instances = many_instances;
	}

	public List<Integer> getCompany_groups() {
		return company_groups;
	}

	/**
	 * Stores the caller's list itself, so a later clear() empties that same list.
	 */
	public void setCompany_groups(List<Integer> company_groups) {
		this.company_groups = company_groups;
	}

	@Override
	public void clear() {
		definition_global_id = null;
		name = null;
		type = null;
		regexp = null;
		is_unique = null;
		is_required = null;
		store_managed = null;
		many_instances = null;
		company_groups.clear();
	}
	
}
