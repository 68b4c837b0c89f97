package pl.peltero.junit.tests;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.barcode.ean.CtrlDigit;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.db.misc.DatabaseFileDao;
import pl.peltero.db.misc.DocumentPluSequencer;
import pl.peltero.tests.StandIn;

/** The program's own database helpers, on either installation. */
@RunWith(JUnit4.class)
public class DatabaseToolsTests {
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

	/** IN lists of at most 1000 values (Oracle's limit) joined by the separator, values quoted with quotes doubled. */
	@Test
	public void inListsAreSplitAtAThousandValuesAndRunAsWritten() throws Exception {
		List<Long> ids = LongStream.rangeClosed(1, 2500).boxed().collect(Collectors.toList());
		String sql = SQLTools.createInLists("select lfirmaref from firma where lfirmaref in", "union all", ids);
		assertEquals(3, sql.split(" in \\(").length - 1);
		assertEquals(2, rows("select count(*) from (" + sql + ")"));
		assertEquals(1, rows("select count(*) from firma where " + SQLTools.createInLists("skrnazwa in", "or", Arrays.asList("CENTRALA", "O'Brien"))));
		assertEquals("", SQLTools.createInLists("x in", "or", Arrays.asList()));
	}

	/** A file saved again with shorter content reads back without the old tail; a missing one fails. */
	@Test
	public void databaseFilesAreWrittenThroughTheirLob() throws Exception {
		try (DatabaseFileDao files = new DatabaseFileDao(session)) {
			files.save("DatabaseToolsTests", "test", "<config><long/></config>");
			files.save("DatabaseToolsTests", "test", "<config/>");
			assertEquals("<config/>", files.get("DatabaseToolsTests"));
			try {
				files.get("DatabaseToolsTests.missing");
				fail();
			} catch (RuntimeException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("empty ResultSet"));
			}
		}
	}

	/** Document PLUs: 4-character prefix, the next number of the documentPlu sequence in 8 digits, EAN check digit. */
	@Test
	public void documentPlusAreNumberedFromTheSequence() throws Exception {
		try (DocumentPluSequencer sequencer = new DocumentPluSequencer(session)) {
			String first = sequencer.get("2900"), second = sequencer.get("2900");
			assertTrue(first, first.matches("2900\\d{9}"));
			assertEquals(CtrlDigit.compute(first.substring(0, 12)), first.charAt(12));
			assertEquals(Long.parseLong(first.substring(4, 12)) + 1, Long.parseLong(second.substring(4, 12)));
		}
	}

	private static int rows(String sql) throws Exception {
		ResultSet rs = session.createNamedFieldQuery(sql).executeQuery();
		rs.next();
		return rs.getInt(1);
	}
}
