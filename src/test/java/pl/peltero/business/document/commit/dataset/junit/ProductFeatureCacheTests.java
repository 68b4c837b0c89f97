package pl.peltero.business.document.commit.dataset.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.document.commit.dao.oracle.ProductFeatureDao;
import pl.peltero.business.document.commit.dataset.ProductFeatureCache;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;

/** Product features as the commit reads them: looked up once per product and feature, misses included. */
@RunWith(JUnit4.class)
public class ProductFeatureCacheTests {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		exec("insert into cechatowklasa (lcechatowklasaref, snazwa) values (90020, 'Kolor')");
		exec("insert into cechatowwartosc (lcechatowwartoscref, swartosc) values (90021, 'czerwony')");
		exec("insert into cechatowaru (ltowarref, lcechatowklasaref, lcechatowwartoscref) values (90022, 90020, 90021)");
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Test
	public void valuesAndMissesAreReadOnce() throws Exception {
		ProductFeatureDao dao = new ProductFeatureDao(session);
		try {
			ProductFeatureCache cache = new ProductFeatureCache(dao);
			assertEquals("czerwony", cache.getFeatureValueByName(90022L, "Kolor"));
			// Product 90023 has no feature yet and no class is named 'Rozmiar'; both misses are
			// held by the cache.
			assertNull(cache.getFeatureValueByName(90023L, "Kolor"));
			assertNull(cache.getFeatureClassId("Rozmiar"));
			exec("update cechatowwartosc set swartosc = 'zielony' where lcechatowwartoscref = 90021");
			exec("insert into cechatowaru (ltowarref, lcechatowklasaref, lcechatowwartoscref) values (90023, 90020, 90021)");
			exec("insert into cechatowklasa (lcechatowklasaref, snazwa) values (90024, 'Rozmiar')");
			// Asked by class id 90020, it still gives 'czerwony', not the updated 'zielony', so
			// the value read by name answers this lookup too.
			assertEquals("czerwony", cache.getFeatureValueByClassId(90022L, 90020L));
			assertNull(cache.getFeatureValueByName(90023L, "Kolor"));
			assertNull(cache.getFeatureClassId("Rozmiar"));

			// A new cache on the same DAO reads afresh, so the DAO does not hold the earlier
			// answers.
			ProductFeatureCache next = new ProductFeatureCache(dao);
			assertEquals("zielony", next.getFeatureValueByName(90023L, "Kolor"));
			assertEquals(Long.valueOf(90024), next.getFeatureClassId("Rozmiar"));
		} finally {
			dao.dispose();
		}
	}

	/**
	 * Runs on the shared session, so the DAO sees the statement and the rollback undoes it.
	 */
	private static void exec(String sql) throws Exception {
		session.createNamedFieldQuery(sql).executeUpdate();
	}
}
