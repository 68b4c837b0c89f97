/*
 * Seeds feature classes, values, product links and per-store overrides, then checks two things in
 * ProductFeaturesDao: how it picks a product's feature value for a store, and when it removes a
 * link together with its unused value. One dao and one session serve both tests; the teardown
 * closes the dao first and then rolls back the session. The second test changes only products
 * 85001 and 85002, so the first test's reads of product 85000 hold whichever test runs first.
 */
package pl.peltero.transfer.imports.writers.common.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.RequiredConstraintException;

/**
 * Product features at headquarters (ProductFeaturesDao on the stand-in): classes Kolor 85000 and the required Marka 85001;
 * products 85000 and 85001 green, 85000 red for store 2 (and deleted for store 3).
 */
@RunWith(JUnit4.class)
public class ProductFeaturesDaoTest {
	private static Session session;
	/**
	 * Opened after the seed rows exist and closed in the teardown before the rollback.
	 */
	private static ProductFeaturesDao dao;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		for (String sql : new String[] {
				"insert into cechatowklasa (lcechatowklasaref, snazwa, bunique, brequired, binheritable) values (85000, 'Kolor', 0, 0, 0), (85001, 'Marka', 0, 1, 0)",
				"insert into cechatowwartosc (lcechatowwartoscref, swartosc, lcechatowklasaref, bpredefiniowany) values (85000, 'zielony', 85000, 0),"
						+ " (85001, 'czerwony', 85000, 1), (85002, 'niebieski', 85000, 0), (85003, 'X', 85001, 1)",
				"insert into cechatowaru (ltowarref, lcechatowklasaref, lcechatowwartoscref) values (85000, 85000, 85000), (85001, 85000, 85000),"
						+ " (85001, 85001, 85003), (85002, 85000, 85002)",
				"insert into store_product_feature (product_id, class_id, value_id, recipient_id, deleted, modification_time) values"
						+ " (85000, 85000, 85001, 2, 0, current_timestamp), (85000, 85000, 85001, 3, 1, current_timestamp)" })
			session.createNamedFieldQuery(sql).executeUpdate();
		dao = new ProductFeaturesDao(session);
	}

	@AfterClass
	public static void rollback() throws Exception {
		dao.close();
		session.rollback();
		session.close();
	}

	@Test
	public void aStoresLiveValueComesBeforeTheProducts() throws Exception {
		// Store 2 has a live override, red, so it wins over the product's own green.
		assertEquals("czerwony", dao.getStoreProductFeature(85000L, "Kolor", 2L).getFeatureValue());
		// Store 3's override is marked deleted, so the product's own value is used.
		assertEquals("zielony", dao.getStoreProductFeature(85000L, "Kolor", 3L).getFeatureValue());
		// Store 4 has no override, so again the product's own value is returned.
		assertEquals("zielony", dao.getStoreProductFeature(85000L, "Kolor", 4L).getFeatureValue());
		// Product 85000 has no Marka link and no override, so the result is null rather than an
		// empty value.
		assertNull(dao.getStoreProductFeature(85000L, "Marka", 2L));
	}

	@Test
	public void removesALinkAndItsValueWhenUnusedButNoRequiredOne() throws Exception {
		try {
			// Marka is the class with brequired 1, so removal throws RequiredConstraintException
			// and leaves value X linked.
			dao.removeFeatureValueIfNotRequired(85001L, "Marka");
			fail();
		} catch (RequiredConstraintException e) {
			assertEquals("X", dao.getFeaturesValue(85001L, "Marka"));
		}
		// Kolor is not required, so product 85001's link is removed.
		dao.removeFeatureValueIfNotRequired(85001L, "Kolor");
		assertNull(dao.getProductFeature(85001L, "Kolor"));
		// Green is still linked to product 85000, so the value itself stays.
		assertEquals(85000L, (long) dao.getFeatureClassValueId(85000L, "zielony"));
		// Blue is linked only to product 85002, so removing that link also deletes the value, and
		// its lookup then gives null.
		dao.removeFeatureValueIfNotRequired(85002L, "Kolor");
		assertNull(dao.getFeatureClassValueId(85000L, "niebieski"));
	}
}
