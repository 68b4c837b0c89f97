/*
 * Feeds SetupKeyWriter a tree of setup keys, as a CNPS import with transfer number 7, and checks
 * how it applies them to newsetup. The tree adds a new key, changes an existing one and deletes a
 * key that has a child. The class setup creates the keys being changed and deleted. The teardown
 * closes the shared ConnectionHolder rather than rolling back, and the assertions read the keys
 * under the group "Test 85070".
 */
package pl.peltero.transfer.imports.writers.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.common.logging.StringLogger;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.DummyImport;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.SetupKey;
import pl.peltero.transfer.imports.types.ImportTypeFactory;
import pl.peltero.transfer.imports.writers.CNPS.SetupKeyWriter;

/** Writers of the imports at a store: the setup keys headquarters send in CNPS file 7 (under Parametry programu / Test 85070). */
@RunWith(JUnit4.class)
public class MarketWritersTest {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		// Existing key Stary with a child Dziecko; the import deletes both.
		new NewSetupKey().create("Parametry programu", "Test 85070", "Stary", "Dziecko").set("x");
		// Existing key Zmieniany with integer value 1; the import changes it to type 2 and value
		// "5".
		new NewSetupKey().create("Parametry programu", "Test 85070", "Zmieniany").set(1);
	}

	@AfterClass
	public static void rollback() {
		ConnectionHolder.getInstance().close();
	}

	@Test
	public void headquartersAddChangeAndDeleteTheStoresSetupKeys() throws Exception {
		// Children in order: Nowy (new, type 3, value "abc"), Zmieniany (changed) and Stary with
		// its child.
		SetupKey test = key("Test 85070", 0, null, key("Nowy", 3, "abc"), key("Zmieniany", 2, "5"), key("Stary", 0, null, key("Dziecko", 0, null)));
		// Index 2 is Stary, the third child passed to key above.
		test.getChildren().get(2).setDeleted(true);
		try (Import imp = DummyImport.createDummyImport(session, new StringLogger(), 2L, ImportTypeFactory.getInstance().getImportType("CNPS"));
				SetupKeyWriter writer = new SetupKeyWriter()) {
			// The transfer number reappears in each written key's modification_info as "Import
			// number: 7".
			imp.setTransferNumber(7);
			writer.init(imp);
			// The test group sits under Parametry programu, which in turn sits under two unnamed
			// keys. The result shows the writer reached the existing Test 85070 group through
			// these levels.
			writer.write(key(null, 0, null, key(null, 0, null, key("Parametry programu", 0, null, test))));
		}
		ResultSet rs = session.createNamedFieldQuery("select k.snazwa, k.ntyp, k.swartosc, k.modification_source, k.modification_info from newsetup k"
				+ " join newsetup t on t.lsetupref = k.lparentref where t.snazwa = 'Test 85070' order by k.snazwa").executeQuery();
		StringBuilder keys = new StringBuilder();
		while (rs.next())
			keys.append(String.format("%s %d %s %s %s, ", rs.getString(1), rs.getInt(2), rs.getString(3), rs.getString(4), rs.getString(5)));
		// Only Nowy and Zmieniany remain under the group, each stamped with source "Import CNPS"
		// and the transfer number.
		assertEquals("Nowy 3 abc Import CNPS Import number: 7, Zmieniany 2 5 Import CNPS Import number: 7, ", keys.toString());
		// Deleting Stary also removed its child Dziecko.
		assertEquals(0, count("select count(*) from newsetup where snazwa in ('Stary', 'Dziecko')"));
	}

	/**
	 * Builds a key with the given name, type and value, and appends the children in the order
	 * given.
	 */
	private static SetupKey key(String name, int type, String value, SetupKey... children) {
		SetupKey key = new SetupKey();
		key.setName(name);
		key.setType(type);
		key.setVal(value);
		for (SetupKey child : children)
			key.getChildren().add(child);
		return key;
	}

	private static int count(String sql) throws Exception {
		ResultSet rs = session.createNamedFieldQuery(sql).executeQuery();
		rs.next();
		return rs.getInt(1);
	}
}
