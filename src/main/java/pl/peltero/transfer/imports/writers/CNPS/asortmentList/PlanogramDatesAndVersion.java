/*
 * Groups a planogram's date range and version so PlanogramDAO can compare positions that share one
 * planogram index.
 */
package pl.peltero.transfer.imports.writers.CNPS.asortmentList;

import java.util.Date;
import java.util.Objects;

public class PlanogramDatesAndVersion {

	public Date dateFrom;
	public Date dateTo;
	public String version;
	
	PlanogramDatesAndVersion() {
	}
	
	PlanogramDatesAndVersion(Date dateFrom, Date dateTo, String version) {
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.version = version;
	}
	
	/**
	 * Equal when both dates and the version match, with two nulls counting as equal.
	 */
	@Override
	public boolean equals(Object o) {
		PlanogramDatesAndVersion data = (PlanogramDatesAndVersion) o;
		return Objects.equals(data.dateFrom, this.dateFrom) && 
				Objects.equals(data.dateTo, this.dateTo) &&
				Objects.equals(data.version, this.version);
	}
	
	
}
