/*
 * Merges four values for one receipt through ReceiptPositionInfoDao and reads the table back to
 * check that a repeated key replaces the stored value instead of adding a row. The class setup
 * registers the info type with id 85000 under the TYPE guid. One session is shared by the setup,
 * the test and the teardown, and the teardown's rollback removes the type and every merged row.
 */
package pl.peltero.transfer.imports.writers.PSCN.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.writers.PSCN.dokument.ReceiptPositionInfoDao;

/** The infos of a store's receipt positions at headquarters (PSCN receipts): one value per position, transfer and info type. */
@RunWith(JUnit4.class)
public class ReceiptPositionInfoDaoTest {
	/**
	 * Guid given to each merge; the query below finds the merged rows by type id 85000, which the
	 * setup's insert pairs with this guid.
	 */
	private static final String TYPE = "{85000000-0000-4000-8000-0000000850B1}";
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		session.createNamedFieldQuery("insert into receipt_position_info_type (receipt_position_info_type_id, guid) values (85000, '" + TYPE + "')")
				.executeUpdate();
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Test
	public void aPositionKeepsOneValuePerTransferAndInfoType() throws Exception {
		try (ReceiptPositionInfoDao dao = new ReceiptPositionInfoDao(session)) {
			// The query below reads these rows back as receipt 85000, company 2, then position and
			// transfer. This call and the next share every key, so B replaces A and only one row
			// remains for position 1, transfer 1.
			dao.mergeReceiptPositionInfo(85000L, 2L, 1, 1, TYPE, "A");
			dao.mergeReceiptPositionInfo(85000L, 2L, 1, 1, TYPE, "B");
			dao.mergeReceiptPositionInfo(85000L, 2L, 1, 2, TYPE, "C");
			dao.mergeReceiptPositionInfo(85000L, 2L, 2, 1, TYPE, "D");
		}
		// Each row is written as position, transfer and company digits followed by the value. For
		// example position 1, transfer 1, company 2, value B gives "112B". Ordering by position
		// and then transfer makes the string fixed.
		ResultSet rs = session.createNamedFieldQuery("select position_number, transfer_number, company_id, value from receipt_position_info"
				+ " where receipt_id = 85000 and receipt_position_info_type_id = 85000 order by 1, 2").executeQuery();
		StringBuilder rows = new StringBuilder();
		while (rs.next())
			rows.append(rs.getInt(1)).append(rs.getInt(2)).append(rs.getInt(3)).append(rs.getString(4)).append(' ');
		assertEquals("112B 122C 212D ", rows.toString());
	}
}
