/*
 * Inserts, updates and deletes one purchase condition for supplier 95050 through
 * ManagerWarunkowZakupuCR, checking the warzak row after each step. row() renders the fields as
 * one space-separated string: recipient, supplier, from..to as day offsets from today, purchase
 * price, price with logistic cost, central price, currency, supplier index and unit. The session
 * is rolled back after the class.
 */
package pl.peltero.business.junit.HqPurchaseCondition;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowZakupuCR;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekZakupu;

/** The program's calls of MGRNCENTRWARZAK (AddCondition, ModifyCondition, Kill): each value reaches its parameter. */
@RunWith(JUnit4.class)
public class HqPurchaseCondPlSqlTests {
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
	public void addModifyAndKillTakeTheValuesInTheirPlaces() throws Exception {
		// The shared helper sets product 95040, recipient 2, days 1 to 10 and a price of 3.25.
		WarunekZakupu c = HqPurchaseConditionManagerTests.condition(95050, 1, 10);
		c.setSindextowarudost("DOST-1");
		c.setNjmzam(3);
		c.setDcenazakcentrali(3.0);
		try (ManagerWarunkowZakupuCR manager = new ManagerWarunkowZakupuCR(session)) {
			assertEquals(ManagerResult.OK, manager.insert(c, false, false, true, true));
			// Besides the values set above, the row shows currency 1, although the condition sets
			// none, and a logistic-cost price equal to the purchase price.
			assertEquals("2 95050 1..10 3.25 3.25 3.0 1 DOST-1 3", row());
			// The generated ref is read back from the table because update and delete both work by
			// ref.
			ResultSet rs = session.createPreparedQuery("select lwarzakref from warzak where lodfirmaref = 95050").executeQuery();
			rs.next();
			c.setLwarzakref(rs.getLong(1));
			// The end date is moved to four days after the start, so the range becomes day 1 to
			// day 5.
			c.setDatado(DateTime.addDays(c.getDataod(), 4));
			c.setDcenazak(3.5);
			c.setCurrencyid(2L);
			assertEquals(ManagerResult.OK, manager.update(c, false, false, false, true, false));
			// Both prices follow the new 3.5, the central price stays 3.0 and the currency becomes
			// 2.
			assertEquals("2 95050 1..5 3.5 3.5 3.0 2 DOST-1 3", row());
			assertEquals(ManagerResult.OK, manager.delete(c.getLwarzakref(), false, false, true));
			// Deleting the same ref again gives NoSuchRef, which shows the first delete removed
			// the row.
			assertEquals(ManagerResult.NoSuchRef, manager.delete(c.getLwarzakref(), false, false, true));
		}
	}

	private static String row() throws Exception {
		// Dates are subtracted from today's OLE day number, so a condition from tomorrow to ten
		// days ahead prints as 1..10.
		ResultSet rs = session.createPreparedQuery("select ldlafirmaref || ' ' || lodfirmaref || ' ' || (dataod - " + DateTime.getTodayOleDate() + ") || '..' || (datado - "
				+ DateTime.getTodayOleDate() + ") || ' ' || cast(dcenazak as double) || ' ' || cast(dpricewithlogisticcost as double) || ' ' || cast(dcenazakcentrali as double)"
				+ " || ' ' || currencyid || ' ' || sindextowardost || ' ' || njmzam from warzak where lodfirmaref = 95050").executeQuery();
		// Returns null when no row matches.
		return rs.next() ? rs.getString(1) : null;
	}
}
