/*
 * Checks two commit helpers: filling document-number masks with DocumentNumberGenerator, and
 * matching a sale against deliveries with FifoManager. connect builds one commit context that the
 * static cache and generator share; rollback disposes the cache and undoes the session's writes.
 * Counter 2 lives in that shared cache, so each mask test reads its current value first rather
 * than assuming a start. A successful fill must advance the counter by one, and a refused mask
 * must leave it unchanged. The FIFO test uses only in-memory positions and touches neither the
 * session nor the cache.
 */
package pl.peltero.business.document.commit.misc.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Optional;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.DocumentCommitConfig;
import pl.peltero.business.document.commit.dataset.CachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.BasicAbstractPositionCloner;
import pl.peltero.business.document.commit.entities.BasicAbstractPositionCreator;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.junit.CommitTests;
import pl.peltero.business.document.commit.misc.DocumentNumberGenerator;
import pl.peltero.business.document.commit.misc.FifoManager;
import pl.peltero.business.document.commit.misc.StoreIdentifierTooLongForMask;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;

/** Document numbers from their masks as the commit fills them (store 001, counter 2 of LICZNIK); rolled back after. */
@RunWith(JUnit4.class)
public class CommitMiscTests {
	/**
	 * Opened in connect, rolled back and closed in rollback; the context, cache and generator all
	 * work through it.
	 */
	private static Session session;
	/**
	 * Holds counter 2, which the tests read directly and which fillMask advances.
	 */
	private static CachedDataset cache;
	private static DocumentNumberGenerator generator;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		// The first value returned by CommitTests.document becomes both the document ref and the
		// root document ref of the context.
		long doc = CommitTests.document(8, 1, "PZ/fff/#####/rrrr")[0];
		session = new Session();
		DocumentCommitContext context = new DocumentCommitContext();
		context.setDocumentRef(doc);
		context.setRootDocumentRef(doc);
		context.setUserRef(2);
		context.setLocationRef(2);
		context.setCommitTime(new Date());
		context.setSession(session);
		// An empty config element, so the commit runs with whatever the config treats as defaults.
		context.setConfig(new DocumentCommitConfig("<config/>"));
		cache = new CachedDataset(context);
		// The generator and the cache share one context, so a number it fills comes from the same
		// counter the tests read back.
		generator = new DocumentNumberGenerator(context, new CompanyAttributesDao(session));
	}

	@AfterClass
	public static void rollback() throws Exception {
		// The cache is disposed before the session it was built from is rolled back and closed.
		cache.dispose();
		session.rollback();
		session.close();
	}

	@Test
	public void typeStoreCounterAndDatePartsAreFilledAndTheCounterMoves() {
		// Reading the value first keeps the test independent of what other tests already drew from
		// the counter.
		int value = cache.getCounter(2, false).getValue();
		// Example: with counter 2 at 37, "tt" becomes "08" and "p" becomes "1" from the type (8,
		// 1), "fff" becomes "001", "####" becomes "0037", and "rrrr-mm-dd" becomes today's date.
		String number = generator.fillMask("tt.p/fff/####/rrrr-mm-dd", 2, cache, Optional.of(new DocumentType(8, 1, null)));
		assertEquals(String.format("08.1/001/%04d/%s", value, new SimpleDateFormat("yyyy-MM-dd").format(new Date())), number);
		// A successful fill draws the counter once, so it moves from value to value + 1.
		assertEquals(Integer.valueOf(value + 1), cache.getCounter(2, false).getValue());
	}

	@Test
	public void masksTooShortForTheCounterOrTheStoreAreRefused() {
		int value = cache.getCounter(2, false).getValue();
		try {
			// Two '#' signs are too few for the counter, and the error message must state a
			// minimum length of 4.
			generator.fillMask("PZ/fff/##/rrrr", 2, cache, Optional.empty());
			fail();
		} catch (DocumentCommitCriticalError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("minimalna długość: 4"));
		}
		try {
			// A "ggg" store part is refused with StoreIdentifierTooLongForMask, which carries the
			// mask it rejected.
			generator.fillMask("PZ/ggg/####/rrrr", 2, cache, Optional.empty());
			fail();
		} catch (StoreIdentifierTooLongForMask e) {
			assertEquals("PZ/ggg/####/rrrr", e.getMask());
		}
		// Neither refused mask moved the counter.
		assertEquals(Integer.valueOf(value), cache.getCounter(2, false).getValue());
	}

	/** A sale of 2 passes over a used-up delivery and takes the 2 from the next one, which keeps 1. */
	@Test
	public void fifoSaleSkipsAUsedUpDelivery() {
		// The delivery has a quantity of 5 but 0 left, so FIFO must pass over it.
		AbstractPosition usedUp = position(90040L, 5, 0);
		AbstractPosition delivery = position(90041L, 3, 3);
		AbstractPosition sale = position(90042L, -2, 0);
		// process must return an empty collection here, and the sale itself is linked to a
		// delivery.
		assertTrue(new FifoManager(Arrays.asList(usedUp, delivery), new BasicAbstractPositionCloner()).process(sale).isEmpty());
		// The sale keeps its full quantity of -2.
		assertEquals(-2.0, sale.getIlosc(), 0);
		assertSame(delivery, sale.getMagazPosition());
		// 3 left minus the 2 sold leaves 1.
		assertEquals(1.0, delivery.getIloscPozostala(), 0);
	}

	/**
	 * Every position gets product 90043, so FIFO treats the sale and both deliveries as the same
	 * goods.
	 */
	private static AbstractPosition position(long ref, double quantity, double left) {
		Product product = new Product();
		product.setTowarRef(90043L);
		// Each position is a DokPoz position with its own ref, which keeps the three apart.
		AbstractPosition position = new BasicAbstractPositionCreator().newAbstractPosition(AbstractPositionType.DokPoz, ref);
		position.setProduct(product);
		position.setIlosc(quantity);
		position.setIloscPozostala(left);
		return position;
	}
}
