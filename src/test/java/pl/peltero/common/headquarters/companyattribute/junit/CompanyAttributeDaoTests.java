/*
 * Checks CompanyAttributeDao: finding an attribute type guid by its name, and saving a value twice
 * for one company. One attribute type is inserted for the class, and the session is rolled back at
 * the end. The test saves through the DAO, closes it, then reads companyattribute directly.
 */
package pl.peltero.common.headquarters.companyattribute.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.common.headquarters.companyattribute.CompanyAttributeDao;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;

/** The headquarters' company attributes, as the PSCN import marks incomplete companies. */
@RunWith(JUnit4.class)
public class CompanyAttributeDaoTests {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		session.createPreparedQuery("insert into companyattributetype (guid, name) values ('{TSB-95000}', 'Niekompletna firma')").executeUpdate();
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Test
	public void savingAnAttributeAgainUpdatesItsRow() throws Exception {
		try (CompanyAttributeDao dao = new CompanyAttributeDao(session)) {
			String type = dao.getAttributeTypeGuid("Niekompletna firma");
			assertEquals("{TSB-95000}", type);
			// The lookup is case sensitive: the same name in lower case finds nothing.
			assertNull(dao.getAttributeTypeGuid("niekompletna firma"));
			dao.saveAttributeValue(2L, type, "1", 45000.5);
			// A second save for the same company and type changes the one existing row instead of
			// adding another.
			dao.saveAttributeValue(2L, type, "0", 45001.25);
		}
		// With a single row, max(value) and max(modificationtime) are just that row's values, so
		// they show that the second save won.
		ResultSet rs = session.createPreparedQuery("select count(*), max(value), max(modificationtime) from companyattribute where guiddatatype = '{TSB-95000}' and lfirmaref = 2").executeQuery();
		rs.next();
		assertEquals(1, rs.getInt(1));
		assertEquals("0", rs.getString(2));
		assertEquals(45001.25, rs.getDouble(3), 1e-9);
	}
}
