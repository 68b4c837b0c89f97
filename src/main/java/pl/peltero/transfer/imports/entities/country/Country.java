/*
 * Holds one country record as a plain mutable bean: each field is a nullable wrapper or string,
 * written and read through its own setter and getter, and none of them validates or converts the
 * value. clear() is the only method with logic. No field is derived from another, so isocode and
 * iso_code_alpha_2 are set independently and can disagree or be left null.
 */
package pl.peltero.transfer.imports.entities.country;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Country extends BaseImportEntity {
	private String isocode;
	private String iso_code_alpha_2;
	private String countryname;
	private Integer activitystatus;
	/**
	 * Boolean wrapper, so besides true and false it can be null; unboxing it into a boolean while
	 * it is null throws NullPointerException.
	 */
	private Boolean europeanunionmember;
	private Integer topdestinationslistindex; /* indeks kolejności na liście najczęstszych kierunków */
	private String additionaldata;  /* dodatkowe dane kraju */

	/**
	 * Nulls all seven fields, matching a freshly constructed instance, since no field has an
	 * initializer.
	 */
	@Override
	public void clear() {
		isocode = null;
		iso_code_alpha_2 = null;
		countryname = null;
		activitystatus = null;
		europeanunionmember = null;
		topdestinationslistindex = null;
		additionaldata = null;
	}

	public String getIsocode() {
		return isocode;
	}
	public void setIsocode(String isocode) {
		this.isocode = isocode;
	}
	public String getCountryname() {
		return countryname;
	}
	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}

	public Integer getActivitystatus() {
		return this.activitystatus;
	}

	public void setActivitystatus(Integer activityStatus) {
		this.activitystatus = activityStatus;
	}

	public Boolean getEuropeanunionmember() {
		return this.europeanunionmember;
	}

	public void setEuropeanunionmember(Boolean europeanUnionMember) {
		this.europeanunionmember = europeanUnionMember;
	}

	public Integer getTopdestinationslistindex() {
		return this.topdestinationslistindex;
	}

	public void setTopdestinationslistindex(Integer topDestinationsListIndex) {
		this.topdestinationslistindex = topDestinationsListIndex;
	}

	public String getAdditionaldata() {
		return this.additionaldata;
	}

	public void setAdditionaldata(String additionalData) {
		this.additionaldata = additionalData;
	}

	public String getIso_code_alpha_2() {
		return iso_code_alpha_2;
	}

	public void setIso_code_alpha_2(String iso_code_alpha_2) {
		this.iso_code_alpha_2 = iso_code_alpha_2;
	}
}
