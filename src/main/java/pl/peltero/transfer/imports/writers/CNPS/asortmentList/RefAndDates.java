/*
 * Holds a reference id with begin and end dates in the same double form used for planogram dates.
 */
package pl.peltero.transfer.imports.writers.CNPS.asortmentList;

public class RefAndDates {
	
	public RefAndDates(long ref, double beginDate, double endDate) {
		this.ref = ref;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}
	
	public long ref;
	public double beginDate;
	public double endDate;

}
