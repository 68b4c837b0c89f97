/*
 * Checks AccomplishmentType.validate on accepted and refused names, and AccomplishmentTypeDao's
 * name-to-id lookup, which adds an unknown name to promotion_accomplishment_type. The class-wide
 * session is rolled back afterwards, so the added name does not stay.
 */
package pl.peltero.business.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.megapromocje.AccomplishmentType;
import pl.peltero.common.promotions.oracle.AccomplishmentTypeDao;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;

@RunWith(JUnit4.class)
public class AccomplishmentTypeTest {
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

	/** Names are the enum's, exactly, or start with an account prefix. */
	@Test
	public void onlyKnownNamesAndAccountPrefixesAreAccepted() {
		AccomplishmentType.validate("Ticket");
		AccomplishmentType.validate("WalletBonus");
		// Not an enum name, but accepted through the account prefix.
		AccomplishmentType.validate("VirtualAccount7");
		// "ticket" fails while "Ticket" passes, so matching is case-sensitive.
		for (String name : new String[] { "ticket", "Voucher" }) {
			try {
				AccomplishmentType.validate(name);
				// fail(name) reports which input was wrongly accepted.
				fail(name);
			} catch (RuntimeException e) {
				assertEquals("Nieobsługiwany sposób realizacji promocji: " + name, e.getMessage());
			}
		}
	}

	/** The enum's names have its ids; a new name is added once, with the next id. */
	@Test
	public void daoGivesTheIdAddingNewNamesOnce() throws Exception {
		try (AccomplishmentTypeDao dao = new AccomplishmentTypeDao(session)) {
			for (AccomplishmentType type : AccomplishmentType.values())
				assertEquals(type.type(), dao.getAccomplishmentTypeId(type.name()));
			// The maximum is read before the first lookup. Example: with max 12, TempAcc90000 must
			// get 13.
			int next = maxId() + 1;
			assertEquals(Integer.valueOf(next), dao.getAccomplishmentTypeId("TempAcc90000"));
			// A second lookup returns the same id instead of adding the name again.
			assertEquals(Integer.valueOf(next), dao.getAccomplishmentTypeId("TempAcc90000"));
			// The table's maximum grew by exactly one, so only one row was added.
			assertEquals(next, maxId());
		}
	}

	private static int maxId() throws Exception {
		ResultSet rs = session.createNamedFieldQuery("select max(accomplishment_type_id) from promotion_accomplishment_type").executeQuery();
		rs.next();
		// JDBC getInt gives 0 for the SQL null that max returns on an empty table.
		return rs.getInt(1);
	}
}
