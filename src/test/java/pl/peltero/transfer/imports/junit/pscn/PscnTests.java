package pl.peltero.transfer.imports.junit.pscn;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.ConnectionHolder;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.writers.PSCN.techproduct.TechnicalProductFacade;

public class PscnTests {

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	/** The technical product of a group and VAT rate, as the desktop program gets it; the facade closes the connection after each call. */
	private static long technicalProduct(String grindex, int vatCode) throws Exception {
		StandIn.start();
		return TechnicalProductFacade.getTechnicalProductRef(grindex, vatCode, 2, 45800);
	}

	private static String product(long id) throws Exception {
		StandIn.start();
		try (Statement s = ConnectionHolder.getInstance().getConnection().createStatement();
				ResultSet rs = s.executeQuery("select t.sgrindex, t.byvat, t.bycode, t.bytyp, g.snazwa from towar t, towar g"
						+ " where g.sgrindex = t.sgrindex and g.bycode < 6 and t.ltowarref = " + id)) {
			rs.next();
			return rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getInt(4) + " " + rs.getString(5);
		}
	}

	@Test
	public void technicalProductOfTheGroupIsMadeOnce() throws Exception {
		// the seed's sector 0101 is where technical products are made (setup: level 2)
		long id = technicalProduct("01010203", 2);
		assertEquals(id, technicalProduct("0101", 2));
		assertEquals("0101 2 6 3 NABIAŁ", product(id));
	}

	@Test
	public void withoutItsGroupInTheTechnicalGroup() throws Exception {
		assertEquals("GRUPA_TECHNICZNA", product(technicalProduct("0909", 1)).split(" ")[4]);
	}
}
