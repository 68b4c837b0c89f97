/*
 * Two stocktaking kinds mapped to codes 0 and 1; toString returns the code, not the constant name.
 */
package pl.peltero.business.stocktakings;

public enum StocktakingType {
	ModyfikujacaStanyTowarowe(0),
	NiemodyfikujacaStanowTowarowych(1);
	
	public Integer status() {
		return status;
	}
	
	StocktakingType(Integer i) {
		status = i;
	}
	
	@Override
	public String toString() {
		return status.toString();
	}
	
	private Integer status;

}
