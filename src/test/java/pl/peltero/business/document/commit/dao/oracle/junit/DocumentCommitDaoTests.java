package pl.peltero.business.document.commit.dao.oracle.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.oracle.OracleCounterDao;
import pl.peltero.business.document.commit.dao.oracle.OracleDocumentDao;
import pl.peltero.business.document.commit.entities.Counter;
import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.junit.CommitTests;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;

/** The commit's Oracle DAOs writing a document's footer (STOPKA) and the counters (LICZNIK); rolled back after. */
@RunWith(JUnit4.class)
public class DocumentCommitDaoTests {
	private static Session session;
	/**
	 * Id of a PZ (type 8, subtype 1) committed by CommitTests.document with no positions, since no
	 * quantities are passed; the footer test writes its STOPKA rows.
	 */
	private static long doc;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		doc = CommitTests.document(8, 1, "PZ/fff/#####/rrrr")[0];
		session = new Session();
	}

	@AfterClass
	public static void rollback() throws Exception {
		// Rollback must come before close so that the footer rows and counter updates of both
		// tests are undone; the document itself was committed by its own session and stays.
		session.rollback();
		session.close();
	}

	/** Zero rows are written only for the VAT rates listed; a stored row that becomes zero is deleted unless listed. */
	@Test
	public void footerKeepsZeroRowsOnlyForTheListedRates() throws Exception {
		DocumentCommitContext context = new DocumentCommitContext();
		context.setSession(session);
		OracleDocumentDao dao = new OracleDocumentDao(context);
		try {
			// An empty map, so getItem makes each rate's row on demand.
			DocumentFooter footer = new DocumentFooter(new HashMap<>(), doc);
			footer.getItem(1).setNettoZak(10.0);
			footer.getItem(2).setNettoZak(0.0);
			footer.getItem(3).setNettoZak(0.0);
			// Rate 1 is written with 10.0; rate 2 is zero but listed, so it is written; rate 3 is
			// zero and unlisted, so it is not written and stays new and modified.
			dao.updateDocumentFooter(footer, Collections.singleton(2));
			assertEquals("1:10.0 2:0.0", footer());
			assertTrue(footer.getItem(3).isNew() && footer.getItem(3).isModified());

			DocumentFooter stored = dao.getDocumentFooter(doc);
			stored.getItem(1).setNettoZak(0.0);
			stored.getItem(2).setNettoZak(5.0);
			// With no rate listed, rate 1, now zero, is deleted and rate 2 is updated to 5.0.
			dao.updateDocumentFooter(stored, Collections.emptySet());
			assertEquals("2:5.0", footer());
		} finally {
			dao.dispose();
		}
	}

	/** A counter is written only when changed; a missing one is a critical error. */
	@Test
	public void countersAreWrittenWhenChangedAndMustExist() throws Exception {
		OracleCounterDao counters = new OracleCounterDao(session);
		try {
			Counter counter = counters.getCounter(1, true);
			int value = counter.getValue();
			// The row is changed behind the DAO, and the unmodified counter then writes nothing,
			// so 90041 survives.
			session.createNamedFieldQuery("update licznik set nwartosc = 90041 where nnumer = 1").executeUpdate();
			counters.updateCounter(counter);
			assertEquals(Integer.valueOf(90041), counters.getCounter(1, false).getValue());
			counter.setValue(value + 1);
			counters.updateCounter(counter);
			assertFalse(counter.isModified());
			assertEquals(Integer.valueOf(value + 1), counters.getCounter(1, false).getValue());
			try {
				counters.getCounter(90040, false);
				fail();
			} catch (DocumentCommitCriticalError e) {
				assertTrue(e.getMessage(), e.getMessage().contains("Brak licznika o numerze 90040"));
			}
		} finally {
			counters.dispose();
		}
	}

	/**
	 * Rows ordered by rate, each as rate:netto, joined by single spaces; the netto is a double, so
	 * 10 prints as 10.0; no rows give an empty string.
	 */
	private static String footer() throws Exception {
		ResultSet rs = session.createNamedFieldQuery("select byvat, dnettozak from stopka where ldokref = " + doc + " order by byvat").executeQuery();
		StringBuilder sb = new StringBuilder();
		while (rs.next())
			sb.append(sb.length() > 0 ? " " : "").append(rs.getInt(1)).append(':').append(rs.getDouble(2));
		return sb.toString();
	}
}
