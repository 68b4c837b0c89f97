package pl.peltero.business.towar;

/**
 * Ordering modes of a product (column nSposobZam).
 */
public enum SposobZamawianiaTowaru {

	OptimalStock(1);

	private final int intVal;

	SposobZamawianiaTowaru(int intVal) {
		this.intVal = intVal;
	}

	public int intVal() {
		return intVal;
	}
}
