/*
 * Holds one company's imported attribute record, a company_id and a list of CompanyFeature
 * entries, which clear() resets so the instance can be refilled.
 */
package pl.peltero.transfer.imports.entities.companyAttributes;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class CompanyAttribute extends BaseImportEntity {
	private String	company_id;
	private List<CompanyFeature>	features;
	public CompanyAttribute() {
		// The list is created here because clear() calls features.clear() and needs a non-null
		// list.
		features = new ArrayList<CompanyFeature>();
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public List<CompanyFeature> getFeatures() {
		return features;
	}

	public void setFeatures(List<CompanyFeature> features) {
		this.features = features;
	}

	@Override
	public void clear(){
		company_id = null;
		features.clear();
	}
}
