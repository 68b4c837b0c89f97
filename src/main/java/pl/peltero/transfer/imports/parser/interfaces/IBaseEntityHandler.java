package pl.peltero.transfer.imports.parser.interfaces;

/**
 * Interfejs dla obiektów mogących obsługiwać pewien rodzaj danych importowanej struktury hierarchicznej
 * np. Towarów, Grupy Towarowej
 *
 */
public interface IBaseEntityHandler extends INodeHandler
{
	/**
	 * Extends INodeHandler with a canProcess query for the entity kind that this handler covers.
	 */
	boolean canProcess();
}
