/*
 * Tags an import with a direction code, 1 or 2, that getValue returns.
 */
package pl.peltero.business.firma;

public enum ImportDirection {

	fromHq(1),
	fromStore(2);

	private Integer direction;

	public Integer getValue() {
		return direction;
	}

	private ImportDirection( Integer direction ) {
		this.direction = direction;
	}

}
