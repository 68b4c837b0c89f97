/*
 * Checks ManagerWarunkowSprzedazyCR inserting sale conditions, including a required source level
 * and alternative prices stored as XML, and directDeleteConditions removing rows from both warsprz
 * and warsprzoverlayed. Each test method writes through its own session, rolled back after the
 * test.
 */
package pl.peltero.business.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyCR;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;

/** The headquarters' sale conditions (ManagerWarunkowSprzedazyCR). */
@RunWith(JUnit4.class)
public class HqSaleConditionsTests {
	/**
	 * JUnit 4 creates a new instance for each test, so each test gets its own Session. connect
	 * runs before any instance is made.
	 */
	private final Session session = new Session();

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	/**
	 * Only rolls back; the session itself is never closed here.
	 */
	@After
	public void rollback() throws Exception {
		session.rollback();
	}

	@Test
	public void aConditionNeedsItsSourceLevelAndTakesItsAlternativePricesAsXml() throws Exception {
		try (ManagerWarunkowSprzedazyCR manager = new ManagerWarunkowSprzedazyCR(session)) {
			WarunekSprzedazy c = condition(95060, 2, null);
			c.setAlternativeprices(new TreeSet<>(Set.of(4.99, 3.49)));
			try {
				// With a null source organization level the insert must throw.
				manager.insert(c, 0.2, true, true, true, true);
				throw new AssertionError();
			} catch (RuntimeException e) {
				assertEquals("Assertion failed (object is null).", e.getMessage());
			}
			c.setSource_organization_level(3);
			// The same condition goes in once the level is set to 3.
			assertEquals(ManagerResult.OK, manager.insert(c, 0.2, true, true, true, true));
		}
		// The count of 1 shows the failed insert left no row. The TreeSet puts 3.49 before 4.99,
		// and the regex strips the XML declaration and line breaks so only the content is
		// compared.
		assertEquals("1 <additionalprices><alternativeprices><price>3.49</price><price>4.99</price></alternativeprices></additionalprices>",
				value("select count(*) || ' ' || max(alternative_prices) from warsprz where ltowarref = 95060").replaceAll("<\\?xml.*?\\?>|\\s*\\n\\s*", ""));
	}

	@Test
	public void directDeletionTakesOnlyTheRecipientsListedProducts() throws Exception {
		try (ManagerWarunkowSprzedazyCR manager = new ManagerWarunkowSprzedazyCR(session)) {
			// Products 95060 and 95061 for recipient 2, plus 95060 for recipient 95001.
			for (WarunekSprzedazy c : new WarunekSprzedazy[] { condition(95060, 2, 3), condition(95061, 2, 3), condition(95060, 95001, 3) })
				assertEquals(ManagerResult.OK, manager.insert(c, 0.2, true, true, true, true));
			// Copies the rows into warsprzoverlayed so the test can check deletion there as well.
			session.createPreparedQuery("insert into warsprzoverlayed (lwarsprzref, ltowarref, dataod, datado, ldlafirmaref) select lwarsprzref, ltowarref, dataod, datado, ldlafirmaref from warsprz where ltowarref in (95060, 95061)").executeUpdate();
			// 1001 products: two IN lists
			manager.directDeleteConditions(2L, LongStream.rangeClosed(94060, 95060).boxed().collect(Collectors.toSet()));
		}
		// 95060 is in the range 94060 to 95060, so its recipient-2 row is deleted. 95061 is
		// outside the range, and recipient 95001 is not the one named, so both those rows survive.
		assertEquals("95060/95001 95061/2", value("select listagg(ltowarref || '/' || ldlafirmaref, ' ') within group (order by ltowarref) from warsprz where ltowarref in (95060, 95061)"));
		// warsprzoverlayed loses the same row.
		assertEquals("95060/95001 95061/2", value("select listagg(ltowarref || '/' || ldlafirmaref, ' ') within group (order by ltowarref) from warsprzoverlayed where ltowarref in (95060, 95061)"));
	}

	/**
	 * Valid from day 1 to day 30 at 5.49. level may be null, which insert refuses.
	 */
	private static WarunekSprzedazy condition(long product, long recipient, Integer level) {
		WarunekSprzedazy c = new WarunekSprzedazy();
		c.setLtowarref(product);
		c.setLodbiorcaref(recipient);
		c.setDataod(DateTime.addDays(new Date(), 1));
		c.setDatado(DateTime.addDays(new Date(), 30));
		c.setDcenasprzed(5.49);
		c.setLuzytkref(2L);
		c.setBydeleted(0);
		c.setSource_organization_level(level);
		return c;
	}

	/**
	 * Returns the first column of the first row as text.
	 */
	private String value(String sql) throws Exception {
		ResultSet rs = session.createPreparedQuery(sql).executeQuery();
		rs.next();
		return rs.getString(1);
	}
}
