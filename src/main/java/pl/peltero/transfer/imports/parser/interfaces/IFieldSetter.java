package pl.peltero.transfer.imports.parser.interfaces;

/**
 * Klasa ustawiająca konkretne wartości pól w encji.
 *
 */
public interface IFieldSetter
{
	/**
	 * @param sValue wczytana wartość pola
	 * @throws Exception na błąd wczytywania
	 */
	void set(String sValue) throws Exception;
}
