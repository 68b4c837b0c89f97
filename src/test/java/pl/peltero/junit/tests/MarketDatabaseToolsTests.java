package pl.peltero.junit.tests;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.firma.ModificationBlockade;
import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.common.market.purchaseConditions.dao.oracle.PurchaseConditionDao;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.TimeCheck;
import pl.peltero.tools.convert.DateTime;

/** The store's side of the database helpers: its level, its clock check and its purchase conditions. */
@RunWith(JUnit4.class)
public class MarketDatabaseToolsTests {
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

	/** A store checks the client's clock through OPERATION_TIME_LOGGER and is bound by the store's blockade bit only. */
	@Test
	public void storeChecksTheClockInTheDatabaseAndHonoursTheStoreBlockade() throws Exception {
		assertEquals(OrganizationLevel.Store, OrganizationLevel.getOrganizationLevel());
		TimeCheck.check("MarketDatabaseToolsTests", "test", 2);
		assertTrue(new ModificationBlockade(ModificationBlockade.StoreBlocked | ModificationBlockade.MainHqBlocked).isBlockedOnThisOrganizationLevel());
		assertFalse(new ModificationBlockade(ModificationBlockade.RegionalHqBlocked | ModificationBlockade.MainHqBlocked).isBlockedOnThisOrganizationLevel());
	}

	/** The purchase price is the highest of the supplier's valid conditions that are neither deleted nor blocked. */
	@Test
	public void purchasePriceIsTheHighestValidCondition() throws Exception {
		int today = DateTime.getCurrentTDateTime().intValue();
		// price, from, to, HQ condition, deleted, blocked, supplier's index
		Object[][] conditions = { { 2.50, today - 10, today + 10, null, 0, 0, "D-1" }, { 2.20, today - 5, today + 5, 1, 0, 0, null },
				{ 3.00, today - 5, today + 5, null, 0, 1, null }, { 3.10, today - 5, today + 5, 2, 1, 0, null },
				{ 9.99, today - 30, today - 20, null, 0, 0, "D-0" } };
		for (Object[] c : conditions)
			session.createNamedFieldQuery("insert into warzak (ltowarref, lodfirmaref, dcenazak, dataod, datado, lwarzakcentrref, bydeleted, byblokada,"
					+ " sindextowardost) values (90010, 1, " + c[0] + ", " + c[1] + ", " + c[2] + ", " + c[3] + ", " + c[4] + ", " + c[5] + ", "
					+ (c[6] == null ? "null" : "'" + c[6] + "'") + ")").executeUpdate();
		try (PurchaseConditionDao dao = new PurchaseConditionDao(session)) {
			Date now = new Date();
			assertEquals(2.50, dao.getPurchasePriceForDate(90010L, 1L, now), 0);
			assertEquals(2.20, dao.getHqPurchasePriceForDate(90010L, 1L, now), 0);
			assertEquals(9.99, dao.getPurchasePriceForDate(90010L, 1L, null), 0);
			assertNull(dao.getPurchasePriceForDate(90010L, 2L, now));
			assertEquals("D-1", dao.getSupplierProductIndex(90010L, 1L));
		}
	}
}
