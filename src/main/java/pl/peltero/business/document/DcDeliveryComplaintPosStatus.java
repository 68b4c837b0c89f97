/*
 * Names the four states of a delivery complaint position, each with a fixed integer code returned
 * by getStatus.
 */
package pl.peltero.business.document;

public enum DcDeliveryComplaintPosStatus {
	newComplaint(1),
	inProgress(2),
	accepted(3),
	declined(4);
	
	private Integer status;

	private DcDeliveryComplaintPosStatus(Integer status) { this.status = status; }
	public Integer getStatus() { return status; }
}
