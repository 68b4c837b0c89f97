/*
 * Mirrors two product attribute flags into four fixed bit positions of a packed long attribute
 * value.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import pl.peltero.business.towar.ProductAttributes;

public class ProductClassAttributeHelper {

	/**
	 * ProductAttributes positions are 1-based, hence the -1. Bits 11 and 12 take the aktAddPLU
	 * bit, bits 13 and 14 take the aktDeletePLU bit, and all other bits pass through unchanged.
	 */
	public static long getOldPluBitsCopiedToNewPluBits(long attrs) {
		attrs = setBit(attrs, 11, getBit(attrs, ProductAttributes.aktAddPLU.intVal() - 1));
		attrs = setBit(attrs, 12, getBit(attrs, ProductAttributes.aktAddPLU.intVal() - 1));
		attrs = setBit(attrs, 13, getBit(attrs, ProductAttributes.aktDeletePLU.intVal() - 1));
		attrs = setBit(attrs, 14, getBit(attrs, ProductAttributes.aktDeletePLU.intVal() - 1));
		return attrs;
	}

	private static boolean getBit(long n, int i) {
		return ((n >> i) & 1) == 1;
	}

	private static long setBit(long value, int i, boolean val) {
		if (val) {
			return value |= 1 << i;
		}
		else {
			return value &= ~(1 << i);
		}
	}

}
