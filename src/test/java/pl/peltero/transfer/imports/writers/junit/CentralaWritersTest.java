/*
 * Tests two CGCR writers at headquarters, each run inside a dummy import.
 * StoreProductFeatureValueWriter turns a store's feature value, given by product index, store guid
 * and feature name, into a store_product_feature row. FirmaWriter must log and skip a company that
 * has no guid. The class setup inserts the product, the store company, the Kolor class with two
 * values and a deleted override, and the teardown rolls all of it back.
 */
package pl.peltero.transfer.imports.writers.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.common.logging.StringLogger;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.DummyImport;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Firma;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureValue;
import pl.peltero.transfer.imports.entities.productFeatures.StoreProductFeatureValueContainer;
import pl.peltero.transfer.imports.types.ImportTypeFactory;
import pl.peltero.transfer.imports.writers.CGCR.FirmaWriter;
import pl.peltero.transfer.imports.writers.CGCR.productFeatures.StoreProductFeatureValueWriter;

/**
 * Writers of the imports at headquarters: a store's own product feature values from CGCR (product 850010, store 85010, class
 * Kolor 85010: green 85010, red 85011), and a company without guid.
 */
@RunWith(JUnit4.class)
public class CentralaWritersTest {
	/**
	 * Guid of company 85010; the writer finds the recipient by this guid, and the rows below are
	 * read under recipient id 85010.
	 */
	private static final String STORE = "{85000000-0000-4000-8000-000000085010}";
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		// The override row starts with green (value 85010) and deleted set to 1, so the test can
		// see it replaced.
		for (String sql : new String[] { "insert into towar (ltowarref, sartindex, sgrindex, snazwa, bycode, bytyp, byvat) values (85010, '850010', '0101', 'Farba', 6, 4, 1)",
				"insert into firma (lfirmaref, guid, skrnazwa, bytypfirmy, inrfirmy) values (85010, '" + STORE + "', 'S85010', 0, 85010)",
				"insert into cechatowklasa (lcechatowklasaref, snazwa) values (85010, 'Kolor')",
				"insert into cechatowwartosc (lcechatowwartoscref, swartosc, lcechatowklasaref) values (85010, 'zielony', 85010), (85011, 'czerwony', 85010)",
				"insert into store_product_feature (product_id, class_id, value_id, recipient_id, deleted) values (85010, 85010, 85010, 85010, 1)" })
			session.createNamedFieldQuery(sql).executeUpdate();
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Test
	public void aStoresFeatureValueReplacesItsDeletedOneAndNeedsAKnownStore() throws Exception {
		try (Import imp = DummyImport.createDummyImport(session, new StringLogger(), 2L, ImportTypeFactory.getInstance().getImportType("CGCR"));
				StoreProductFeatureValueWriter writer = new StoreProductFeatureValueWriter()) {
			writer.init(imp);
			// Writes red for the store. The existing deleted row is updated rather than a second
			// row added, as the checks below show.
			writer.write(storeValue(STORE));
			ResultSet rs = session.createNamedFieldQuery("select value_id, deleted from store_product_feature where product_id = 85010 and recipient_id = 85010")
					.executeQuery();
			rs.next();
			// 85011 is red's value id; deleted is back to 0, and no second row exists.
			assertEquals(85011, rs.getLong(1));
			assertEquals(0, rs.getInt(2));
			assertEquals(false, rs.next());
			try {
				// No company has this guid, so the write throws a RuntimeException whose message
				// names the guid.
				writer.write(storeValue("{85000000-0000-4000-8000-000000085019}"));
				fail();
			} catch (RuntimeException e) {
				assertEquals("Błąd dowiązania wartości cechy do towaru. Nie odnaleziono odbiorcy o identyfikatorze {85000000-0000-4000-8000-000000085019}",
						e.getMessage());
			}
		}
	}

	@Test
	public void aCompanyWithoutGuidIsSkippedWithAnError() throws Exception {
		StringLogger log = new StringLogger();
		try (Import imp = DummyImport.createDummyImport(session, log, 2L, ImportTypeFactory.getInstance().getImportType("CGCR"));
				FirmaWriter writer = new FirmaWriter()) {
			// The company is given only a short name, so its guid stays unset.
			writer.init(imp);
			Firma company = new Firma();
			company.setSkrnazwa("S85020");
			// The writer logs a message naming the company and skips it, without throwing.
			writer.write(company);
		}
		assertEquals("Brak wypełnionego guid'a centralowego dla firmy 'S85020'. Pomijam.\n", log.getLogText());
	}

	/**
	 * Builds one value, Kolor = czerwony, for product index 850010 and the given store guid.
	 */
	private static StoreProductFeatureValueContainer storeValue(String store) {
		ProductFeatureValue value = new ProductFeatureValue();
		value.setName("Kolor");
		value.setValue("czerwony");
		StoreProductFeatureValueContainer container = new StoreProductFeatureValueContainer();
		container.setProduct_id("850010");
		container.setRecipient_id(store);
		container.setFeaturesInfo(Arrays.asList(value));
		return container;
	}
}
