/*
 * Runs the CNPS product-feature writers against a database seeded once in connect() and reads the
 * tables back with SQL. connect() inserts products, a group row and a class already linked to
 * product 85040, sets the skip and logging setup keys, and builds the one Import that every writer
 * gets through init(imp) before it writes. The first test writes a class, then its predefined
 * values, then a product's value, and each step needs the rows of the one before; the second test
 * deletes the seeded 85040 rows. Helpers build the entities and turn query results into strings
 * that are compared whole.
 */
package pl.peltero.transfer.imports.junit.common.ProductFeatures;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.common.logging.StringLogger;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.DBHistoryChangesLogger;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.DummyImport;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureDefinition;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureObjectDeletion;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeaturePredefinedValue;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureValue;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeaturesValuesContainer;
import pl.peltero.transfer.imports.types.ImportTypeFactory;
import pl.peltero.transfer.imports.writers.CNPS.productFeatures.ProductFeatureDefinitionWriter;
import pl.peltero.transfer.imports.writers.CNPS.productFeatures.ProductFeatureObjectDeletionWriter;
import pl.peltero.transfer.imports.writers.CNPS.productFeatures.ProductFeaturePredefinedValueWriter;
import pl.peltero.transfer.imports.writers.CNPS.productFeatures.ProductsFeaturesValueWriter;

/**
 * Product features that headquarters send a store in CNPS files: a class for group 8503 (global id 85030), its values, product
 * 850030's value (the setup's skipped value "-" left out, changes logged), and deletions (class Rozmiar 85040 of product 850040).
 */
