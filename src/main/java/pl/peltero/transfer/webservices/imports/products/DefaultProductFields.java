/*
 * Fills a new product entity with defaults from the web-service import configuration: the
 * markup-level guid, the label-printing flag, and the product class with its attribute values. The
 * class is taken from a product in the same group when there is one, else from the configured
 * default class. It is called only when the product index has no stored row.
 */
package pl.peltero.transfer.webservices.imports.products;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.entities.Towar;

public class DefaultProductFields {

	public static void fillDefaultFieldValues(ISession session, Towar towar) throws SQLException { 
		// Common configuration root; the keys below are read relative to it.
		SetupKey configKey = new NewSetupKey().get("Parametry programu").get("Importy").get("WebService");
		towar.setPoziomnarzutuguid(configKey.get("Identyfikator domyślnego poziomu narzutu").getString()); 
		towar.setBetykieta(configKey.get("Zapis towarów", "Domyślny wydruk etykiet dla towaru").getBoolean());
		setProductClassIfMissing(session, towar, configKey);
	}

	private static void setProductClassIfMissing(ISession session, Towar towar, SetupKey configKey) throws SQLException {
		// The masks are reset to 0 for every new product, even when the request already names a
		// class.
		towar.setBatrmask1(0L);
		towar.setBatrmask2(0L);
		towar.setBatrmask3(0L);
		// A class guid given in the request is kept; only a missing one is looked up.
		if (StringTools.isNullOrEmpty(towar.getKlasaguid())) {
			String sgrindex = towar.getSgrindex();
			// The first branch takes the class of a non-bycode-6 product in the same group, the
			// second the configured default class; ordering by dummy puts branch 1 first, so the
			// group's class wins. If the group subquery finds more than one product, the database
			// raises an error, since = needs a single row.
			try (NamedFieldQuery defaultValuesQuery = session.createNamedFieldQuery("" +
					"\n select guid, batrwart1, batrwart2, batrwart3, 1 dummy" +
					"\n from klasa where lklasaref = (" +
					"\n 	select t.lklasaref from towar t" +
					"\n 	where t.sgrindex = :sgrindex" +
					"\n 	and t.bycode <> 6)" +
					"\n union all" +
					"\n select guid, batrwart1, batrwart2, batrwart3, 2 dummy" +
					"\n from klasa k where k.guid = :guid" +
					"\n order by dummy asc")) {

				defaultValuesQuery.setString("sgrindex", sgrindex);
				defaultValuesQuery.setString("guid", configKey.get("Identyfikator domyślnej klasy towaru").getString());
				ResultSet defaultValuesRs = defaultValuesQuery.executeQuery();
				if (defaultValuesRs.next()) {
					towar.setKlasaguid(defaultValuesRs.getString("guid"));
					towar.setBatrwart1(defaultValuesRs.getLong("batrwart1"));
					towar.setBatrwart2(defaultValuesRs.getLong("batrwart2"));
					towar.setBatrwart3(defaultValuesRs.getLong("batrwart3"));
				} else {
					// Neither source produced a row, so the new product cannot get a class. This
					// is a plain RuntimeException, not InvalidDataException.
					throw new RuntimeException("Brak wartości klucza Parametry programu\\Importy\\WebService\\Identyfikator domyślnej klasy towaru");
				}
			}
		}
	}
}
