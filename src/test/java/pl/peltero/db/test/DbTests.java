/*
 * Checks helpers of the database layer in one shared session that is rolled back after the class.
 * It covers DBLogger writing to textlog, SequenceGetter and AutoIncGetter giving ids, and
 * NamedFieldQuery parameters. It also checks PropertiesSession.lockNoWait on a row locked by a
 * second connection.
 */
package pl.peltero.db.test;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.ConnectionCreator;
import pl.peltero.db.DBLogger;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.SequenceGetter;
import pl.peltero.db.Session;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.PropertiesSession;
import pl.peltero.tests.StandIn;

@RunWith(JUnit4.class)
public class DbTests {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
	}

	@AfterClass
	public static void rollback() throws SQLException {
		session.rollback();
		session.close();
	}

	@Test
	public void dbLoggerWritesHeaderAndLines() throws Exception {
		DBLogger logger = new DBLogger(session, "test", "DbTests.log", "opis", 2L);
		logger.logInfo("pierwsza\ndruga");
		logger.logError("trzecia");
		// Closed before the query. The count then reads the textlogpoz rows saved under the header
		// named DbTests.log for user 2.
		logger.close();
		NamedFieldQuery q = session.createNamedFieldQuery("select count(*) n, max(p.stext) last from textlog h, textlogpoz p"
				+ " where h.atrybut = :id and p.ltextlogref = h.ltextlogref and h.luzytkref = 2");
		q.setString("id", "DbTests.log");
		ResultSet rs = q.executeQuery();
		assertTrue(rs.next());
		// Two rows are expected for the two log calls, and max(stext) must be trzecia.
		assertEquals(2, rs.getInt("n"));
		assertEquals("trzecia", rs.getString("last"));
	}

	@Test
	public void sequencesGiveIds() throws Exception {
		SequenceGetter plu = new SequenceGetter(session, "documentPlu");
		long first = plu.get();
		// Two consecutive gets of one sequence differ by exactly 1.
		assertEquals(first + 1, plu.get());
		plu.close();
		long id = AutoIncGetter.getInstance().get();
		// AutoIncGetter only has to give a larger value, not one that is larger by 1.
		assertTrue(AutoIncGetter.getInstance().get() > id);
	}

	@Test
	public void colonInAQuotedLiteralStaysText() throws Exception {
		// :PL inside the quoted literal must not be taken for a parameter; only :id is bound.
		NamedFieldQuery q = session.createNamedFieldQuery("select 'HURT:PL' s from dual where :id = 1");
		q.setLong("id", 1L);
		ResultSet rs = q.executeQuery();
		assertTrue(rs.next());
		assertEquals("HURT:PL", rs.getString("s"));
	}

	@Test
	public void noWaitOnALockedRowFailsWithOracleCode54() throws Exception {
		String id = "{98F9C642-A198-41FE-A5F6-A87CF449755E}";
		try (Connection other = ConnectionCreator.create(StandIn.DRIVER, StandIn.url(), new Properties())) {
			// The second connection holds the row locked with for update for as long as it stays
			// open, which is the rest of the try block.
			other.createStatement().executeQuery("select * from properties where sid = '" + id + "' for update");
			// lockNoWait must fail at once on the locked row; Oracle reports that as error 54,
			// which SQLTools.testIfLockException must recognise.
			new PropertiesSession(session).lockNoWait(id);
			// fail throws an AssertionError, which the SQLException catch does not take, so the
			// test fails if the lock is granted.
			fail("locked row taken");
		} catch (SQLException e) {
			assertEquals(54, e.getErrorCode());
			assertTrue(SQLTools.testIfLockException(e));
		}
	}
}
