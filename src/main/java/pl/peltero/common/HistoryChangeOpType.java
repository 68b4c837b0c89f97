/*
 * Names four history change operations, each mapped to an integer code 0 to 3 by getType.
 */
package pl.peltero.common;

public enum HistoryChangeOpType {
	Insertion(0),
	Edition(1),
	Deletion(2),
	Proccessing(3);
	
	private Integer operationType;
	
	public Integer getType() {
		return operationType;
	}
	
	HistoryChangeOpType(Integer value) {
		this.operationType = value;
	}
}
