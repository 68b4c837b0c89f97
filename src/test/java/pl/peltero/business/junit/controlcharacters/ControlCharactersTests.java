/*
 * Checks the product-name validators from TowarCharValidators with ReservedChars and
 * TowarKrNazwaVATApplier's receipt names, using setup keys written in setup. Full names also allow
 * ąęĄĘ-,% and short names allow ,%. A character that is not allowed becomes one space, so the
 * length is kept, and receipt names are limited to the configured length of 12.
 */
package pl.peltero.business.junit.controlcharacters;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.towar.ICharValidator;
import pl.peltero.business.towar.ReservedChars;
import pl.peltero.business.towar.TowarCharValidators;
import pl.peltero.business.towar.TowarKrNazwaVATApplier;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.convert.DateTime;

/**
 * Product names keep ASCII letters, digits, spaces and the extra characters set per name kind in the setup
 * (Parametry programu / Towary / Nazwa|Krótka nazwa / Dodatkowe dopuszczalne znaki); the rest become spaces. The keys are
 * set for the run and rolled back.
 */
@RunWith(JUnit4.class)
public class ControlCharactersTests {

	@BeforeClass
	public static void setup() throws Exception {
		StandIn.start();
		new NewSetupKey().create("Parametry programu", "Towary", "Nazwa", "Dodatkowe dopuszczalne znaki").set("ąęĄĘ-,%");
		new NewSetupKey().create("Parametry programu", "Towary", "Krótka nazwa", "Dodatkowe dopuszczalne znaki").set(",%");
		// The short-name length of 12 bounds the receipt names in the second test.
		new NewSetupKey().create("Parametry programu", "Towary", "Długość krótkiej nazwy").set(12);
	}

	@AfterClass
	public static void rollback() {
		// Only closes the shared connection; nothing is committed here.
		ConnectionHolder.getInstance().close();
	}

	@Test
	public void namesKeepTheirKindsExtraCharacters() {
		ICharValidator name = TowarCharValidators.getNameValidator();
		// Dropping the leading Ś leaves only allowed characters, since '-', '%' and 'ą' are
		// full-name extras.
		assertTrue(ReservedChars.valid("Śmietana 18% - ą".substring(1), name));
		assertFalse(ReservedChars.valid("Śmietana 18% - ą", name));
		// The tab and the ';' each become a space.
		assertEquals("Jogurt truskawkowy 2,5% ę ", ReservedChars.convert("Jogurt\ttruskawkowy 2,5% ę;", name));
		ICharValidator shortName = TowarCharValidators.getShortNameValidator();
		assertFalse(ReservedChars.valid("Jogurt-ę", shortName));
		// '-' and 'ę' are not short-name extras, so each becomes a space next to the existing one,
		// which leaves three spaces.
		assertEquals("Jogurt   2,5%", ReservedChars.convert("Jogurt-ę 2,5%", shortName));
		// null comes back as null.
		assertNull(ReservedChars.convert(null, shortName));
	}

	@Test
	public void receiptNameIsCleanedCutAndMarkedWithTheVatRate() throws Exception {
		double today = DateTime.getCurrentTDateTime();
		// The ';' becomes a space and " A" is added for the second argument 1, giving 12
		// characters.
		assertEquals("Mleko 3,2% A", TowarKrNazwaVATApplier.generateReceiptName("Mleko;3,2%", 1, today));
		// ż, ó and ł become spaces. The cleaned 14 characters are cut to 11, and "B" is added for
		// the argument 2, again giving 12.
		assertEquals("Ser    ty 1B", TowarKrNazwaVATApplier.generateReceiptName("Ser żółty 150g", 2, today));
	}
}
