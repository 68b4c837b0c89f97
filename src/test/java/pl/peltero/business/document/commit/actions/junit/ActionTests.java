/*
 * Runs document commit checks on what StandIn.start sets up: the facade refusing a document
 * without positions, CheckStocks failing for an excluded group when stock is short, and
 * CheckPurchasePriceOfSale accepting a return priced from the sale. The two action tests write
 * their own setup keys and rows, call the action methods directly on a context built by context,
 * then close the held connection and start StandIn again.
 */
package pl.peltero.business.document.commit.actions.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.ExternalDocumentCommitFacade;
import pl.peltero.business.document.commit.actions.misc.oracle.CheckPurchasePriceOfSale;
import pl.peltero.business.document.commit.actions.stock.oracle.CheckStocks;
import pl.peltero.business.document.commit.config.DocumentCommitConfig;
import pl.peltero.business.document.commit.dataset.CachedDataset;
import pl.peltero.business.document.commit.junit.CommitTests;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.ExceptionMessageEncoder;

@RunWith(JUnit4.class)
public class ActionTests {
	@BeforeClass
	public static void connect() throws Exception {
		// Runs once for the class; the two action tests call it again in finally after closing the
		// held connection.
		StandIn.start();
	}

	@Test
	public void documentWithoutPositionsIsRefused() throws Exception {
		// The first id CommitTests.document returns serves as the document ref; no positions are
		// added before the commit.
		long doc = CommitTests.document(8, 1, "PZ/fff/#####/rrrr")[0];
		try {
			ExternalDocumentCommitFacade.commit(doc, 2, 2, 0, "<config/>", "pl");
			// fail throws AssertionError, which catch (Exception) lets through, so a commit that
			// succeeds fails the test.
			fail();
		} catch (Exception e) {
			// The message is decoded with ExceptionMessageEncoder before it is compared with the
			// plain text.
			assertEquals("Brak pozycji dokumentu.", ExceptionMessageEncoder.decode(e.getMessage()));
		}
	}

	/** Groups excluded from oversale compensation keep the stock check: product 600001 (group 0101) is in the first of two. */
	@Test
	public void stockIsCheckedInAnyGroupExcludedFromCompensation() throws Exception {
		long doc = CommitTests.document(8, 1, "PZ/fff/#####/rrrr")[0];
		try (Session s = new Session()) {
			// The compensation key gets a value and its excluded groups key the list 01,02, both
			// written before the rows below.
			new NewSetupKey().create("Parametry programu", "Odczyt wieczorny", "Automatyczna kompensacja nadsprzedaży").set("{93D6E347-EF3D-4BAB-8533-0D9B4E9F1C1D}");
			new NewSetupKey().create("Parametry programu", "Odczyt wieczorny", "Automatyczna kompensacja nadsprzedaży", "Wyłączone grupy").set("01,02");
			// Product 65000 gets a last stock date of 46000 and a stn row for that same data with
			// dstan -1.
			s.createNamedFieldQuery("update towar set dlaststndate = 46000 where ltowarref = 65000").executeUpdate();
			s.createNamedFieldQuery("insert into stn (ltowarref, data, dstan) values (65000, 46000, -1)").executeUpdate();
			// Position 1 reuses the document id as its own and asks for 5 units of product 65000,
			// which the expected message names by index 600001.
			s.createNamedFieldQuery("insert into dokpoz (ldokpozref, ldokref, ltowarref, nlp, nzmianastanu, dilosc) values (" + doc + ", " + doc + ", 65000, 1, -1, 5)").executeUpdate();
			DocumentCommitContext context = context(s, doc);
			CheckStocks check = new CheckStocks();
			// The condition is switched on before onPosted is called directly with a new
			// CachedDataset over the context.
			check.setCheckCondition(true);
			check.onPosted(context, new CachedDataset(context));
			// As above, the AssertionError from fail passes the catch of DocumentCommitError, as
			// does any other exception.
			fail();
		} catch (DocumentCommitError e) {
			assertEquals("Brak potrzebnej ilości towaru o indeksie 600001 (pozycja 1).", e.getMessage());
		} finally {
			// The Session is already closed by try-with-resources when finally runs; the held
			// connection is then closed and StandIn started again.
			ConnectionHolder.getInstance().close();
			StandIn.start();
		}
	}

	/** A return priced at the unit purchase price of the day's sale, 25.00 / 3 = 8.3333, passes. */
	@Test
	public void returnAtThePurchasePriceOfTheSalePasses() throws Exception {
		long doc = CommitTests.document(8, 1, "PZ/fff/#####/rrrr")[0];
		try (Session s = new Session()) {
			// Turns on sales verification on return and turns off its by-date variant.
			new NewSetupKey().create("Parametry programu", "Dokumenty", "Księgowanie", "Weryfikacja sprzedaży przy zwrocie towaru").set(true);
			new NewSetupKey().create("Parametry programu", "Dokumenty", "Księgowanie", "Weryfikacja sprzedaży przy zwrocie towaru", "Weryfikacja wg daty").set(false);
			// One obr row for product 65000 with dilosc 3 and dwartsprzzak 25, the source of the
			// unit price in the test's comment.
			s.createNamedFieldQuery("insert into obr (lobrref, ltowarref, data, dilosc, dwartsprzzak) values (" + doc + ", 65000, 46000, 3, 25)").executeUpdate();
			// The return position has dilosc 1, nzmianastanu 1 and dcenazak 8.3333, that unit
			// price at four decimals.
			s.createNamedFieldQuery("insert into dokpoz (ldokpozref, ldokref, ltowarref, nlp, nzmianastanu, dilosc, dcenazak, byvat) values (" + doc + ", " + doc + ", 65000, 1, 1, 1, 8.3333, 1)").executeUpdate();
			DocumentCommitContext context = context(s, doc);
			CachedDataset cache = new CachedDataset(context);
			CheckPurchasePriceOfSale check = new CheckPurchasePriceOfSale();
			check.onStart(context, cache);
			// onStart and then onPosition run on the same context and cache for the first original
			// position; no assertion follows, so the test passes when neither throws.
			check.onPosition(context, cache, cache.getOriginalDocumentPositions().get(0), true);
		} finally {
			ConnectionHolder.getInstance().close();
			StandIn.start();
		}
	}

	/**
	 * Builds the context the actions get here: the open session, the document ref and a
	 * configuration from an empty config element.
	 */
	private static DocumentCommitContext context(Session s, long doc) {
		DocumentCommitContext context = new DocumentCommitContext();
		context.setSession(s);
		context.setDocumentRef(doc);
		context.setConfig(new DocumentCommitConfig("<config/>"));
		return context;
	}
}
