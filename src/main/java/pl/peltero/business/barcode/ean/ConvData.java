/*
 * Plain holder pairing an integer size with a constant string part.
 */
package pl.peltero.business.barcode.ean;

class ConvData {
	int xSize;
	String constPart;

	public ConvData(int xSize, String constPart) {
		this.xSize = xSize;
		this.constPart = constPart;
	}
}
