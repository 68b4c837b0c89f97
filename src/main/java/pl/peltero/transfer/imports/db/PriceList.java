/*
 * Mutable holder for one price list's fields, which `PriceListDao.savePriceList` binds one by one
 * into its merge statement.
 */
package pl.peltero.transfer.imports.db;

public class PriceList {
	
	private String guid;
	private String name;
	private Long supplierId;
	private String deliveryScheduleGuid;
	/**
	 * Starts as false rather than null, so a price list whose flag is never set is still saved
	 * with a definite value. `setIncomplete(null)` can still store null.
	 */
	private Boolean incomplete = false;
	
	public String getGuid() { return guid; }
	public String getName() { return name; }
	public Long getSupplierId() { return supplierId; }
	public String getDeliveryScheduleGuid() { return deliveryScheduleGuid; }
	public Boolean getIncomplete() { return incomplete; }
	
	public void setGuid(String v) { guid = v; }
	public void setName(String v) { name = v; }
	public void setSupplierId(Long v) { supplierId = v; }
	public void setDeliveryScheduleGuid(String v) { deliveryScheduleGuid = v; }
	public void setIncomplete(Boolean v) { incomplete = v; }

}
