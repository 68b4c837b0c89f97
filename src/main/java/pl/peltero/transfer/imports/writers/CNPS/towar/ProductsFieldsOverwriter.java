/*
 * Decides per field, from setup keys loaded on first use, whether an imported product keeps its
 * own value or takes the one already stored in the database. Each configured field has a switch
 * and a set of product types that invert it, and getOverwritingEnabled combines the two for a
 * given type. overwriteProductFields copies stored values back into the import entity wherever
 * overwriting is off. The group methods apply the same rule to the margin only.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import pl.peltero.business.towar.TowarType;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.transfer.imports.entities.GrupaTowarowa;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.Product.DBObject;

/**
 * Odpowiada za nadpisywanie wybranych pól w operacji aktualizacji produktu
 * Konfigurowane wybrane pola i typy towarów wykluczone dla tych pól
 * (Parametry programu/Importy/Towary/Nadpisywanie parametrów)
 */
public class ProductsFieldsOverwriter {

	/**
	 * Setting for one field: its switch, the product types that invert the switch, and a
	 * head-office comparison flag that defaults to false.
	 */
	class FieldConfiguration {
		boolean overwritingEnabled;
		HashSet<Integer> excludedProductTypes;
		boolean homestoreComparingEnabled;

		public FieldConfiguration(SetupKey key) throws SQLException {
			overwritingEnabled = key.getBoolean();
			excludedProductTypes = new HashSet<Integer>();
			homestoreComparingEnabled = false;

			if (key.hasKey("Wykluczone typy towarów")) {
				String products = key.get("Wykluczone typy towarów").getString();
				if (products != null) {
					// Type numbers may be separated by tabs, newlines, semicolons, colons, commas
					// or spaces, so "1;3, 5" yields {1, 3, 5}. A non-numeric token throws
					// NumberFormatException.
					StringTokenizer st = new StringTokenizer(products, "\t\n;:, ");
					while (st.hasMoreTokens()) {
						excludedProductTypes.add(new Integer(st.nextToken()));
					}
				}
			}

			if (key.hasKey("Włącz mechanizm porównywania z Centralą")) {
				homestoreComparingEnabled = key.get("Włącz mechanizm porównywania z Centralą").getBoolean();
			}
		}
	}

	/**
	 * Null until the first getConfig call loads it. Fields without a setup key get no entry.
	 */
	Map<String, FieldConfiguration> config;

	private Map<String, FieldConfiguration> getConfig() throws SQLException {
		if (config == null)
			init();
		return config;
	}

	private void init() throws SQLException {
		SetupKey overwritingKey = new NewSetupKey().get("Parametry programu", "Importy", "Towary", "Nadpisywanie parametrów");
		config = new HashMap<String, FieldConfiguration>();
		initFieldOverwriting("Cena otwarta", overwritingKey);
		initFieldOverwriting("Zapas maksymalny", overwritingKey);
		initFieldOverwriting("Etykieta elektroniczna", overwritingKey);
		initFieldOverwriting("Wydruk etykiety", overwritingKey);
		initFieldOverwriting("Typ towaru", overwritingKey);
		initFieldOverwriting("Status aktywności", overwritingKey);
		initFieldOverwriting("Jednostki miar", overwritingKey);
		initFieldOverwriting("Składniki towaru", overwritingKey);
		initFieldOverwriting("Termin przydatności do spożycia", overwritingKey);
		initFieldOverwriting("Parametry kas samoobsługowych", overwritingKey);
		initFieldOverwriting("Okres uśredniania", overwritingKey);
		initFieldOverwriting("Zapas optymalny", overwritingKey);
		initFieldOverwriting("Marża", overwritingKey);
		initFieldOverwriting("Wyłączona automatyczna kompensacja zestawu", overwritingKey);
		initFieldOverwriting("Dozwolony rabat", overwritingKey);
		initFieldOverwriting("Dodatkowe ceny sprzedaży", overwritingKey);
		initFieldOverwriting("Zapas minimalny w js", overwritingKey);
		initFieldOverwriting("Zapas minimalny w dniach", overwritingKey);
		initFieldOverwriting("Typ transakcji finansowej", overwritingKey);
		initFieldOverwriting("Typ etykiety", overwritingKey);
		initFieldOverwriting("Sposób zamawiania", overwritingKey);
	}

