/*
 * Reads return-order commit settings from the setup tree. The splitting subtypes and the
 * without-reference switch are loaded on first request and cached in fields where null means not
 * yet loaded. The position-status switch is reread on every call. SQLException from setup is
 * rethrown as an unchecked critical commit error.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;

public class ReturnOrderConfig implements IReturnOrderConfig {

	private Set<Integer> subtypesWithPositionSplittingEnabled;
	private Boolean allowPositionsWithoutOrderReference;

	@Override
	public Set<Integer> getSubtypesWithPositionSplittingEnabled() {
		if (subtypesWithPositionSplittingEnabled == null) {
			try {
				// Built in a local set and assigned only after the loop, so a failure partway
				// through never leaves a partial set cached.
				Set<Integer> subtypes = new HashSet<>();
				SetupKey key = new NewSetupKey().get("Parametry programu", "Dokumenty", "Zamówienie odbioru towaru", "Rozbijaj pozycje wg dostaw",
						"Dozwolone podtypy");

				// Each child's name is a subtype number; a name that is not integer text throws
				// NumberFormatException, which is not caught here. A key with no children yields
				// an empty set.
				for (SetupKey allowed : key.getChildren()) {
					subtypes.add(Integer.parseInt(allowed.getName()));
				}
				subtypesWithPositionSplittingEnabled = subtypes;
			} catch (SQLException e) {
				throw new DocumentCommitCriticalError("Błędna konfiguracja programu"
						+ " (Parametry programu / Dokumenty / Zamówienie odbioru towaru/ Rozbijaj pozycje wg dostaw / Dozwolone podtypy).\n"
						+ StackTrace.toString(e));
			}
		}
		return subtypesWithPositionSplittingEnabled;
	}

	@Override
	public boolean allowPositionsWithoutOrderReference() {
		if (allowPositionsWithoutOrderReference == null) {
			try {
				// Negates the stop-commit flag: flag true gives false, flag false gives true.
				allowPositionsWithoutOrderReference = !new NewSetupKey().get("Parametry programu", "Dokumenty", "Zamówienie odbioru towaru",
						"Rozbijaj pozycje wg dostaw", "Zatrzymaj księgowanie w przypadku braku odpowiedniej ilości na dostawie").getBoolean();
			} catch (SQLException e) {
				throw new DocumentCommitCriticalError("Błędna konfiguracja programu"
						+ " (Parametry programu / Dokumenty / Księgowanie / Zamówienie odbioru towaru / Rozbijaj pozycje wg dostaw /"
						+ " Zatrzymaj księgowanie w przypadku braku odpowiedniej ilości na dostawie).\n" + StackTrace.toString(e));
			}
		}
		return allowPositionsWithoutOrderReference;
	}

	@Override
	public boolean positionsStatusesEnabled() {
		try {
			return new NewSetupKey().get("Parametry programu", "Dokumenty", "Zamówienie odbioru", "Obsługa statusów pozycji").getBoolean();
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

}
