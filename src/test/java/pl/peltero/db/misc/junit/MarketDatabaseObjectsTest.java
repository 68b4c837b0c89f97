package pl.peltero.db.misc.junit;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.Session;
import pl.peltero.db.misc.DatabaseFileDao;
import pl.peltero.db.misc.DatabaseFileType;
import pl.peltero.tests.StandIn;

/** The files a store keeps in its database (DatabaseFileDao; the cash registers' product trees that CNPS brings). */
public class MarketDatabaseObjectsTest {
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

	@Test
	public void savingAgainReplacesTheWholeContent() throws Exception {
		DatabaseFileType tree = DatabaseFileType.SCO_CASH_REGISTER_PRODUCT_TREE;
		try (DatabaseFileDao dao = new DatabaseFileDao(session)) {
			dao.save(tree.getId(), "stary opis", "<drzewko><galaz nazwa=\"Pieczywo\"/></drzewko>");
			dao.save(tree.getId(), tree.getDescription(), "<drzewko/>");
			assertEquals("<drzewko/>", dao.get(tree.getId()));
		}
		ResultSet rs = session.createPreparedQuery("select count(*), max(sdescription) from databasefile where sidentifier = '" + tree.getId() + "'").executeQuery();
		rs.next();
		assertEquals(1, rs.getInt(1));
		assertEquals(tree.getDescription(), rs.getString(2));
	}

	@Test
	public void aFileNeverSavedIsAnError() throws Exception {
		try (DatabaseFileDao dao = new DatabaseFileDao(session)) {
			dao.get(DatabaseFileType.RESTAURANT_MENU.getId());
			throw new AssertionError();
		} catch (RuntimeException e) {
			assertEquals("getClob failed - empty ResultSet", e.getMessage());
		}
	}
}
