/*
 * Holds a class reference plus three value words and three mask words as longs. combine overlays
 * another description onto this one: bits set in the other's mask take the other's values, the
 * rest keep this one's, and the masks are merged.
 */
package pl.peltero.transfer.imports.writers.common.Product;

public class OpisKlasyTowaru {

	public final static long ALL_ENABLED = 0xFFFFFFFFL;

	public Long lKlasaRef;
	public long bAtrWart1, bAtrWart2, bAtrWart3;

	// maski
	public long bAtrMask1, bAtrMask2, bAtrMask3;

	public OpisKlasyTowaru(Long lKlasaRef, Attributes attributes) {

		this.lKlasaRef = lKlasaRef;
		this.bAtrWart1 = attributes.getValue1();

		this.bAtrWart2 = attributes.getValue2();

		this.bAtrWart3 = attributes.getValue3();

		this.bAtrMask1 = attributes.getMask1();
		this.bAtrMask2 = attributes.getMask2();
		this.bAtrMask3 = attributes.getMask3();
	}

	// klasa wynikowa powinna byc reprezentowana przez okt
	public OpisKlasyTowaru combine(OpisKlasyTowaru okt) {

		// The class reference is taken from okt, so the result stands for the overlaid class.
		return new OpisKlasyTowaru(
				okt.lKlasaRef,
				new Attributes(
						combineAttr(
								this.bAtrWart1,
								okt.bAtrWart1,
								okt.bAtrMask1),
						combineAttr(
								this.bAtrWart2,
								okt.bAtrWart2,
								okt.bAtrMask2),
						combineAttr(
								this.bAtrWart3,
								okt.bAtrWart3,
								okt.bAtrMask3),
						combineMask(bAtrMask1, okt.bAtrMask1),
						combineMask(bAtrMask2, okt.bAtrMask2),
						combineMask(bAtrMask3, okt.bAtrMask3)));
	}

	private long combineAttr(
			long bAtrWart,
			long bAtrWartZmiana,
			long bAtrMaskZmiana) {
		// Example: value 1010, change 0101, mask 0011 gives (1010 & 1100) | (0101 & 0011) = 1000 |
		// 0001 = 1001.
		return (bAtrWart & ~bAtrMaskZmiana) | (bAtrWartZmiana & bAtrMaskZmiana);
	}

	private long combineMask(
			long bAtrMask,
			long bAtrMaskZmiana) {
		// (a & ~b) | b equals a | b, so the result mask is the union of both masks.
		return (bAtrMask & ~bAtrMaskZmiana) | bAtrMaskZmiana;
	}
}
