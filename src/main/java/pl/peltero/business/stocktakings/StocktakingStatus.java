/*
 * Stocktaking status flags: isNieokreslona is 0 and each other constant is a distinct single bit
 * from 0x1 to 0x80, so the flags can be combined in one integer mask; toString yields the numeric
 * value.
 */
package pl.peltero.business.stocktakings;

public enum StocktakingStatus {
	isNieokreslona(0),
	isZdefiniowana(1),
	isKasy(0x2),
	isWydrPouczenie(0x4),
	isWydrRozpoczecie(0x8),
	isWydrKasa(0x10),
	isRozpoczeta(0x20),
	isRozliczona(0x40),
	isPoDostawcach(0x80);
	
	public Integer status() {
		return status;
	}
	
	StocktakingStatus(Integer i) {
		status = i;
	}
	
	@Override
	public String toString() {
		return status.toString();
	}
	
	private Integer status;

}
