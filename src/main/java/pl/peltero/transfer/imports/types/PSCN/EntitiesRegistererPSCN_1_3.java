/*
 * Registers the PSCN import's entity handlers with the handler registerer. Each handler is keyed
 * by "entities", "type" and an entity name, and pairs an EntitiesHandler element name with a
 * type-specific handler and its writer. Which entities get registered depends on setup keys,
 * per-entity PSCN flags and the company attribute read by isImportStockEnabled. When selective
 * import is switched on, the list of entity names under the selective key replaces all of those
 * flags. registerEntities must fill the two selective-import fields before any isEntityImportable
 * call, and the private register helpers depend on that too.
 */
package pl.peltero.transfer.imports.types.PSCN;

import java.sql.SQLException;
import java.util.Optional;

import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Product;
import pl.peltero.transfer.imports.entities.ProductHierarchy;
import pl.peltero.transfer.imports.entities.dictionaries.Dictionary;
import pl.peltero.transfer.imports.handlers.CommissionValueHandler;
import pl.peltero.transfer.imports.handlers.DocumentContractorHandler;
import pl.peltero.transfer.imports.handlers.EntitiesHandler;
import pl.peltero.transfer.imports.handlers.FiscalHandler;
import pl.peltero.transfer.imports.handlers.GenericEntityHandler;
import pl.peltero.transfer.imports.handlers.ImportStatusHandler;
import pl.peltero.transfer.imports.handlers.InfoGrTowHandler;
import pl.peltero.transfer.imports.handlers.InsurancePolicyHandler;
import pl.peltero.transfer.imports.handlers.KorektaObrotuHandler;
import pl.peltero.transfer.imports.handlers.ObrotHandler;
import pl.peltero.transfer.imports.handlers.RaportSprzGodzHandler;
import pl.peltero.transfer.imports.handlers.ReceiptRawDataHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.handlers.StanHandler;
import pl.peltero.transfer.imports.handlers.StanSumHandler;
import pl.peltero.transfer.imports.handlers.TowarHandler;
import pl.peltero.transfer.imports.handlers.cashiershiftstats.CashierShiftOpTypeHandler;
import pl.peltero.transfer.imports.handlers.cashiershiftstats.CashierShiftStatsHandler;
import pl.peltero.transfer.imports.handlers.dictionaries.DictionaryValueHandler;
import pl.peltero.transfer.imports.handlers.dokument.DokumentHandler;
import pl.peltero.transfer.imports.handlers.event.EventPairHandler;
import pl.peltero.transfer.imports.handlers.financialtransactionvalue.FinancialTransactionValuesHandler;
import pl.peltero.transfer.imports.handlers.megapromocje.ProfitRealizationHandler;
import pl.peltero.transfer.imports.handlers.megapromocje.PromocjaRealizacjaHandler;
import pl.peltero.transfer.imports.handlers.receipts.ReceiptHandler;
import pl.peltero.transfer.imports.handlers.sap.SapMaterialMovementHandler;
import pl.peltero.transfer.imports.handlers.sap.SapSaleHandler;
import pl.peltero.transfer.imports.handlers.sap.SapStockHandler;
import pl.peltero.transfer.imports.handlers.sap.SapStocktakingHandler;
import pl.peltero.transfer.imports.handlers.statystykikasowe.RozniceKasjerskieHandler;
import pl.peltero.transfer.imports.handlers.zamowienie.ZamowienieHandler;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.types.IEntitiesRegisterer;
import pl.peltero.transfer.imports.writers.PSCN.CommissionValueWriter;
import pl.peltero.transfer.imports.writers.PSCN.DocumentContractorWriter;
import pl.peltero.transfer.imports.writers.PSCN.FiscalWriter;
import pl.peltero.transfer.imports.writers.PSCN.ImportStatusWriter;
import pl.peltero.transfer.imports.writers.PSCN.InfoGrTowWriter;
import pl.peltero.transfer.imports.writers.PSCN.InsurancePolicyWriter;
import pl.peltero.transfer.imports.writers.PSCN.KorektaObrotuWriter;
import pl.peltero.transfer.imports.writers.PSCN.ObrotWriter;
import pl.peltero.transfer.imports.writers.PSCN.RaportSprzGodzWriter;
import pl.peltero.transfer.imports.writers.PSCN.ReceiptRawDataWriter;
import pl.peltero.transfer.imports.writers.PSCN.StanSkladnikowWriter;
import pl.peltero.transfer.imports.writers.PSCN.StanSumWriter;
import pl.peltero.transfer.imports.writers.PSCN.StanWriter;
import pl.peltero.transfer.imports.writers.PSCN.cashiershiftstats.CashierShiftOpTypeWriter;
import pl.peltero.transfer.imports.writers.PSCN.cashiershiftstats.CashierShiftStatsWriter;
import pl.peltero.transfer.imports.writers.PSCN.dictionaries.DictionaryWriter;
import pl.peltero.transfer.imports.writers.PSCN.dokument.DokumentWriter;
import pl.peltero.transfer.imports.writers.PSCN.event.EventPairWriter;
import pl.peltero.transfer.imports.writers.PSCN.financialtransactionvalue.FinancialTransactionValueWriter;
import pl.peltero.transfer.imports.writers.PSCN.megapromocje.ProfitRealizationWriter;
import pl.peltero.transfer.imports.writers.PSCN.megapromocje.PromocjaRealizacjaWriter;
import pl.peltero.transfer.imports.writers.PSCN.product.ProductHierarchyWriter;
import pl.peltero.transfer.imports.writers.PSCN.product.ProductsWriter;
import pl.peltero.transfer.imports.writers.PSCN.receipt.ReceiptWriter;
import pl.peltero.transfer.imports.writers.PSCN.sap.SapMaterialMovementWriter;
import pl.peltero.transfer.imports.writers.PSCN.sap.SapSaleWriter;
import pl.peltero.transfer.imports.writers.PSCN.sap.SapStockWriter;
import pl.peltero.transfer.imports.writers.PSCN.sap.SapStocktakingWriter;
import pl.peltero.transfer.imports.writers.PSCN.statystykikasowe.RozniceKasjerskieWriter;
import pl.peltero.transfer.imports.writers.PSCN.zamowienie.OrderWriter;
import pl.peltero.transfer.imports.writers.common.DatabaseStatsRefresher;
import pl.peltero.transfer.imports.writers.common.PointOfSaleProductWriter;

