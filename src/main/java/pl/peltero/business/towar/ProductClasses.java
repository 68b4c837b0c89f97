/*
 * Holds two fixed product class identifier strings as public constants.
 */
package pl.peltero.business.towar;

public class ProductClasses {
	public static final String BasicProductClass = "{7598E302-9314-4BD0-9190-5C0C748121F9}";
	public static final String ProductPropositionClassGuid = "{53B9ACE8-157A-4227-B46A-DD19B25B730E}";
}
