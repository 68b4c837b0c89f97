/*
 * Checks that terminateCurrentConditions removes a product's current and future purchase
 * conditions but keeps past ones and rows flagged deleted. The condition helper is also used by
 * HqPurchaseCondPlSqlTests. The class session is rolled back at the end.
 */
package pl.peltero.business.junit.HqPurchaseCondition;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowZakupuCR;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekZakupu;

/** The headquarters' purchase conditions (ManagerWarunkowZakupuCR), as CGCR and the web service write them. */
@RunWith(JUnit4.class)
public class HqPurchaseConditionManagerTests {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Test
	public void terminatingAProductEndsItsCurrentAndFutureConditionsOnly() throws Exception {
		// Flagged deleted, so termination must leave this one alone even though its range is
		// current.
		WarunekZakupu deleted = condition(95033, 0, 30);
		deleted.setBydeleted(1);
		try (ManagerWarunkowZakupuCR manager = new ManagerWarunkowZakupuCR(session)) {
			// Suppliers 95030 (past, days -20 to -1), 95031 (current, 0 to 30), 95032 (future, 40
			// to 60) and 95033 (current, deleted).
			for (WarunekZakupu c : new WarunekZakupu[] { condition(95030, -20, -1), condition(95031, 0, 30), condition(95032, 40, 60), deleted })
				assertEquals(ManagerResult.OK, manager.insert(c, true, true, true, true));
			manager.defragment();
			// Runs after defragment, with the same product 95040 as all four conditions.
			manager.terminateCurrentConditions(95040L);
		}
		ResultSet rs = session.createPreparedQuery("select listagg(lodfirmaref, ',') within group (order by lodfirmaref) from warzak where ltowarref = 95040").executeQuery();
		rs.next();
		// Only the past condition 95030 and the deleted 95033 remain.
		assertEquals("95030,95033", rs.getString(1));
	}

	/**
	 * from and to are day offsets from now, so the tests do not depend on the calendar. Every
	 * condition is for product 95040 and recipient 2.
	 */
	static WarunekZakupu condition(long supplier, int from, int to) {
		WarunekZakupu c = new WarunekZakupu();
		c.setLtowarref(95040L);
		c.setLodbiorcaref(2L);
		c.setLdostawcaref(supplier);
		c.setDataod(DateTime.addDays(new Date(), from));
		c.setDatado(DateTime.addDays(new Date(), to));
		c.setDcenazak(3.25);
		c.setLuzytkref(2L);
		c.setBydeleted(0);
		return c;
	}
}