	private void initFieldOverwriting(String fieldName, SetupKey overwritingKey) throws SQLException {
		// A missing key leaves the field unconfigured, which getOverwritingEnabled treats as
		// overwriting off, so the stored value wins.
		if (overwritingKey.hasKey(fieldName))
			config.put(fieldName, new FieldConfiguration(overwritingKey.get(fieldName)));
	}

	public void overwriteProductFields(Towar towar, DBObject dbTowar) throws SQLException {
		// Products stored as INCOMPLETE are left entirely as imported.
		if (Objects.equals(dbTowar.getInteger("bytyp"), TowarType.INCOMPLETE.integerVal()))
			return;

		// Overwriting off means the stored value replaces the imported one. The type checked is
		// always the stored product's bytyp.
		if (!getOverwritingEnabled("Cena otwarta", dbTowar))
			towar.setBcenaotwarta(dbTowar.getBoolean("bcenaotwarta"));

		if (!getOverwritingEnabled("Zapas maksymalny", dbTowar))
			towar.setMaximalstock(dbTowar.getDouble("maximalStock"));

		if (!getOverwritingEnabled("Zapas minimalny w js", dbTowar))
			towar.setMinstockinsaleunit(dbTowar.getDouble("min_stock_in_sale_unit"));

		if (!getOverwritingEnabled("Zapas minimalny w dniach", dbTowar))
			towar.setNzapasdnimin(dbTowar.getInteger("min_stock_in_days"));

		if (!getOverwritingEnabled("Etykieta elektroniczna", dbTowar))
			towar.setByeletyk(dbTowar.getBoolean("byeletyk"));

		if (!getOverwritingEnabled("Wydruk etykiety", dbTowar))
			towar.setBetykieta(dbTowar.getBoolean("betykieta"));

		// This must run before the financial-transaction check below. That check reads the type
		// from the import entity, so it sees the stored type when type overwriting is off.
		if (!getOverwritingEnabled("Typ towaru", dbTowar)) {
			towar.setBytyp(dbTowar.getInteger("bytyp"));
		}

		if (!getOverwritingEnabled("Status aktywności", dbTowar)) {
			towar.setNstatusaktywnosci(dbTowar.getInteger("nstatusaktywnosci"));
		}

		if (!getOverwritingEnabled("Jednostki miar", dbTowar)) {
			towar.setNjmbase(dbTowar.getInteger("njmbase"));
			towar.setNjmporown(dbTowar.getInteger("njmprzelicznik"));
			towar.setNjmsprz(dbTowar.getInteger("njmsprz"));
			towar.setDprzeliczniksprz2base(dbTowar.getDouble("dprzeliczniksprz2base"));
			towar.setDprzeljmporown(dbTowar.getDouble("dprzelicznik"));
		}

		if (!getOverwritingEnabled("Termin przydatności do spożycia", dbTowar))
			towar.setNokresprzydatnosci(dbTowar.getInteger("nokresprzydatnosci"));

		if (!getOverwritingEnabled("Parametry kas samoobsługowych", dbTowar)) {
			towar.setByweighttype(dbTowar.getInteger("byweighttype"));
			towar.setBincreasedrisk(dbTowar.getBoolean("bincreasedrisk"));
			towar.setBselfservicenotallowed(dbTowar.getInteger("bselfservicenotallowed"));
			towar.setNweighttolerance(dbTowar.getInteger("nweighttolerance"));
			towar.setNsecurityweight(dbTowar.getInteger("nsecurityweight"));
			towar.setQuantityrequired(dbTowar.getBoolean("quantity_required"));
			towar.setNpurchaseagelimit(dbTowar.getInteger("npurchaseagelimit"));
			towar.setNsaleagelimit(dbTowar.getInteger("nsaleagelimit"));
		}

		if (!getOverwritingEnabled("Okres uśredniania", dbTowar))
			towar.setNokresusred(dbTowar.getInteger("nokresusred"));

		if (!getOverwritingEnabled("Zapas optymalny", dbTowar))
			towar.setNzapasdniopt(dbTowar.getInteger("nzapasdniopt"));

		if (!getOverwritingEnabled("Marża", dbTowar))
			towar.setNmarza(dbTowar.getDouble("nMarza"));

		if (!getOverwritingEnabled("Wyłączona automatyczna kompensacja zestawu", dbTowar))
			towar.setExcludedfromsetcompensation(dbTowar.getInteger("excluded_from_set_compensation"));

		if (!getOverwritingEnabled("Dozwolony rabat", dbTowar))
			towar.setByrabatowy(dbTowar.getInteger("byRabatowy"));

		if (!getOverwritingEnabled("Dodatkowe ceny sprzedaży", dbTowar))
			towar.setAlternativepricesallowed(dbTowar.getBoolean("alternative_prices_allowed"));

		if (!getOverwritingEnabled("Typ etykiety", dbTowar)) {
			towar.setNtypetykiety(dbTowar.getInteger("ntypetykiety"));
		}

		// For a financial transaction, the imported id is kept only when overwriting is on and the
		// import has an id. Otherwise a non-null stored id replaces it, and a null stored id
		// leaves it unchanged. Every other type loses the id.
		if (TowarType.getTowarType(towar.getBytyp()) == TowarType.FINANCIALTRANSACTION) {
			if (getOverwritingEnabled("Typ transakcji finansowej", dbTowar)
					&& towar.getFinancialtransactiontypeid() != null)
				; // nie nadpisuj
			else if (dbTowar.getLong("financialTransactionTypeId") != null) // nadpisz
				towar.setFinancialtransactiontypeid(dbTowar.getLong("financialTransactionTypeId"));
		}
		else
			// dla normalnych towarów - wyczyść
			towar.setFinancialtransactiontypeid(null);

		if (!getOverwritingEnabled("Sposób zamawiania", dbTowar))
			towar.setNsposobzam(dbTowar.getInteger("order_method"));

		// Copied from the stored product unconditionally, since no setting controls this field.
		towar.setComplementtominsaleustock(dbTowar.getInteger("complement_to_min_sale_u_stock"));
	}

