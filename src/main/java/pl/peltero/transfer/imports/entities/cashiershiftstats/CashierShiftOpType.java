/*
 * Holds one imported row with two Integer sign fields, an ordering value, a name and a guid, all
 * nullable; clear() nulls all five, and each setter stores its argument unchanged whatever its
 * parameter is called.
 */
package pl.peltero.transfer.imports.entities.cashiershiftstats;

import pl.peltero.transfer.imports.BaseImportEntity;

public class CashierShiftOpType extends BaseImportEntity {

	/**
	 * Kept as Integer with no range check, so null or any int value is accepted.
	 */
	private Integer drawervaluesign;
	private Integer salevaluesign;
	private Integer orderingvalue;
	private String name;
	private String guid;

	@Override
	public void clear() {
		drawervaluesign = null;
		salevaluesign = null;
		orderingvalue = null;
		name = null;
		guid = null;
	}

	public Integer getDrawervaluesign() {
		return drawervaluesign;
	}

	public void setDrawervaluesign(Integer nDrawerValueSign) {
		this.drawervaluesign = nDrawerValueSign;
	}

	public Integer getSalevaluesign() {
		return salevaluesign;
	}

	public void setSalevaluesign(Integer nSaleValueSign) {
		this.salevaluesign = nSaleValueSign;
	}

	public Integer getOrderingvalue() {
		return orderingvalue;
	}

	public void setOrderingvalue(Integer nOrderingValue) {
		this.orderingvalue = nOrderingValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String nazwa) {
		this.name = nazwa;
	}

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String guid)
	{
		this.guid = guid;
	}
}
