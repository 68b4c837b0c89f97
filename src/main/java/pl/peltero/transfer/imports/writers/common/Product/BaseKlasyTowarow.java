/*
 * Works out which product class reference and attribute set an imported product should get, using
 * the Klasa table read once when the object is built. The constructor fills two lookup maps from
 * that table. process turns the incoming class guid into a class name, finds that class's row, and
 * compares the name with the existing product's current class. It then takes base attributes from
 * the new class, from the existing product, or from defaults, and merges them with the incoming
 * values. Subclasses supply the four attribute sources and may adjust the result in postprocess.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Towar;

public abstract class BaseKlasyTowarow implements IKlasyTowarow {
	private Import imp;
	private ISession session;

	/**
	 * Class guid to class name; only rows with a non-null guid are stored.
	 */
	private Map<String, String> centrRef2NazwaMap = new HashMap<String, String>();
	/**
	 * Class name to the whole Klasa row; if two rows share a name, the later row wins.
	 */
	private Map<String, DBObject> nazwa2KlasaMap = new HashMap<String, DBObject>();

	public BaseKlasyTowarow(Import parentImport) throws SQLException {
		imp = parentImport;
		session = imp.getSession();
		// The maps are filled only here, so classes added to the database later are not seen by
		// this instance.
		fillClassMap();
	}

	@Override
	public OpisKlasyTowaru process(Towar towar, DBObject dbTowar) {

		// An unknown but non-null guid only logs a warning; processing continues as if the product
		// had no class name.
		if (!classExists(towar.getKlasaguid()) && towar.getKlasaguid() != null) {
			imp.getLogger().logWarning(
					"Brak klasy o identyfikatorze (guid) " + towar.getKlasaguid() + " dla towaru o indeksie \""
							+ towar.getSartindex() + "\".");
		}

		// Fallback base for the merge, with no class reference and six equal constant attributes;
		// it is used only when no branch below replaces it.
		OpisKlasyTowaru opisKlasyTowaru = new OpisKlasyTowaru(null, new Attributes(4294967295L, 4294967295L,
				4294967295L, 4294967295L, 4294967295L, 4294967295L));
		OpisKlasyTowaru opisKlasyTowaruZmiana = new OpisKlasyTowaru(null, getAttributes(towar)); // Nowe wartości

		OpisKlasyTowaru newOpisKlasy = null;

		String zmianNazwaKlasy = className(towar.getKlasaguid()); // Nazwa klasy do podmiany w towarze
		DBObject dbKlasa = nazwa2KlasaMap.get(zmianNazwaKlasy); // Dane klasy z bazy
		// A known name with no row, or a row with a null lklasaref, leaves the reference null and
		// logs a warning.
		if (dbKlasa != null && dbKlasa.get("lklasaref") != null) {
			opisKlasyTowaruZmiana.lKlasaRef = dbKlasa.getLong("lklasaref");
		} else if (zmianNazwaKlasy != null) {
			imp.getLogger().logWarning("Brak klasy '" + zmianNazwaKlasy + "' w bazie!");
		}

		String sNazwaKlasy = "";
		// For an existing product, its current class reference replaces the one found above, so an
		// unchanged class keeps its stored reference; an empty dbTowar leaves the name as "", so a
		// new product counts as a class change.
		if (!dbTowar.empty() && dbTowar.getLong("lklasaref") != null) {
			sNazwaKlasy = dbTowar.getString("sKlasaNazwa");
			opisKlasyTowaruZmiana.lKlasaRef = dbTowar.getLong("lklasaref");
		}

		// Zmiana klasy towaru - atrybuty z nowej klasy
		if (!sNazwaKlasy.equals(zmianNazwaKlasy) && zmianNazwaKlasy != null && zmianNazwaKlasy.length() > 0) {
			opisKlasyTowaruZmiana.lKlasaRef = dbKlasa.getLong("lklasaref");

			opisKlasyTowaru = new OpisKlasyTowaru(dbTowar.getLong("lklasaref"),
				getClassAttributes(dbKlasa));   //  getClassAttributes - to atrybuty z dbKlasa
		} else if (sNazwaKlasy.equals(zmianNazwaKlasy) && zmianNazwaKlasy != null && zmianNazwaKlasy.length() > 0){
			// Klasa bez zmian - atrybuty z istniejącego towaru
			opisKlasyTowaru = new OpisKlasyTowaru(dbTowar.getLong("lklasaref"), getProductAttributes(dbTowar));
		} else if (zmianNazwaKlasy == null || zmianNazwaKlasy.length() == 0){
			// Brak klasy - atrybuty domyślne
			newOpisKlasy = new OpisKlasyTowaru(null, getDefaultProductAttributes(dbTowar));
		}

		// The change description's values are merged over the chosen base.
		if (newOpisKlasy == null)
			newOpisKlasy = opisKlasyTowaru.combine(opisKlasyTowaruZmiana);

		postprocess(newOpisKlasy, towar);

		return newOpisKlasy;
	}

	protected void postprocess(OpisKlasyTowaru opisKlasy, Towar towar) {
	}

	protected abstract Attributes getAttributes(Towar towar);
	protected abstract Attributes getClassAttributes(DBObject dbKlasa);
	protected abstract Attributes getProductAttributes(DBObject dbTowar);
	protected abstract Attributes getDefaultProductAttributes(DBObject dbTowar);


	private boolean classExists(String klasaguid) {
		return centrRef2NazwaMap.get(klasaguid) != null;
	}

	private String className(String klasaguid) {
		return centrRef2NazwaMap.get(klasaguid);
	}

	/**
	 * Rows with a null guid still go into the name map, so they can be found by name but never by
	 * guid.
	 */
	private void fillClassMap() throws SQLException {
		try (NamedFieldQuery stmt = session.createNamedFieldQuery(selectKlasyTowarowSQL())) {
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String klasa_guid = rs.getString("guid");
				if (klasa_guid != null)
					centrRef2NazwaMap.put(klasa_guid, rs.getString("snazwa"));
				nazwa2KlasaMap.put(rs.getString("snazwa"), new DBObject(rs));
			}
		}
	}

	private String selectKlasyTowarowSQL() {
		return "select * from Klasa";
	}

	@Override
	public String toString() {
		return "" + centrRef2NazwaMap + nazwa2KlasaMap;
	}
}
