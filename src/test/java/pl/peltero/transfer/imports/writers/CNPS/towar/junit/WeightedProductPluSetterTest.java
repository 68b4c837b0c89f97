/*
 * Drives WeightedProductPluSetter through a WeightedProductPluSetterContext filled before each
 * test. The context holds a PLU generator created while PluGenerationTests' PLU setup is active,
 * the activity-status DAO on the shared session, and dynamic proxies for the PLU DAO and the
 * logger. The proxies record every call in asked and warnings, so tests check both the returned
 * PLU and which queries ran. The hasPlu and free fields decide what the DAO proxy answers.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.barcode.ean.CtrlDigit;
import pl.peltero.business.towar.JmCode;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.business.towar.WeightedProductPluSetter;
import pl.peltero.business.towar.WeightedProductPluSetterContext;
import pl.peltero.business.towar.PluGeneration.PluGeneratorFactory;
import pl.peltero.business.towar.PluGeneration.junit.PluGenerationTests;
import pl.peltero.common.ILogger;
import pl.peltero.common.productActivityStatuses.oracle.ProductActivityStatusDao;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;

/**
 * The PLU a weighted product gets at a store's CNPS product import: mask 29NNNNN00000K of the (in-memory) PLU setup, activity
 * statuses from the store stand-in (90050: sale blocked), the product's codes and free numbers from a DAO answering as told.
 */
@RunWith(JUnit4.class)
public class WeightedProductPluSetterTest {
	/**
	 * Rolled back and closed after all tests, which undoes the inserted status row.
	 */
	private static Session session;
	/**
	 * Instance fields, so JUnit 4's new instance per test gives each test empty lists.
	 */
	private final List<String> warnings = new ArrayList<>(), asked = new ArrayList<>();
	private final WeightedProductPluSetterContext context = new WeightedProductPluSetterContext();
	private boolean hasPlu;
	/**
	 * The number the DAO proxy returns. null makes it throw an SQLException instead.
	 */
	private Integer free = 1;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		// Status 90050 blocks sale only. Product 1 has no such row here.
		session.createNamedFieldQuery("insert into productactivitystatus (productactivitystatusid, orderingblocked, deliveryblocked,"
				+ " externaldeliveryblocked, saleblocked, archival, delivery_correction_blocked, allowed_for_non_stock_product)"
				+ " values (90050, 0, 0, 0, 1, 0, 0, 1)").executeUpdate();
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Before
	public void setup() throws Exception {
		// dbSetup runs in finally, so the PLU setup is undone even if creating the generator
		// fails.
		PluGenerationTests.pluSetup();
		try {
			context.pluGenerator = PluGeneratorFactory.create();
		} finally {
			PluGenerationTests.dbSetup();
		}
		context.generatePluForWeightedProduct = true;
		context.productActivityStatusDao = new ProductActivityStatusDao(session);
		// Each call is recorded as the method name with its first two arguments.
		// productHasPluWithPrefix answers hasPlu, and every other method answers free or throws
		// when free is null.
		context.pluDao = (IPluDao) Proxy.newProxyInstance(IPluDao.class.getClassLoader(), new Class<?>[] { IPluDao.class }, (p, m, a) -> {
			asked.add(m.getName() + " " + a[0] + " " + a[1]);
			if (m.getName().equals("productHasPluWithPrefix"))
				return hasPlu;
			if (free == null)
				throw new SQLException("brak wolnego numeru", "72000", 20997);
			return free;
		});
		// Records each logger call as the method name and its first argument, and returns null.
		context.logger = (ILogger) Proxy.newProxyInstance(ILogger.class.getClassLoader(), new Class<?>[] { ILogger.class }, (p, m, a) -> {
			warnings.add(m.getName() + ": " + a[0]);
			return null;
		});
	}

	@Test
	public void weightedProductGetsANewLocalPluSoldByKilogram() throws Exception {
		Towar towar = towar(true, 1);
		free = 42;
		new WeightedProductPluSetter(context).setPluIfIsWeightedProduct(towar);
		assertEquals(1, towar.getPluList().size());
		Plu plu = towar.getPluList().get(0);
		// With free 42 the mask 29NNNNN00000K becomes 29, then 00042, then 00000, and finally the
		// check digit computed by CtrlDigit.
		assertEquals("290004200000" + CtrlDigit.compute("290004200000"), plu.getSplu());
		assertEquals(Boolean.TRUE, plu.getBlokalne());
		assertEquals(PluStatus.NOWE, plu.getStatus());
		assertEquals(JmCode.KG.code(), plu.getNjm());
		// The prefix check with the product's index comes before the request for a free number.
		assertEquals("[productHasPluWithPrefix T90051 29, nextFreeWeightPluNumber 29 5]", asked.toString());
	}

	@Test
	public void noPluForOtherProductsBlockedSaleOrAnExistingOne() throws Exception {
		WeightedProductPluSetter setter = new WeightedProductPluSetter(context);
		// A product that is not weighted and one with the sale-blocked status 90050 both get null
		// without any DAO call.
		assertNull(setter.getPluIfIsWeightedProduct(towar(false, 1)));
		assertNull(setter.getPluIfIsWeightedProduct(towar(true, 90050)));
		assertTrue(asked.isEmpty());
		hasPlu = true;
		// An existing PLU with the prefix gives null after one recorded call.
		assertNull(setter.getPluIfIsWeightedProduct(towar(true, 1)));
		context.generatePluForWeightedProduct = false;
		hasPlu = false;
		// With generation off, no DAO call is made, so asked stays at one entry.
		assertNull(setter.getPluIfIsWeightedProduct(towar(true, 1)));
		assertEquals(1, asked.size());
	}

	@Test
	public void noFreeNumberIsLoggedNotThrown() throws Exception {
		free = null;
		// The SQLException for a missing number is turned into one logged warning and a null
		// result.
		assertNull(new WeightedProductPluSetter(context).getPluIfIsWeightedProduct(towar(true, 1)));
		assertEquals(1, warnings.size());
		assertTrue(warnings.get(0), warnings.get(0).startsWith("logWarning: Nie można wygenerować PLU dla towaru o indeksie T90051: "));
	}

	/**
	 * Every product built here has index T90051 and group 01.
	 */
	private static Towar towar(boolean weighted, int status) {
		Towar towar = new Towar();
		towar.setSartindex("T90051");
		towar.setSgrindex("01");
		towar.setBwagowy(weighted);
		towar.setNstatusaktywnosci(status);
		return towar;
	}
}
