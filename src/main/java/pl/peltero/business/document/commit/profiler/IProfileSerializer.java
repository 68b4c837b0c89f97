package pl.peltero.business.document.commit.profiler;

import java.util.Map;

/**
 * Interfejs wszystkich klas potrafiących przechować pomiary czasów wykonania akcji.
 * Będą to np. pliki tekstowe, tabele w bazie itd.
 */

public interface IProfileSerializer
{
	/**
	 * Metoda wymaga przetwarzenia mapy ze statystykami i zachowania ich w wybranym miejscu.
	 * @param timeMap mapa czasów wykonania akcji
	 */
	public void writeProfile( Map<String, ActionTime> timeMap );

}
