/*
 * Checks that LinkGrupaFirmaWriter links a company to a company group only when both guids are
 * known, and keeps one linkgrup row per pair. A group company 95000 is inserted once for the
 * class, and the class works in one session that is rolled back at the end. The test writes three
 * links through an Import, then reads back linkgrup and the log text.
 */
package pl.peltero.business.junit.linkgroupcheck;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.common.logging.StringLogger;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.LinkGrupaFirma;
import pl.peltero.transfer.imports.writers.CGCR.LinkGrupaFirmaWriter;

/** Links of stores to company groups as CGCR brings them (LinkGrupaFirmaWriter): both ends checked, one row per pair. */
@RunWith(JUnit4.class)
public class LinkGroupCheckTests {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		// The group row that the links below name; a link whose group guid is not found is skipped
		// like the third one.
		session.createPreparedQuery("insert into firma (lfirmaref, guid, skrnazwa, snazwa, bytypfirmy, byjednostkamacierzysta, inrfirmy, npodtyp)"
				+ " values (95000, '{TSB-GRUPA-95000}', 'GRUPA 95000', 'Grupa asortymentowa', 11, 0, 95000, 1)").executeUpdate();
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Test
	public void aLinkIsWrittenOnceAndOnlyBetweenKnownCompanies() throws Exception {
		StringLogger log = new StringLogger();
		try (LinkGrupaFirmaWriter writer = new LinkGrupaFirmaWriter()) {
			// The 45000.5 given to the import comes back as czasmod of the written row.
			writer.init(new Import(session, log, null, 2L, 45000.5, "tsb", null));
			writer.write(link("{TSB-GRUPA-95000}", 0));
			// The same pair again, now with bydeleted 1: the existing row is updated, not added,
			// so the count stays 1 and max(bydeleted) is 1.
			writer.write(link("{TSB-GRUPA-95000}", 1));
			// An unknown group guid: nothing is written and one line goes to the log.
			writer.write(link("{TSB-BRAK}", 0));
		}
		ResultSet rs = session.createPreparedQuery("select count(*), max(bydeleted), max(czasmod) from linkgrup where lfirmaref = 2").executeQuery();
		rs.next();
		assertEquals(1, rs.getInt(1));
		assertEquals(1, rs.getInt(2));
		assertEquals(45000.5, rs.getDouble(3), 0);
		// The whole log text is compared, so only the skipped link may log, and its message must
		// match exactly.
		assertEquals("Nie znalazłem grupy firm o guidzie  równym {TSB-BRAK}. Pomijam połączenie\n", log.getLogText());
	}

	private static LinkGrupaFirma link(String group, int deleted) {
		LinkGrupaFirma link = new LinkGrupaFirma();
		// The company side is the same in every link; the query reads its links back as lfirmaref
		// 2.
		link.setFirmaguid("{6A1F0C2E-5B7D-4E0A-9C31-000000000001}");
		link.setGrupaguid(group);
		link.setBydeleted(deleted);
		return link;
	}
}
