/*
 * Status of a product proposition, stored as an integer: New 0, Accepted 1, Rejected 2.
 */
package pl.peltero.transfer.imports.writers.common.ProductProposition;

public enum PropositionStatus {

	New(0),
	Accepted(1),
	Rejected(2);
	
	private final int value;
	
	PropositionStatus(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Indexes values() by position, which works because each value equals its ordinal; any other
	 * integer throws ArrayIndexOutOfBoundsException.
	 */
	public static PropositionStatus valueOf(int value) {
		return PropositionStatus.values()[value];
	}

}
