/*
 * Picks the next-free-PLU lookup for a PLU mask; implementations may use the mask or ignore it.
 */
package pl.peltero.business.towar.PluGeneration;

import pl.peltero.business.barcode.ean.PluMask;

public interface INextFreePluNumberMethodCreator {
	
	INextFreePluNumberMethod nextFreePluNumberMethod(PluMask mask);
}