@RunWith(JUnit4.class)
public class CommonProductFeaturesTests {
	private static Session session;
	private static Import imp;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		// 85030 and 85040 are products, while 85031 has no product index and holds group 8503; it
		// is the row the first test's query joins as the class's group. Rozmiar, its value 42
		// (external ref 85041) and that value's link to 85040 are used only by the deletion test.
		for (String sql : new String[] { "insert into towar (ltowarref, sartindex, sgrindex, snazwa, bycode, bytyp, byvat) values"
				+ " (85030, '850030', '8503', 'Farba', 6, 4, 1), (85031, null, '8503', 'Grupa 8503', 2, null, 1), (85040, '850040', '8503', 'Buty', 6, 4, 1)",
				"insert into cechatowklasa (lcechatowklasaref, snazwa, brequired) values (85040, 'Rozmiar', 0)",
				"insert into cechatowwartosc (lcechatowwartoscref, swartosc, lcechatowklasaref, bpredefiniowany, lexternalcechatowwartoscref) values"
						+ " (85040, '42', 85040, 1, 85041)",
				"insert into cechatowaru (ltowarref, lcechatowklasaref, lcechatowwartoscref) values (85040, 85040, 85040)" })
			session.createNamedFieldQuery(sql).executeUpdate();
		// As a result, the "-" written below, both as a predefined value and as the product's
		// value, leaves no row and no change.
		new NewSetupKey().create("Parametry programu", "Importy", "CNPS", "Towary", "Cechy", "Pomijana wartość cechy").set("-");
		SetupKey logged = new NewSetupKey().create("Parametry programu", "Towary", "Cechy", "Logowanie zmiany wartości cech");
		logged.set(true);
		// Kolor is the class name the first test defines, and that test's log check expects rows
		// for product 850030's Kolor changes.
		logged.create("Kolor");
		imp = DummyImport.createDummyImport(session, new StringLogger(), 2L, ImportTypeFactory.getInstance().getImportType("CNPS"));
		// This number shows up in the log's modification_info as "Import nr: 3".
		imp.setTransferNumber(3);
		imp.setHistoryChangesLogger(new DBHistoryChangesLogger(session));
	}

	@AfterClass
	public static void rollback() throws Exception {
		imp.close();
		ConnectionHolder.getInstance().close();
	}

	@Test
	public void aClassItsValuesAndAProductsValueFromHeadquarters() throws Exception {
		ProductFeatureDefinition definition = new ProductFeatureDefinition();
		// The check query finds the class by this id as lexternalcechatowklasaref, and
		// predefined() ties every value to it.
		definition.setDefinition_global_id(85030L);
		definition.setName("Kolor");
		definition.setType(0L);
		definition.setRecipent_type(0);
		definition.setIs_unique(false);
		definition.setInheritable(false);
		definition.setEditable(true);
		// This links the class to group row 85031 through cechatowgrupa.
		definition.setProduct_groups(Arrays.asList("8503"));
		try (ProductFeatureDefinitionWriter writer = new ProductFeatureDefinitionWriter()) {
			writer.init(imp);
			writer.write(definition);
		}
		try (ProductFeaturePredefinedValueWriter writer = new ProductFeaturePredefinedValueWriter()) {
			writer.init(imp);
			// The check lists the values ordered by ref, so "zielony czerwony" expects refs to
			// grow in write order.
			for (String value : new String[] { "zielony", "czerwony", "-" })
				writer.write(predefined(value));
		}
		try (ProductsFeaturesValueWriter writer = new ProductsFeaturesValueWriter()) {
			writer.init(imp);
			// zielony is set first and then changed to czerwony; the skipped "-" leaves czerwony
			// in place.
			writer.write(values("Kolor", "zielony"));
			writer.write(values("Kolor", "czerwony"));
			writer.write(values("Kolor", "-"));
			// The joins go from the class to its group row, to the linked product and to that
			// product's value; only 850030 is linked to class 85030, so one row comes back.
			assertEquals("8503=zielony czerwony, 850030=czerwony", row("select g.sgrindex || '=' || (select listagg(swartosc, ' ') within group"
					+ " (order by lcechatowwartoscref) from cechatowwartosc where lcechatowklasaref = k.lcechatowklasaref) || ', ' || t.sartindex || '='"
					+ " || w.swartosc from cechatowklasa k join cechatowgrupa cg on cg.lcechatowklasaref = k.lcechatowklasaref join towar g"
					+ " on g.ltowarref = cg.ltowarref join cechatowaru ct on ct.lcechatowklasaref = k.lcechatowklasaref join towar t on t.ltowarref ="
					+ " ct.ltowarref join cechatowwartosc w on w.lcechatowwartoscref = ct.lcechatowwartoscref where k.lexternalcechatowklasaref = 85030"));
			// The first row has no previous value and zielony; the second records zielony changed
			// to czerwony; the "-" write adds no row.
			assertEquals("0 null zielony Import CNPS Import nr: 3, 1 zielony czerwony Import CNPS Import nr: 3, ", rows("select bytypoper, sbylo, sjest,"
					+ " modification_source, modification_info from log where stablename = 'cechaTowaru' and lownerrekordref = 85030 order by bytypoper"));
			// fioletowy was never written as a predefined value and no class named Waga exists, so
			// each write throws its own message.
			failsWith(writer, values("Kolor", "fioletowy"), "Błąd dowiązania cechy 'Kolor' dla towaru z indeksem '850030'. Nie odnaleziono wartości cechy 'fioletowy'.");
			failsWith(writer, values("Waga", "1 kg"), "Błąd zapisu cechy towaru 'Waga' dla towaru z indeksem '850030'. Brak definicji cechy.");
		}
	}

	@Test
	public void deletionsOfAProductsValueAPredefinedValueAndOfAnUnknownKind() throws Exception {
		try (ProductFeatureObjectDeletionWriter writer = new ProductFeatureObjectDeletionWriter()) {
			writer.init(imp);
			// The id joins a product index and a class name with a comma.
			writer.write(deletion("feature", "850040,Rozmiar"));
			assertEquals("0", row("select count(*) from cechatowaru where ltowarref = 85040"));
			// 85041 is the seeded value's external ref, not its own ref 85040.
			writer.write(deletion("predefined_value", "85041"));
			assertEquals("0", row("select count(*) from cechatowwartosc where lcechatowklasaref = 85040"));
			failsWith(writer, deletion("colour", "850040"), "Invalid product feature deletion object type, type[colour]");
		}
	}

	/**
	 * Only RuntimeException is caught, so the AssertionError from fail() escapes when write does
	 * not throw.
	 */
	private static void failsWith(pl.peltero.transfer.imports.writers.IEntityWriter writer, Object entity, String message) throws Exception {
		try {
			writer.write(entity);
			fail();
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	private static ProductFeaturePredefinedValue predefined(String value) {
		ProductFeaturePredefinedValue predefined = new ProductFeaturePredefinedValue();
		predefined.setDefinition_global_id(85030L);
		predefined.setValue(value);
		predefined.setPredefined(true);
		return predefined;
	}

	private static ProductFeaturesValuesContainer values(String name, String value) {
		ProductFeatureValue feature = new ProductFeatureValue();
		feature.setName(name);
		feature.setValue(value);
		ProductFeaturesValuesContainer container = new ProductFeaturesValuesContainer();
		container.setProduct_id("850030");
		container.setFeaturesInfo(Arrays.asList(feature));
		return container;
	}

	private static ProductFeatureObjectDeletion deletion(String type, String id) {
		ProductFeatureObjectDeletion deletion = new ProductFeatureObjectDeletion();
		deletion.setType(type);
		deletion.setGlobal_id(id);
		return deletion;
	}

	/**
	 * Formats the first five columns of each row, with each row ending in ", "; nulls print as
	 * "null" and an empty result gives "".
	 */
	private static String rows(String sql) throws Exception {
		ResultSet rs = session.createNamedFieldQuery(sql).executeQuery();
		StringBuilder rows = new StringBuilder();
		while (rs.next())
			rows.append(String.format("%s %s %s %s %s, ", rs.getObject(1), rs.getObject(2), rs.getObject(3), rs.getObject(4), rs.getObject(5)));
		return rows.toString();
	}

	/**
	 * Returns the first column of the first row, or null when there is none.
	 */
	private static String row(String sql) throws Exception {
		ResultSet rs = session.createNamedFieldQuery(sql).executeQuery();
		return rs.next() ? rs.getString(1) : null;
	}
}
