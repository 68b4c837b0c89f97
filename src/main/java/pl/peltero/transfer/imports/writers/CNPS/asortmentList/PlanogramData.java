/*
 * Holds one planogram row as read by PlanogramDAO.getPlanogramsByCode: its id, its begin and end
 * dates kept as doubles like the planogram date columns, and its delivery schedule GUID;
 * updatePlanogram reads the id and dates back.
 */
package pl.peltero.transfer.imports.writers.CNPS.asortmentList;

public class PlanogramData {
	
	private long id;
	private double beginDate;
	private double endDate;
	private String deliveryScheduleGuid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public double getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(double beginDate) {
		this.beginDate = beginDate;
	}

	public double getEndDate() {
		return endDate;
	}

	public void setEndDate(double endDate) {
		this.endDate = endDate;
	}

	public String getDeliveryScheduleGuid() {
		return deliveryScheduleGuid;
	}

	public void setDeliveryScheduleGuid(String deliveryScheduleGuid) {
		this.deliveryScheduleGuid = deliveryScheduleGuid;
	}
	
	
}
