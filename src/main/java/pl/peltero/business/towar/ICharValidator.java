/*
 * Contract for checking a character against a length and supplying a replacement character.
 */
package pl.peltero.business.towar;

public interface ICharValidator {
	public boolean valid(char c, int length);
	public char alternate(char c);
}
