package pl.peltero.transfer.imports;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry points only. Each call builds its own preprocessor or processor, so calls share no
 * state.
 */
public class ImportFacade {

	/**
	 * Metoda analizująca listę importów i zapisująca plik z odpowiedzią.
	 * Nazwa pliku z odpowiedzią jest taka sama jak nazwa pliku wejściowego.
	 * 
	 * @param fileId
	 * Nazwa pliku z listą importów.
	 * @param locale
	 * Lokalizacja używana w treści ewentualnych komunikatów.
	 * @return Nazwa pliku z odpowiedzią.
	 */
	public static String analyzeImportList(String fileId, String locale) {
		ImportPreprocessor importyH = new ImportPreprocessor();
		return importyH.analyzeImportList(fileId, locale);
	}

	/**
	 * Metoda uruchamiająca przetwarzanie pliku z importem.
	 * 
	 * @param fileId
	 * Nazwa pliku z importem
	 * @param locale
	 * Lokalizacja używana w treści ewentualnych komunikatów.
	 * @param userId
	 * Id operatora importującego dane
	 * @param importTime
	 * Czas importu
	 * @param filePath
	 * Ścieżka do pliku
	 * @param fileDescription
	 * Opis pliku
	 * @throws Exception
	 */
	public static int processImportFile(String fileId, long userId, double importTime, String locale, String filePath,
				String fileDescription) throws Exception {
		// A fresh empty map is passed for each file, so nothing in it carries over to the next
		// call.
		Map<String, Object> thissession = new HashMap<String, Object>();
		ImportProcessor importProcessorH = new ImportProcessor();
		return importProcessorH.processImportFile(fileId, userId, importTime, locale, filePath, fileDescription,
					thissession);
	}

	private ImportFacade() {
		// none (just facade)
	}

}
