/*
 * Checks that ProductTreeWriter stores a product tree, brought in as Base64 and optionally
 * gzip-compressed, as the database file of its kind, and skips a tree of unknown type with a log
 * line. Both trees go through one writer under an Import. The stored file is then read with
 * DatabaseFileDao, and the log text is compared. The session is rolled back after the class.
 */
package pl.peltero.db.misc.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.common.logging.StringLogger;
import pl.peltero.db.Session;
import pl.peltero.db.misc.DatabaseFileDao;
import pl.peltero.db.misc.DatabaseFileType;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.Base64;
import pl.peltero.tools.compression.GZIPUtils;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ProductTree;
import pl.peltero.transfer.imports.writers.CNPS.ProductTreeWriter;

/** The objects a store keeps in its database as files: the cash registers' product trees that CNPS brings (ProductTreeWriter). */
@RunWith(JUnit4.class)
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
	public void aTreeIsKeptAsTheFileOfItsKindAnUnknownKindIsSkipped() throws Exception {
		StringLogger log = new StringLogger();
		try (ProductTreeWriter writer = new ProductTreeWriter()) {
			writer.init(new Import(session, log, null, 2L, 45000.0, "tsb", null));
			// Compression is on here, and the stored file is compared with the plain text, so the
			// writer must unpack the gzip data before storing.
			writer.write(tree(3 /* SCOCashRegister */, true, "<drzewko><gałąź nazwa=\"Pieczywo\"/></drzewko>"));
			// Type 9 has no file kind, so nothing is stored and one log line is written.
			writer.write(tree(9, false, "<drzewko/>"));
		}
		try (DatabaseFileDao files = new DatabaseFileDao(session)) {
			// The text has non-ASCII letters, so the stored file must give back exactly the UTF-8
			// text the helper encoded.
			assertEquals("<drzewko><gałąź nazwa=\"Pieczywo\"/></drzewko>", files.get(DatabaseFileType.SCO_CASH_REGISTER_PRODUCT_TREE.getId()));
		}
		assertEquals("Import drzewka o nieznanym typie 9 został pominięty.\n", log.getLogText());
	}

	private static ProductTree tree(int type, boolean gzip, String definition) throws Exception {
		ProductTree tree = new ProductTree();
		byte[] bytes = definition.getBytes(StandardCharsets.UTF_8);
		tree.setType(type);
		tree.setCompressionenabled(gzip);
		// Compresses only when the flag passed to setCompressionenabled is set, then
		// Base64-encodes the bytes, which is the form the definition field carries.
		tree.setDefinition(Base64.encode(gzip ? GZIPUtils.compress(bytes) : bytes));
		return tree;
	}
}
