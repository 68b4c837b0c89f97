package pl.peltero.managers.oferty.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.ConnectionHolder;
import pl.peltero.managers.oferty.ManagerOfertFacade;
import pl.peltero.tests.StandIn;

/** Supplier offers as the desktop program keeps them: each offer's days go to the offer of the highest priority. */
@RunWith(JUnit4.class)
public class AllTests {
	/**
	 * Only addModifyCloneSplitDelete adds offers for this supplier, which ranges() filters on.
	 */
	private static final long SUPPLIER = 10180;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	private static int add(long id, String name, int from, int to, int priority) throws Exception {
		return add(id, SUPPLIER, name, from, to, priority);
	}

	private static int add(long id, long supplier, String name, int from, int to, int priority) throws Exception {
		// Only id, supplier, name, day range and priority vary. The timestamps (45000) and the
		// remaining arguments are the same for every offer, and the GUID appends the id to a fixed
		// prefix.
		return ManagerOfertFacade.add(id, supplier, name, from, to, 45000, 45000, "{5D0C7E52-1B9A-4F3E-8C2D-0000000" + id + "}", 1, priority, 0, 0, 1,
				null, 0, 0, 0, 0, 0, 1, null, null);
	}

	private static String query(String sql) throws SQLException {
		StringBuilder rows = new StringBuilder();
		// try-with-resources closes the Statement and ResultSet, but the shared connection stays
		// open.
		try (Statement s = ConnectionHolder.getInstance().getConnection().createStatement(); ResultSet rs = s.executeQuery(sql)) {
			// Columns are joined by a space and each row ends with ';', e.g. "10181 100 119;". A
			// null column prints as "null".
			while (rs.next())
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					rows.append(rs.getString(i)).append(i < rs.getMetaData().getColumnCount() ? " " : ";");
		}
		return rows.toString();
	}

	private static String ranges() throws SQLException {
		return query("select z.lofertaref, z.dataod, z.datado from ofertazakres z, oferta o where o.lofertaref = z.lofertaref and o.ldostawcaref = "
				+ SUPPLIER + " order by z.dataod");
	}

	@Test
	public void addModifyCloneSplitDelete() throws Exception {
		assertEquals(ManagerOfertFacade.resOK, add(10181, "Rok", 100, 199, 1));
		ConnectionHolder.getInstance().getConnection().createStatement().executeUpdate("insert into ofertapoz (lofertapozref, ltowarref, ldostawcaref,"
				+ " lofertaref, dcenakat, dcenazak, bdeleted) values (10189, 10110, " + SUPPLIER + ", 10181, 10, 9, 0)");
		assertEquals(ManagerOfertFacade.resOK, add(10182, "Promocja", 120, 129, 2));
		// The priority-2 offer on days 120-129 cuts the priority-1 offer's 100-199 into 100-119
		// and 130-199.
		assertEquals("10181 100 119;10182 120 129;10181 130 199;", ranges());

		assertEquals(ManagerOfertFacade.resOK, ManagerOfertFacade.modify(10182, SUPPLIER, "Promocja", 150, 159, 45001, 45001,
				"{5D0C7E52-1B9A-4F3E-8C2D-000000010182}", 1, 2, 0, 0, 1, null, 0, 0, 0, 0, 0, 1, null, null));
		// After the move to 150-159, offer 10181 covers 100-149 and 160-199.
		assertEquals("10181 100 149;10182 150 159;10181 160 199;", ranges());

		assertEquals(ManagerOfertFacade.resOK, ManagerOfertFacade.clone(10181, 10183, "Kopia", 200, 299, 45002, 1));
		// The copied position keeps product 10110, takes the modification time 45002 passed to
		// clone, and is not deleted.
		assertEquals("10110 45002.0 0;", query("select ltowarref, dczasmod, bdeleted from ofertapoz where lofertaref = 10183"));

		assertEquals(ManagerOfertFacade.resOK, ManagerOfertFacade.split(10181, 10184, "Druga część", 170, 45003));
		// Splitting at day 170 ends 10181's last piece at 169 and gives 170-199 to the new offer
		// 10184.
		assertEquals("10181 100 149;10182 150 159;10181 160 169;10184 170 199;10183 200 299;", ranges());

		assertEquals(ManagerOfertFacade.resOK, ManagerOfertFacade.delete(10182));
		// The deleted promotion's days return to 10181, whose pieces merge into 100-169. The offer
		// row is flagged in bdeleted rather than removed.
		assertEquals("10181 100 169;10184 170 199;10183 200 299;", ranges());
		assertEquals("1;", query("select bdeleted from oferta where lofertaref = 10182"));
	}

	@Test
	public void resultCodes() throws Exception {
		assertEquals(ManagerOfertFacade.resOK, add(10185, 10190, "Kwartał", 300, 389, 1));
		// the split day must leave both parts a day at least
		assertEquals(ManagerOfertFacade.resBadDateRange, ManagerOfertFacade.split(10185, 10186, "X", 300, 45004));
		// Day 390 lies past the offer's last day, 389, so the second part would be empty.
		assertEquals(ManagerOfertFacade.resBadDateRange, ManagerOfertFacade.split(10185, 10186, "X", 390, 45004));
		// Offer 10187 was never added, so the facade returns resNotFound.
		assertEquals(ManagerOfertFacade.resNotFound, ManagerOfertFacade.split(10187, 10186, "X", 350, 45004));
		assertEquals(ManagerOfertFacade.resNotFound, ManagerOfertFacade.clone(10187, 10186, "X", 350, 360, 45004, 1));
	}

	@Test(expected = RuntimeException.class)
	public void samePriorityOverlappingRefused() throws Exception {
		add(10188, 10191, "Maj", 500, 530, 1);
		// Same supplier, same priority, and overlapping on day 530: add throws instead of
		// returning a result code.
		add(10192, 10191, "Kolizja", 530, 560, 1);
	}
}
