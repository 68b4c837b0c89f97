/*
 * Assigns each of the ten constants an Integer code from 0 to 9 in declaration order, returned by
 * position().
 */
package pl.peltero.business.uzytk;

public enum UzytkStanowisko
{
	NULL( 0 ), SPRZEDAWCA( 1 ), PRACOWNIK_INF( 2 ), KASJER( 3 ), MAGAZYNIER( 4 ), BRANZYSTA( 5 ), STARSZYKASJER( 6 ), KIEROWNIK_KAS( 7 ), KIEROWANIK( 8 ), DYREKTOR( 9 );

	private Integer position;

	public Integer position()
	{
		return position;
	}

	private UzytkStanowisko( Integer position )
	{
		this.position = position;
	}
}