	/**
	 * A null group changes nothing. Otherwise the margin comes from the group unless overwriting
	 * is on for the group's own type, and complementtominsaleustock always comes from the group.
	 */
	public void setProductFieldsInheritedFromGroup(Towar importEntity, Towar parentGroup) throws SQLException {
		if (parentGroup == null) {
			return;
		}

		if (!getOverwritingEnabled("Marża", parentGroup.getBytyp())) {
			importEntity.setNmarza(parentGroup.getNmarza());
		}

		importEntity.setComplementtominsaleustock(parentGroup.getComplementtominsaleustock());
	}

	public void overwriteGroupFields(GrupaTowarowa importEntity, Towar databaseEntity) throws SQLException {
		if (databaseEntity == null) { // nie ma grupy w bazie;
			return;
		}

		// The check uses the stored group's type, so types excluded for Marża invert the rule here
		// as well.
		if (!getOverwritingEnabled("Marża", databaseEntity.getBytyp())) {
			importEntity.setNmarza(databaseEntity.getNmarza());
		}
	}

	public boolean getHomestoreComparingEnabled(String key, DBObject dbTowar) throws SQLException {
		// The short circuit matters: getOverwritingEnabled is false for an unconfigured key, so
		// get(key) is only reached when an entry exists.
		return getOverwritingEnabled(key, dbTowar) && getConfig().get(key).homestoreComparingEnabled;
	}

	public boolean getOverwritingEnabled(String key, DBObject dbTowar) throws SQLException {
		return getOverwritingEnabled(key, dbTowar.getInteger("bytyp"));
	}

	public boolean getOverwritingEnabled(String key, Integer productType) throws SQLException {
		if (!getConfig().containsKey(key))
			return false;

		FieldConfiguration f = getConfig().get(key);
		// Excluded types invert the switch. Enabled with type 2 not excluded gives true, enabled
		// with 2 excluded gives false, and disabled with 2 excluded gives true. A null type is
		// never in the set, so it simply follows the switch.
		return f.overwritingEnabled != f.excludedProductTypes.contains(productType);
	}
}
