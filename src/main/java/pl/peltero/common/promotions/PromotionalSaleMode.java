/*
 * Lists two promotional sale modes, each carrying a fixed integer code that getMode returns.
 */
package pl.peltero.common.promotions;

public enum PromotionalSaleMode {
	SimplifiedPromotionMode(1),
	SimplifiedPromotionWithTagMode(2)
	;
	
	private int mode;
	
	private PromotionalSaleMode(int mode) {
		this.mode = mode;
	}
	
	public int getMode() {
		return mode;
	}
}
