/*
 * Pairs each group kind with an integer code (4 to 6) and a Polish display name; the enum offers
 * no lookup from code back to constant.
 */
package pl.peltero.business.firma;

public enum GroupType {

	Assortment( 4, "asortymentowa" ),
	Tree( 5, "drzewkowa" ),
	Promotion( 6, "promocyjna" );

	private Integer type;
	private String name;

	private GroupType( Integer type, String name ) {
		this.type = type;
		this.name = name;
	}

	public Integer integerVal() {
		return type;
	}

	public String getName() {
		return name;
	}

}
