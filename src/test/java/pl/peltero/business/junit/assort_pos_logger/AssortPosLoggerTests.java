/*
 * Checks that AssortmentDao.updateActivityStatuses sets a product's status on its assortment
 * positions, marks only rows whose values change, and activates the product's supplier positions.
 * connect seeds the rows, and positions() renders them as one string.
 */
package pl.peltero.business.junit.assort_pos_logger;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.towar.ProductActivityStatus;
import pl.peltero.common.headquarters.assortment.oracle.AssortmentDao;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;

/**
 * The headquarters' assortment positions take a product's activity status (AssortmentDao, as the web service saves a product):
 * only a position that really changes gets a new modification time, by which it goes to its store again.
 */
@RunWith(JUnit4.class)
public class AssortPosLoggerTests {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		// Recipient 2 starts inactive with status 4 and recipient 95001 active with status 0. Both
		// get modification time 1, the marker positions() reads as kept.
		session.createPreparedQuery("insert into asortpoz2 (ltowarref, lodbiorcaref, baktywna, nstatusaktywnosci, dczasmod) values"
				+ " (95080, 2, 0, 4, 1), (95080, 95001, 1, 0, 1)").executeUpdate();
		// The supplier position starts inactive.
		session.createPreparedQuery("insert into asortpozdost (lodbiorcaref, ltowarref, ldostawcaref, baktywna) values (2, 95080, 95020, 0)").executeUpdate();
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Test
	public void onlyChangedPositionsAreMarkedAndActivationReachesTheSuppliers() throws Exception {
		try (AssortmentDao dao = new AssortmentDao(session)) {
			// Recipient 2 changes to status 0 and active; 95001 already had these values, so its
			// time stays 1. The supplier position becomes active.
			dao.updateActivityStatuses(95080L, ProductActivityStatus.ACTIVE.integerVal());
			assertEquals("2: 0 1 changed, 95001: 0 1 kept; suppliers 1", positions());
			// Status 3 differs on both rows, so both are marked changed.
			dao.updateActivityStatuses(95080L, ProductActivityStatus.SALE_BLOCKED.integerVal());
			assertEquals("2: 3 1 changed, 95001: 3 1 changed; suppliers 1", positions());
		}
	}

	private static String positions() throws Exception {
		// decode prints 'kept' while dczasmod is still the seeded 1 and 'changed' otherwise. The
		// supplier part is the highest baktywna among the product's supplier positions.
		ResultSet rs = session.createPreparedQuery("select listagg(lodbiorcaref || ': ' || nstatusaktywnosci || ' ' || baktywna || ' ' || decode(dczasmod, 1, 'kept', 'changed'), ', ')"
				+ " within group (order by lodbiorcaref) || '; suppliers ' || (select max(baktywna) from asortpozdost where ltowarref = 95080) from asortpoz2 where ltowarref = 95080").executeQuery();
		rs.next();
		return rs.getString(1);
	}
}
