/*
 * Decides whether the duty-free module is active by scanning the configured list of extra modules,
 * and whether stock-increasing inventory is allowed. The module check runs once per instance and
 * its result is cached. The inventory check queries company attributes through the session on
 * every call, but only when the module is active.
 */
package pl.peltero.business;

import java.sql.SQLException;
import java.util.Iterator;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.firma.Locations;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.db.ISession;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public final class DutyFreeProperty {
	private ISession session;
	/**
	 * Cache of the module check; it stays null until the first question.
	 */
	private Boolean dutyFreeEnabled;

	public DutyFreeProperty(ISession session) {
		this.session = session;
	}

	public boolean isDutyFreeEnabled() {
		if (dutyFreeEnabled == null) {
			dutyFreeEnabled = getDutyFreeEnabledProperty();
		}

		return dutyFreeEnabled;
	}

	public boolean isIncreasingStockEnabled() throws SQLException {
		// Without the duty-free module, stock-increasing inventory is always allowed.
		if (!isDutyFreeEnabled()) {
			return true;
		}
		// The attribute is read at the main location on each call. Only TAK in any case means
		// allowed; a missing value does not. The dao is closed by try-with-resources.
		try (ICompanyAttributesDao dao = new CompanyAttributesDao(session)) {
			return "TAK".equalsIgnoreCase(dao.getAttributeValue("Dozwolona inwentaryzacja zwi\u0119kszaj\u0105ca stan",
					Locations.getMainLocationId()));
		}
	}

	private boolean getDutyFreeEnabledProperty() {
		dutyFreeEnabled = false;

		String currentDll;
		Iterator<SetupKey> dllIterator;
		try {
			dllIterator = new NewSetupKey().get("Parametry programu").get("Dodatkowe modu\u0142y (funkcje specjalne)").getChildren().iterator();
		} catch (SQLException e) {
			// The setup read failure is rethrown unchecked, since this method declares no
			// SQLException.
			throw new DocumentCommitCriticalError(e.getMessage());
		}
		while (dllIterator.hasNext()) {
			currentDll = dllIterator.next().getName().toLowerCase();

			// Example: DutyFree.BPL lowercases to dutyfree.bpl, then loses its four-character
			// suffix and matches dutyfree.
			if (currentDll.endsWith(".dll") || currentDll.endsWith(".bpl"))
				currentDll = currentDll.substring(0, currentDll.length() - 4);

			if (currentDll.equals("dutyfree")) {
				dutyFreeEnabled = true;
				break;
			}
		}

		return dutyFreeEnabled;
	}
}
