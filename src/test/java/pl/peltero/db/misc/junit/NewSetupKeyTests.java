package pl.peltero.db.misc.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.NoSuchElementException;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tests.StandIn;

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
		new NewSetupKey().get("Parametry programu", "Brak takiego klucza");
	}
}
