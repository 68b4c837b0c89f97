/*
 * Pairs each order kind with a type code and a subtype code; both constants share subtype 1 and
 * differ only by type, 1 or 3.
 */
package pl.peltero.business.orders;

public enum OrderType {
	
	REGULAR(1, 1), EXPECTED(3, 1);
	
	private Integer orderType;
	private Integer orderSubType;
	
	private OrderType(Integer type, Integer subType){
		orderType = type;
		orderSubType = subType;
	}
	
	public Integer getType(){
		return orderType;
	}

	public Integer getSubType() {
		return orderSubType;
	}
}
