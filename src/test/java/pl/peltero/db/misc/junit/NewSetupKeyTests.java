/*
 * Checks reading the setup through NewSetupKey: a string and an int read by key path, hasKey on a
 * missing key, and an exception from get on a missing path. The expected organization level
 * depends on whether StandIn runs the hq installation, so the same test fits both installations.
 */
package pl.peltero.db.misc.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.NoSuchElementException;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tests.StandIn;

@RunWith(JUnit4.class)
public class NewSetupKeyTests {

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@Test
	public void readsTheOrganizationLevel() throws Exception {
		String level = new NewSetupKey().get("Parametry programu", "Struktura organizacyjna", "Poziomy hierarchii", "Poziom").getString();
		assertEquals(StandIn.installation().equals("hq") ? "Centrala główna" : "Punkt sprzedaży", level);
		assertEquals(5, new NewSetupKey().get("Parametry programu", "Inne", "Tolerancja różnicy czasu klient-serwer").getInt());
		assertFalse(new NewSetupKey().hasKey("Brak takiego klucza"));
	}

	@Test(expected = NoSuchElementException.class)
	public void missingKeyThrows() throws Exception {
		// get throws NoSuchElementException here instead of returning a value for the missing
		// path.
		new NewSetupKey().get("Parametry programu", "Brak takiego klucza");
	}
}