final class EntitiesRegistererPSCN_1_3 implements IEntitiesRegisterer {

	/**
	 * Setup node whose children name the entities allowed when selective import is on; it stays
	 * null until registerEntities assigns it and is only consulted while selectiveImportEnabled is
	 * true.
	 */
	private SetupKey selectiveImportKey;
	/**
	 * Switch for selective import; false until registerEntities reads it, which makes every
	 * isEntityImportable call fall back to the standard configuration.
	 */
	private boolean selectiveImportEnabled;

	@Override
	public void registerEntities(IHandlerRegisterer registerer, Import imp) throws Exception {

		// General stock-and-sale switch; it gates stocks, component stocks, stock sums, turnover
		// and turnover corrections.
		boolean stockAndSaleSupport = new NewSetupKey().get("Inne", "Obsługa stanów i sprzedaży").getBoolean();
		// Company-level stock import switch, true when the attribute is missing; it only affects
		// stocks and stock sums.
		boolean importStock = isImportStockEnabled(imp);

		SetupKey pscnImportKey = new NewSetupKey().get("Parametry programu", "Importy", "PSCN");
		// Both fields must be set before the first isEntityImportable call below, since both
		// overloads read them.
		selectiveImportKey = pscnImportKey.get("Import tylko wybranych encji", "Nazwy encji");
		selectiveImportEnabled = pscnImportKey.get("Import tylko wybranych encji", "Włączony").getBoolean();

		if (selectiveImportEnabled) {

			// Builds a newline-separated list of the selected entity names for the log only; with
			// no children, only the header line is logged.
			String out = "";
			for (SetupKey key : selectiveImportKey.getChildren()) {

				out += key.getName() + "\n";
		  }

			imp.getLogger().logInfo("Zostaną zaimportowane tylko encje wymienione poniżej:\n" + out);
		}

		String entityName = "stany";
		// Stocks need both the general stock-and-sale switch and the company stock switch; the
		// writer is wrapped in DatabaseStatsRefresher.
		if (isEntityImportable(entityName, stockAndSaleSupport && importStock)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"stan",
							new StanHandler(
									new DatabaseStatsRefresher(new StanWriter()),
									imp))
			);
		}

		entityName = "stany skladnikow";
		// Component stocks reuse StanHandler and the "stan" element with a different writer, and
		// they ignore the company stock switch, so they can be imported while plain stocks are
		// off.
		if (isEntityImportable(entityName, stockAndSaleSupport)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"stan",
							new StanHandler(
									new StanSkladnikowWriter(),
									imp))
			);
		}

		entityName = "sumy stanow";
		// Stock sums need three conditions: the PSCN "Sumy stanów" flag, the general switch and
		// the company stock switch.
		if (isEntityImportable(entityName, pscnImportKey.get("Sumy stanów", "Włączony").getBoolean() && stockAndSaleSupport && importStock)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"stansum",
							new StanSumHandler(
									new StanSumWriter(),
									imp))
			);
		}

		entityName = "obroty";
		// Turnover depends only on the general stock-and-sale switch; its writer is also wrapped
		// in DatabaseStatsRefresher.
		if (isEntityImportable(entityName, stockAndSaleSupport)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"obrot",
							new ObrotHandler(
									new DatabaseStatsRefresher(new ObrotWriter()),
									imp))
			);
		}

		entityName = "informacje o grupach towarowych";
		// Entities checked with the one-argument overload have no standard flag. They are always
		// registered unless selective import is on and leaves them out.
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"infogrtow",
							new InfoGrTowHandler(
									new InfoGrTowWriter(),
									imp))
			);
		}

		entityName = "raporty sprzedazy godzinowej";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"raportsprzgodz",
							new RaportSprzGodzHandler(
									new RaportSprzGodzWriter(),
									imp))
			);
		}

		entityName = "typy operacji kasjerskich";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"cashiershiftoptype",
							new CashierShiftOpTypeHandler(
									new CashierShiftOpTypeWriter(),
									imp))
			);
		}

		entityName = "dokumenty";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"dokument",
							new DokumentHandler(
									new DokumentWriter(),
									imp))
			);
		}

		entityName = "zamowienia";
		// Orders, import statuses, promotion realizations, receipts and per-receipt profit details
		// each have their own "Włączony" flag under the PSCN import key.
		if (isEntityImportable(entityName, pscnImportKey.get("Zamówienia", "Włączony").getBoolean())) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"zamowienie",
							new ZamowienieHandler(
									new OrderWriter(),
									imp))
			);
		}

		entityName = "importy";
		if (isEntityImportable(entityName, pscnImportKey.get("Statusy importów", "Włączony").getBoolean())) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"import",
							new ImportStatusHandler(
									new ImportStatusWriter(),
									imp))
			);
		}

		entityName = "realizacje promocji";
		if (isEntityImportable(entityName, pscnImportKey.get("Realizacja promocji", "Włączony").getBoolean())) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"promocjarealizacja",
							new PromocjaRealizacjaHandler(
									new PromocjaRealizacjaWriter(),
									imp))
			);
		}

		entityName = "roznice kasjerskie";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"roznicekasjerskie",
							new RozniceKasjerskieHandler(
									new RozniceKasjerskieWriter(), imp))
			);
		}

		entityName = "Korekty obrotu";
		// The name passed here is the capitalised "Korekty obrotu", and this exact string is what
		// the selective list is checked against.
		if (isEntityImportable(entityName, stockAndSaleSupport)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"korekta_obrotu",
							new KorektaObrotuHandler(
									new KorektaObrotuWriter(),
									imp))
			);
		}

		entityName = "cashier shift statistics";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"cashiershiftstats",
							new CashierShiftStatsHandler(
									new CashierShiftStatsWriter(),
									imp))
			);
		}

		entityName = "paragony";
		if (isEntityImportable(entityName, pscnImportKey.get("Paragony", "Włączony").getBoolean())) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"paragon",
							new ReceiptHandler(
									new ReceiptWriter(),
									imp))
			);
		}

		entityName = "profit realization details";
		if (isEntityImportable(entityName, pscnImportKey.get("Realizacja promocji per paragon", "Włączony").getBoolean())) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"profit_realization_detail",
							new ProfitRealizationHandler(
									new ProfitRealizationWriter(),
									imp))
			);
		}

		entityName = "commission values";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"commission_value",
							new CommissionValueHandler(
									new CommissionValueWriter(),
									imp))
			);
		}

		entityName = "insurance policies";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"insurance_policy",
							new InsurancePolicyHandler(
									new InsurancePolicyWriter(),
									imp))
			);
		}

		entityName = "sap stocktakings";
		if (isEntityImportable(entityName)) {

			// The type name is written as a literal equal to entityName; renaming one without the
			// other would make the check and the registration disagree.
			registerer.register(
					"entities",
					"type",
					"sap stocktakings",
					new EntitiesHandler(
							"stocktaking",
							new SapStocktakingHandler(
									new SapStocktakingWriter(),
									imp))
			);
		}

		entityName = "sap material movements";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"materialmovement",
							new SapMaterialMovementHandler(
									new SapMaterialMovementWriter(),
									imp))
			);
		}

		entityName = "sap sales";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"sale",
							new SapSaleHandler(
									new SapSaleWriter(),
									imp))
			);
		}

		entityName = "sap stocks";
		// SAP stocks use a nested "Stany" / "Import do SAP" flag rather than the general stock
		// switches.
		if (isEntityImportable(entityName, pscnImportKey.get("Stany", "Import do SAP", "Włączony").getBoolean())) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"stocks",
							new SapStockHandler(
									new SapStockWriter(),
									imp))
			);
		}

		entityName = "fiscal records";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"fiscal",
							new FiscalHandler(
									new FiscalWriter(),
									imp))
			);
		}

		entityName = "financial transaction values";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"financialtransactionvalues",
							new FinancialTransactionValuesHandler(
									new FinancialTransactionValueWriter(),
									imp
							)
					)
			);
		}

		entityName = "document_contractors";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"documentContractor",
							new DocumentContractorHandler(
									new DocumentContractorWriter(),
									imp))
			);
		}

		// The remaining entities are registered by helper methods after the inline ones. Each
		// helper runs the same one-argument selective check, so none of them has a standard flag.
		registerProductHandler(registerer, imp);
		registerProductDefinitionsHandler(registerer, imp);
		registerProductHierarchyHandler(registerer, imp);
		registerDictionaryHandler(registerer, imp);
		registerEventsHandler(registerer, imp);
		registerReceiptsRawDataHandler(registerer, imp);
	}

	/**
	 * Returns true whenever selective import is off. Otherwise the entity must be a child of the
	 * selective key; with children "obroty" and "towary", "dokumenty" returns false.
	 */
	private boolean isEntityImportable(String entityName) throws SQLException {

		return !selectiveImportEnabled || selectiveImportKey.hasKey(entityName);
	}

	/**
	 * The standard flag counts only while selective import is off. Once it is on, the flag is
	 * ignored: an entity listed in the selective key is imported even when its flag is false, and
	 * an unlisted one is skipped even when its flag is true.
	 */
	private boolean isEntityImportable(String entityName, boolean entityImportEnabledInStandardConfig) throws SQLException {

		return  !selectiveImportEnabled && entityImportEnabledInStandardConfig ||
						selectiveImportEnabled && selectiveImportKey.hasKey(entityName);
	}

	/**
	 * Product records are written by the shared point-of-sale product writer rather than a
	 * PSCN-specific one.
	 */
	private void registerProductHandler(IHandlerRegisterer registerer, Import imp) throws Exception {

		String entityName = "towary";
		if (isEntityImportable(entityName)) {

			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"towar",
							new TowarHandler(
									new PointOfSaleProductWriter(),
									imp
							)
					)
			);
		}
	}

	private void registerProductDefinitionsHandler(IHandlerRegisterer registerer, Import imp) throws Exception {

		String entityName = "products";
		if (isEntityImportable(entityName)) {

			// The generic handler gets a new Product as the entity object it works with, alongside
			// the PSCN products writer.
			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"product",
							new GenericEntityHandler<>(
									new ProductsWriter(),
									imp,
									new Product()))
			);
		}
	}

	private void registerProductHierarchyHandler(IHandlerRegisterer registerer, Import imp) throws Exception {

		String entityName = "product hierarchy";
		if (isEntityImportable(entityName)) {

			// Hierarchy items use the same generic handler, given a new ProductHierarchy instance
			// and the hierarchy writer.
			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"producthierarchyitem",
							new GenericEntityHandler<>(
									new ProductHierarchyWriter(),
									imp,
									new ProductHierarchy()))
			);
		}
	}

	private void registerDictionaryHandler(IHandlerRegisterer registerer, Import imp) throws Exception {
		String entityName = "dictionaries";
		if (isEntityImportable(entityName)) {

			// The anonymous subclass of the generic handler adds nested handling for dictionary
			// values, which the plain generic handler used for products does not register.
			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"dictionary",
							new GenericEntityHandler<Dictionary>(
									new DictionaryWriter(),
									imp,
									new Dictionary()) {
								@Override

								public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {

									// Inside each dictionary element, a "dictionaryvalues" list is
									// handled item by item as "dictionaryvalue". Every item goes
									// through DictionaryValueHandler, which receives the
									// dictionary-values collection of the handler's own Dictionary
									// entity.
									handlers.register(
											"dictionaryvalues",
											new SimpleListHandler<>("dictionaryvalue",
																							new DictionaryValueHandler(
																									entity
																											.getDictionaryvalues())));
								}

								@Override
								public boolean canProcess() {
									return true;
								}
							}));
		}
	}

	private void registerEventsHandler(IHandlerRegisterer registerer, Import imp) throws Exception {

		String entityName = "events";
		if (isEntityImportable(entityName)) {

			// Event pairs have their own handler and writer and no standard flag.
			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"eventpair",
							new EventPairHandler(
									new EventPairWriter(),
									imp
							)
					)
			);
		}
	}

	private void registerReceiptsRawDataHandler(IHandlerRegisterer registerer, Import imp) throws Exception {

		String entityName = "receipts_raw_data";
		if (isEntityImportable(entityName)) {

			// Raw receipt data is registered last; like the other helpers, it is filtered only by
			// the selective list.
			registerer.register(
					"entities",
					"type",
					entityName,
					new EntitiesHandler(
							"receipt_raw_data",
							new ReceiptRawDataHandler(
									new ReceiptRawDataWriter(),
									imp
							)
					)
			);
		}
	}

	/**
	 * Reads the "Import stanów włączony" attribute for the source company. A missing value (null)
	 * becomes "TAK", and the comparison ignores case: "tak" enables stock import, while any other
	 * value such as "NIE" disables it. The DAO is closed by try-with-resources even if the lookup
	 * throws.
	 */
	public boolean isImportStockEnabled(Import imp) throws SQLException {

		try (ICompanyAttributesDao dao = new CompanyAttributesDao(imp.getSession())) {

			return Optional.ofNullable(dao.getAttributeValue(
					"Import stanów włączony",
					imp.getSourceFirmaRef())).orElse("TAK")

														 .equalsIgnoreCase("TAK");
		}
	}
}
