/*
 * Runs store stocktaking settlement through Stocktakings.main with command-line style arguments
 * against fixtures loaded once by stocktakings(), then checks the stock, documents and values
 * written. StandIn.start is called again after every main run, including refused ones, before new
 * sessions are opened. Refusals arrive as ReckonupError with an encoded message, which is decoded
 * before comparison.
 */
package pl.peltero.business.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.stocktakings.ReckonupError;
import pl.peltero.business.stocktakings.Stocktakings;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.ExceptionMessageEncoder;

/**
 * Store business logic on the store stand-in. Stocktakings (stocktakings/stocktakings.sql): 30001 of two products booked at 10,
 * counted 12 and 7; 30003 without products; 930001 special, of four products.
 */
@RunWith(JUnit4.class)
public class MarketBusinessTests {
	/**
	 * Selects a product's stock on its last stock date; the product ref is appended to the query.
	 */
	private static final String STOCK = "select s.dstan from stn s, towar t where s.ltowarref = t.ltowarref and s.data = t.dlaststndate"
			+ " and t.ltowarref = ";

	@BeforeClass
	public static void stocktakings() throws Exception {
		StandIn.start();
		try (Statement s = ConnectionHolder.getInstance().getConnection().createStatement()) {
			// Loads the fixture script through the shared connection.
			s.execute("runscript from 'classpath:/stocktakings/stocktakings.sql'");
		}
	}

	@Test
	public void settlesStocktakingOnceFromTheCommandLine() throws Exception {
		Stocktakings.main(stocktakingArgs(30001));
		StandIn.start();
		try (Session s = new Session()) {
			// Stock now equals the counted quantities, 12 and 7, not the booked 10.
			assertEquals(12, value(s, STOCK + 30001), 0.001);
			assertEquals(7, value(s, STOCK + 30002), 0.001);
			// Exactly two documents of type 27 with status 2 refer to the stocktaking.
			assertEquals(2, value(s, "select count(*) from dok where lpomocref = 30001 and ntyp = 27 and nstatusksieg = 2"), 0);
			assertEquals(81, value(s, "select sum(dwartzakpoinw) from inwkart where linwopisref = 30001"), 0.001);
		}
		// A second settlement of the same stocktaking is refused.
		assertRefused(30001, "Inwentaryzacja została już rozliczona.");
	}

	@Test
	public void settlesSpecialStocktakingAtForeseenPurchasePrices() throws Exception {
		Stocktakings.main(stocktakingArgs(930001));
		StandIn.start();
		try (Session s = new Session()) {
			// The special stocktaking must end with status bit 64 set, reckoned_up at 1 and an end
			// date filled in.
			assertEquals(1, value(s, "select count(*) from inwopis where linwopisref = 930001 and bitand(bystatus, 64) = 64 and reckoned_up = 1"
					+ " and datakoncowa is not null"), 0);
			// Expected values for products 930001 to 930004, in order.
			double[] values = { 36, 12, 40, 7.5 };
			for (int i = 0; i < values.length; i++)
				assertEquals(values[i], value(s, "select dwartzakpoinw from inwkart where linwopisref = 930001 and ltowarref = " + (930001 + i)), 0.001);
		}
	}

	@Test
	public void refusesStocktakingWithoutProducts() throws Exception {
		assertRefused(30003, "Brak towarów w inwentaryzacji.");
	}

	@Test
	public void takesExactlySevenArguments() throws Exception {
		try {
			// Drops the seventh argument, and main must refuse with the count it got.
			Stocktakings.main(Arrays.copyOf(stocktakingArgs(30001), 6));
			fail();
		} catch (Exception e) {
			assertEquals("Błąd. Liczba argumentów: 6", e.getMessage());
		}
	}

	private static void assertRefused(long stocktaking, String message) throws Exception {
		try {
			Stocktakings.main(stocktakingArgs(stocktaking));
			fail();
		} catch (ReckonupError e) {
			assertEquals(message, ExceptionMessageEncoder.decode(e.getMessage()));
		}
		StandIn.start();
	}

	/**
	 * Seven key=value arguments: driver, connection, stocktaking, user, location, commit time and
	 * locale.
	 */
	private static String[] stocktakingArgs(long stocktaking) {
		return new String[] { "driver=" + StandIn.DRIVER, "connection=" + StandIn.url(), "stocktakingref=" + stocktaking, "userref=2",
				"locationref=2", "committime=46000.5", "locale=pl" };
	}

	private static double value(Session s, String sql) throws Exception {
		try (NamedFieldQuery q = s.createNamedFieldQuery(sql)) {
			ResultSet rs = q.executeQuery();
			rs.next();
			// JDBC getDouble gives 0 for SQL null; the query is closed by try-with-resources.
			return rs.getDouble(1);
		}
	}
}
