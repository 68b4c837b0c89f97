/*
 * Maps the configured organisation level onto one of three shared constants, which callers compare
 * by identity. getSite reads the setup value on each call and returns CentralaGlowna,
 * CentralaRegionalna or Sklep. An unknown value or a failed read becomes a RuntimeException.
 */
package pl.peltero.transfer.imports;

import java.sql.SQLException;

import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StackTrace;

public class ImportPartHierarchyLevel extends ConnectionDependentSingleton {

	/**
	 * These constants hold no data; only their identity matters, as in the == checks in
	 * ImportPartLookup.
	 */
	public static ImportPartHierarchyLevel CentralaGlowna = new ImportPartHierarchyLevel();
	public static ImportPartHierarchyLevel CentralaRegionalna = new ImportPartHierarchyLevel();
	public static ImportPartHierarchyLevel Sklep = new ImportPartHierarchyLevel();

	private static ImportPartHierarchyLevel instance;

	/**
	 * Lazily created; close clears it, so the next call builds a new object.
	 */
	public static ImportPartHierarchyLevel getInstance() {
		if (instance == null) 
			instance = new ImportPartHierarchyLevel();
		return instance;
	}

	protected void close() {
		instance = null;
	}

	private ImportPartHierarchyLevel() {
		// none
	}

	public ImportPartHierarchyLevel getSite() {
		try {
			String strl = new NewSetupKey().get("Parametry programu").get("Struktura organizacyjna")
					.get("Poziomy hierarchii").get("Poziom").getString();
			
			// An exact, case-sensitive match is needed; any other text is reported as a
			// configuration error.
			if (strl.equals("Centrala główna")) {
				return CentralaGlowna;
			} else if (strl.equals("Centrala regionalna")) {
				return CentralaRegionalna;
			} else if (strl.equals("Punkt sprzedaży")) {
				return Sklep;
			} else {
				throw new RuntimeException("Błąd konfiguracji poziomu hierarchii.");
			}
			
		} catch (SQLException e) {
			throw new RuntimeException("Błąd odczytu konfiguracji poziomu hierarchii:\n" + StackTrace.toString(e), e);
		}
	}

}
