/*
 * Checks ManagerWarunkowZakupuCR.directDeleteConditions against a fixed set of purchase
 * conditions. Before each test, four conditions for product 95010 are inserted through
 * directInsertCondition and sent as one batch. The conditions of recipient 2 and supplier 95020
 * are then copied into warzakoverlayed. After each test the session is rolled back, so every test
 * starts from the same rows. rows() reads both tables back as text, with dates given as day
 * offsets from today, and the tests compare that text with the expected lists.
 */
package pl.peltero.business.junit.hq_purchase_conditions_direct_delete;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.warunki.ManagerWarunkowZakupuCR;
import pl.peltero.business.warunki.ManagerWarunkowZakupuCR.DeleteConditionsParams;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekZakupu;

/**
 * Purchase conditions of one recipient replaced at once (ManagerWarunkowZakupuCR.directDeleteConditions, then
 * directInsertCondition, as a partner's price list comes): those from the limit day on go, those across it end the day before.
 */
@RunWith(JUnit4.class)
public class HqPurchaseConditionsDirectDeleteTests {
	/**
	 * Today's day number in the same numbering as the dataod and datado columns, so rows() can
	 * turn stored dates into offsets such as -10 or 9.
	 */
	private static final int TODAY = DateTime.getTodayOleDate();
	private Session session;
	private ManagerWarunkowZakupuCR manager;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@Before
	public void conditions() throws Exception {
		session = new Session();
		manager = new ManagerWarunkowZakupuCR(session);
		// days from today: supplier 95020 for the store (2), and the same for another recipient (95001)
		manager.directInsertCondition(condition(2, 95020, 2, 9));
		manager.directInsertCondition(condition(2, 95020, -10, 5));
		manager.directInsertCondition(condition(2, 95021, -10, -3));
		manager.directInsertCondition(condition(95001, 95020, 2, 9));
		// Sent before the copy below, because the copy's select reads the conditions just inserted
		// into warzak.
		manager.sendBatch();
		// The overlay table gets copies of the two conditions of recipient 2 and supplier 95020
		// (days 2..9 and -10..5), so a test can see whether a delete reaches it too.
		session.createPreparedQuery("insert into warzakoverlayed (lwarzakref, ltowarref, dataod, datado, ldlafirmaref, lodfirmaref)"
				+ " select lwarzakref, ltowarref, dataod, datado, ldlafirmaref, lodfirmaref from warzak where ldlafirmaref = 2 and lodfirmaref = 95020").executeUpdate();
	}

	@After
	public void rollback() throws Exception {
		manager.close();
		// The rollback removes the conditions and their copies, so the next test's setup can
		// insert them afresh.
		session.rollback();
	}

	@Test
	public void fromTheLimitDayOnConditionsGoOrEndTheDayBefore() throws Exception {
		DeleteConditionsParams params = new DeleteConditionsParams();
		params.recipientId = 2L;
		params.productIds = Set.of(95010L);
		// With today as the limit, the 2..9 condition starts after it and is deleted. The -10..5
		// condition crosses it and is cut to -10..-1. Supplier 95021's -10..-3 ends before it and
		// stays.
		params.beginDate = new Date();
		manager.directDeleteConditions(params);
		// The condition of recipient 95001 stays because only recipient 2 was chosen, and the copy
		// in warzakoverlayed is cut just like its warzak row.
		assertEquals(List.of("warzak 2 95020 -10..-1", "warzak 2 95021 -10..-3", "warzak 95001 95020 2..9", "warzakoverlayed 2 95020 -10..-1"), rows());
	}

	@Test
	public void onlyTheChosenSupplierAndTableLoseTheirConditions() throws Exception {
		DeleteConditionsParams params = new DeleteConditionsParams();
		params.recipientId = 2L;
		// An empty product set deletes nothing: the expected list still holds every warzak row
		// unchanged.
		params.productIds = Set.of();
		manager.directDeleteConditions(params);
		params.productIds = null;
		params.supplierId = 95020L;
		// With no products and no begin date, supplier 95020 plus onlyOverlayed removes both of
		// its copies from warzakoverlayed while its warzak rows stay.
		params.onlyOverlayed = true;
		manager.directDeleteConditions(params);
		assertEquals(List.of("warzak 2 95020 -10..5", "warzak 2 95020 2..9", "warzak 2 95021 -10..-3", "warzak 95001 95020 2..9"), rows());
	}

	/**
	 * Builds a condition for product 95010 whose dates are day offsets from today; the price, user
	 * and bydeleted 0 are the same for every condition.
	 */
	private static WarunekZakupu condition(long recipient, long supplier, int from, int to) {
		WarunekZakupu c = new WarunekZakupu();
		c.setLtowarref(95010L);
		c.setLodbiorcaref(recipient);
		c.setLdostawcaref(supplier);
		c.setDataod(DateTime.addDays(new Date(), from));
		c.setDatado(DateTime.addDays(new Date(), to));
		c.setDcenazak(2.5);
		c.setLuzytkref(2L);
		c.setBydeleted(0);
		return c;
	}

	private List<String> rows() throws Exception {
		List<String> rows = new ArrayList<>();
		// Only suppliers 95020 and 95021 are read. Ordering by table, recipient, supplier and
		// start date fixes the order of the expected lists, so -10..5 comes before 2..9.
		ResultSet rs = session.createPreparedQuery("select * from (select 'warzak' t, ldlafirmaref, lodfirmaref, dataod, datado from warzak union all"
				+ " select 'warzakoverlayed', ldlafirmaref, lodfirmaref, dataod, datado from warzakoverlayed) where lodfirmaref in (95020, 95021) order by 1, 2, 3, 4").executeQuery();
		while (rs.next())
			rows.add(rs.getString(1) + " " + rs.getLong(2) + " " + rs.getLong(3) + " " + (rs.getInt(4) - TODAY) + ".." + (rs.getInt(5) - TODAY));
		return rows;
	}
}
