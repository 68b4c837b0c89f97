/*
 * Imports product records into the headquarters database, one entity per write call. init copies
 * the import options from setup keys into the shared parameters, prepares the named queries and
 * helpers, and can fix a constant product class. For each product, write validates it and loads
 * the stored row by article index. It then fills defaults in prepareEntity, ensures the group path
 * and derives the class description. Finally it hands everything to the TowarZwykly processor,
 * which inserts or updates through ProductUpdater and writes the PLU codes. ProductUpdater reads
 * the stored row and class description back from that processor, so both work on the same current
 * product.
 */
package pl.peltero.transfer.imports.writers.CGCR.towar;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import pl.peltero.business.towar.PluStatus;
import pl.peltero.business.towar.ProductExportBlockade;
import pl.peltero.common.productActivityStatuses.oracle.ProductActivityStatusDao;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.KlasaTowaru;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.CGCR.CgcrGroupPath;
import pl.peltero.transfer.imports.writers.CGCR.QueryPluHelper;
import pl.peltero.transfer.imports.writers.common.CommissionGroupLookup;
import pl.peltero.transfer.imports.writers.common.IDBPluContainer;
import pl.peltero.transfer.imports.writers.common.IGroupPath;
import pl.peltero.transfer.imports.writers.common.IQueryPluHelper;
import pl.peltero.transfer.imports.writers.common.PLU.HeadquartersPluDao;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.Product.BaseProductUpdater;
import pl.peltero.transfer.imports.writers.common.Product.BaseProductWriter;
import pl.peltero.transfer.imports.writers.common.Product.DBObject;
import pl.peltero.transfer.imports.writers.common.Product.IKlasyTowarow;
import pl.peltero.transfer.imports.writers.common.Product.OpisKlasyTowaru;
import pl.peltero.transfer.imports.writers.common.ProductActivityStatusChanger;
import pl.peltero.transfer.imports.writers.common.ProductActivityStatusChangerContext;
import pl.peltero.transfer.imports.writers.common.ProductClass.IProductClassDao;
import pl.peltero.transfer.imports.writers.common.ProductClass.ProductClassDao;
import pl.peltero.transfer.imports.writers.common.ProductVatRateHelper;

public class TowarWriter extends BaseProductWriter {

	/**
	 * Prepared once in init and rebound by getDBTowar for every product; released in close.
	 */
	private NamedFieldQuery selectTowarStmt;
	private NamedFieldQuery insertCommissionGroupStmt;
	private NamedFieldQuery markSaleConditionsToSendStmt;

	/**
	 * Shared with TowarZwykly, whose insertTowar and updateTowar delegate to it.
	 */
	private ProductUpdater productUpdater;

	/**
	 * Created once and reused for every product; it holds the per-product stored row and class
	 * description that ProductUpdater reads.
	 */
	private TowarZwykly towarZwykly;

	private ProductVatRateHelper vatRateHelper;
	private CommissionGroupLookup commissionGroupLookup;
	private SequenceGetter commissionSequenceGetter;

	/**
	 * Stays null unless the constant-class setup key is enabled; when set, prepareProductClass
	 * forces this class onto every imported product.
	 */
	private KlasaTowaru constProductClass;

	@Override
	public void init(Import imp) throws Exception {
		// Base initialization runs before the option copying below, which writes into the
		// inherited parameters object.
		super.init(imp);

		// Options are copied into parameters under fixed names so later code (beforeUpdate,
		// processPlu, DBPluContainer) reads them without touching setup keys again.
		SetupKey importyTowaryKey = new NewSetupKey().get("Parametry programu", "Importy", "Towary");
		parameters.setBoolean("Centrala ma rację", importyTowaryKey.get("Centrala ma rację").getBoolean());
		parameters.setInt("Domyślny okres uśredniania", importyTowaryKey.get("Domyślny okres uśredniania").getInt());
		parameters.setBoolean(
				"Przerwanie importu w przypadku napotkania błędnego PLU",
				importyTowaryKey
						.get("Przerwanie importu w przypadku napotkania błędnego PLU")
						.getBoolean());
		parameters.setBoolean("Walidacja PLU włączona", importyTowaryKey.get("Walidacja PLU włączona").getBoolean());

		// For each overwrite flag read here, a false value makes ProductUpdater.beforeUpdate copy
		// the stored column back onto the imported product, so an update leaves that column
		// unchanged.
		SetupKey overwritingParametersKey = importyTowaryKey.get("Nadpisywanie parametrów");
		parameters.setBoolean("Nadpisywanie flagi Towar wagowy", overwritingParametersKey.get("Towar wagowy").getBoolean());
		parameters.setBoolean("Nadpisywanie typu towaru", overwritingParametersKey.get("Typ towaru").getBoolean());
		parameters.setBoolean("Nadpisywanie dowiązanego towaru", overwritingParametersKey.get("Dowiązany towar").getBoolean());
		parameters.setBoolean("Nadpisywanie okresu uśredniania", overwritingParametersKey.get("Okres uśredniania").getBoolean());
		parameters.setBoolean("Nadpisywanie ilości towaru na pierwszym zamówieniu", overwritingParametersKey
				.get("Ilość towaru na pierwszym zamówieniu").getBoolean());
		parameters.setBoolean("Nadpisywanie jednostki miary sprzedaży", overwritingParametersKey.get("Jednostka miary sprzedaży")
				.getBoolean());
		parameters.setBoolean("Nadpisywanie bitowej maski klasy dla sklepu", overwritingParametersKey.get(
				"Bitowa maska klasy dla sklepu").getBoolean());
		parameters.setBoolean("Nadpisywanie typu masy na kasie samoobsługowej", overwritingParametersKey.get(
				"Typ masy na kasie samoobsługowej").getBoolean());
		parameters.setBoolean("Nadpisywanie flagi dopuszczalne wiele wydań", overwritingParametersKey.get("Wiele wydań").getBoolean());
		parameters.setBoolean("Nadpisywanie flagi towar wielocenowy", overwritingParametersKey.get("Towar wielocenowy").getBoolean());
		parameters.setBoolean("Nadpisywanie flagi etykieta elektroniczna", overwritingParametersKey.get("Etykieta elektroniczna")
				.getBoolean());
		parameters.setBoolean("Nadpisywanie flagi obowiązkowy do zamawiania", overwritingParametersKey.get(
				"Towar obowiązkowy do zamawiania").getBoolean());
		parameters.setBoolean("Nadpisywanie blokady eksportu", overwritingParametersKey.get("Blokada eksportu").getBoolean());
		// This overwrite option goes to the ingredients writer rather than into parameters.
		ingredientsWriter.setCanOverwrieteIngredients(overwritingParametersKey.get("Skład surowcowy").getBoolean());

		// ten parametr nie jest czytany z klucza - nadpisywanie flagi obsługa stanu jest włączone zawsze
		parameters.setBoolean("Nadpisywanie flagi obsługa stanu", true);

		// Each query is built once here and closed in close.
		selectTowarStmt = session.createNamedFieldQuery(selectTowarByIndexSQL());
		insertCommissionGroupStmt = session.createNamedFieldQuery(insertCommissionGroupSQL());
		markSaleConditionsToSendStmt = session.createNamedFieldQuery(MARK_SALE_CONDITIONS_TO_SEND_SQL);
		// ProductUpdater is an inner class, so it is created only after the parameters it consults
		// in beforeUpdate are filled.
		productUpdater = new ProductUpdater(imp);

		towarZwykly = new TowarZwykly();

		vatRateHelper = new ProductVatRateHelper(imp);
		commissionGroupLookup = new CommissionGroupLookup(imp.getSession());

		ProductActivityStatusChangerContext context = new ProductActivityStatusChangerContext();
		context.productActivityStatusDao = new ProductActivityStatusDao(imp.getSession());
		productActivityStatusChanger = new ProductActivityStatusChanger(context);

		// Supplies ids for commission groups created on the fly in prepareEntity.
		commissionSequenceGetter = new SequenceGetter(session, "CommissionSequence");

		SetupKey constImportClassKey = new NewSetupKey().get("Parametry programu", "Importy", "Towary", "Stałe wartości",
				"Klasa towaru");
		// The constant class is used only when the key itself is true; its child key then holds
		// the class GUID.
		if (constImportClassKey.getBoolean())
		{
			SetupKey constClassValueKey = constImportClassKey.get("Guid klasy");
			String classGuid = constClassValueKey.getString();
			// The DAO is closed as soon as the lookup finishes. A GUID with no matching class
			// stops init with a RuntimeException that quotes the GUID.
			try (IProductClassDao productClassDao = new ProductClassDao(session))
			{
				constProductClass = productClassDao.getProductClassByGuid(classGuid);
				if (constProductClass == null)
				{
					throw new RuntimeException(Messages.tr(
							"Niepoprawna wartość klucza \\Parametry programu\\Importy\\Towary\\Stałe wartości\\Klasa towaru:\n"
									+ "Brak klasy towaru o guidzie \"{0}\".",
							classGuid));
				}
			}
		}
	}

	@Override
	protected IQueryPluHelper createQueryPluHelper() throws Exception {
		return new QueryPluHelper(session, new int[] {1, 2, 3, 5, 10, 20, 50});
	}

	@Override
	protected IKlasyTowarow createKlasyTowarow() throws SQLException {
		return new KlasyTowarow(imp);
	}

	@Override
	protected IPluDao createPluDao() throws SQLException {
		return new HeadquartersPluDao(session);
	}

	@Override
	protected IGroupPath createGroupPath(Import imp) throws SQLException {
		return new CgcrGroupPath(imp.getUzytkownikRef(), imp.getSession());
	}

	/**
	 * Lets callers override a boolean option after init, for example to turn off the
	 * stock-management overwrite that init always sets to true.
	 */
	public void setParameter(String name, boolean value) {
		parameters.setBoolean(name, value);
	}

	@Override
	public void write(Object entity) throws Exception {
		imp.getDebugLogger().log("Przetwarzam towar : " + entity.toString());
		// Only Towar entities are accepted; any other type fails on this cast.
		Towar towar = (Towar) entity;

		// Order matters: prepareEntity reads the stored row, so the row must be loaded first, and
		// the class and PLU steps rely on the defaults it fills.
		validateEntity(towar);

		DBObject dbTowar = getDBTowar(towar);

		prepareEntity(towar, dbTowar);

		// Class, PLU, measure-unit and label processing run only when the group path can be
		// created; otherwise this method does nothing more for the product.
		if (groupPath.create(towar.getSgrindex(), towar.getHierarchy_levels()))
		{
			OpisKlasyTowaru opisKlasy = klasyTowarow.process(towar, dbTowar);

			// Two containers are built: one over the full PLU list and one over the PLUs not
			// marked as deleted.
			IDBPluContainer dbPluContainer = new DBPluContainer(towar.getPluList(), parameters, queryPluHelper);
			IDBPluContainer dbNotDeletedPluContainer = new DBPluContainer(towar.getNotDeletedPluList(), parameters, queryPluHelper);

			towarZwykly.process(towar, dbTowar, opisKlasy, dbPluContainer, dbNotDeletedPluContainer);

			saveMeasureUnits(towar);
			storeLabelData(towar);
		}
	}

	@Override
	public void close() throws Exception {
		// Base resources are released first, then each query and helper created in init.
		super.close();
		ResourceCloser.close(selectTowarStmt);
		ResourceCloser.close(insertCommissionGroupStmt);
		ResourceCloser.close(markSaleConditionsToSendStmt);
		ResourceCloser.close(commissionSequenceGetter);
		ResourceCloser.close(vatRateHelper);
		ResourceCloser.close(productUpdater);
		ResourceCloser.close(commissionGroupLookup);
	}

	@Override
	protected void prepareEntity(Towar towar, DBObject dbTowar) throws Exception {
		super.prepareEntity(towar, dbTowar);

		// When the import gives no commission group id, the id is looked up by GUID and number.
		if (towar.getCommissiongroupid() == null)
			towar.setCommissiongroupid(commissionGroupLookup.getLong(towar.getCommissiongroupguid(), towar.getCommissiongroupnumber()));

		// If a number is known but no group exists, a new group is inserted. For example, number 7
		// with no GUID gives a new sequence id, name "7" and a freshly generated GUID wrapped in
		// braces.
		if (towar.getCommissiongroupnumber() != null && towar.getCommissiongroupid() == null)
		{
			towar.setCommissiongroupid(commissionSequenceGetter.get());
			insertCommissionGroupStmt.setLong("id", towar.getCommissiongroupid());
			insertCommissionGroupStmt.setString("name", towar.getCommissiongroupnumber().toString());
			insertCommissionGroupStmt.setString("guid",
					towar.getCommissiongroupguid() != null ? towar.getCommissiongroupguid() : "{" + UUID.randomUUID().toString() + "}");
			insertCommissionGroupStmt.setInt("commissionnumber", towar.getCommissiongroupnumber());
			insertCommissionGroupStmt.executeUpdate();
		}

		// The base unit falls back to the sales unit when absent.
		if (towar.getNjmbase() == null)
			towar.setNjmbase(towar.getNjmsprz());

		if (towar.getBcenaotwarta() == null)
			towar.setBcenaotwarta(false);

		// The comparison unit and its conversion factor fall back to the values in the loaded row.
		if (towar.getNjmporown() == null)
			towar.setNjmporown(dbTowar.getInteger("NJMPOROWN"));
		if (towar.getDprzeljmporown() == null)
			towar.setDprzeljmporown(dbTowar.getDouble("DPRZELJMPOROWN"));
		// A missing export blockade defaults to unblocked.
		if (towar.getBzablokowany() == null)
			towar.setBzablokowany(ProductExportBlockade.UNBLOCKED.integerVal());

		if (towar.getExporttoperspectiv() == null)
			towar.setExporttoperspectiv(true);

		if (towar.getSplit_payment_enabled() == null)
			towar.setSplit_payment_enabled(false);

		// Runs last so the class attributes are settled before klasyTowarow.process reads the
		// entity in write.
		prepareProductClass(towar);
	}

	private void prepareProductClass(Towar towar)
	{
		// A constant class overrides the imported data: all three masks become 0 and the attribute
		// values are copied from the class. Without it, only null masks and values receive
		// defaults.
		if (constProductClass != null)
		{
			towar.setKlasaguid(constProductClass.getGuid());

			towar.setBatrmask1(0L);
			towar.setBatrmask2(0L);
			towar.setBatrmask3(0L);

			towar.setBatrwart1(constProductClass.getBatrwart1());
			towar.setBatrwart2(constProductClass.getBatrwart2());
			towar.setBatrwart3(constProductClass.getBatrwart3());
		}
		else
		{
			if (towar.getBatrmask1() == null)
				towar.setBatrmask1(0L);
			if (towar.getBatrmask2() == null)
				towar.setBatrmask2(0L);
			if (towar.getBatrmask3() == null)
				towar.setBatrmask3(0L);

			// domyślnie wszystkie bity wartości atrybutów ustawione
			if (towar.getBatrwart1() == null)
				towar.setBatrwart1(4294967295L);
			if (towar.getBatrwart2() == null)
				towar.setBatrwart2(4294967295L);
			if (towar.getBatrwart3() == null)
				towar.setBatrwart3(4294967295L);
		}
	}

	/**
	 * Adds the class attributes, comparison unit, export blockade, stock management, successor and
	 * split payment to the base insert/update. getDbTowar and getOpisKlasy delegate to
	 * towarZwykly, so they return whatever that processor holds for the product being written.
	 */
	class ProductUpdater extends BaseProductUpdater {

		ProductUpdater(Import imp) throws Exception {
			super(imp);
		}

		/**
		 * These names are used both as column names and as query parameter names, so the two
		 * overrides below must stay in step.
		 */
		private class Fields
		{
			public static final String batrwart1 = "batrwart1";
			public static final String batrmask1 = "batrmask1";
			public static final String batrwart2 = "batrwart2";
			public static final String batrmask2 = "batrmask2";
			public static final String batrwart3 = "batrwart3";
			public static final String batrmask3 = "batrmask3";
			public static final String njmporown = "njmporown";
			public static final String dprzeljmporown = "dprzeljmporown";
			public static final String bzablokowany = "bzablokowany";
			public static final String stockmanagement = "stockmanagement";
			public static final String successorid = "successorid";
			public static final String split_payment_enabled = "split_payment_enabled";
		}

		@Override
		protected List<String> getAdditionalUpdateColumns() {
			// The extra columns are appended after those of the base updater.
			return Tools.concat(super.getAdditionalUpdateColumns(), Arrays.asList(
					Fields.batrwart1,
					Fields.batrmask1,
					Fields.batrwart2,
					Fields.batrmask2,
					Fields.batrwart3,
					Fields.batrmask3,
					Fields.njmporown,
					Fields.dprzeljmporown,
					Fields.bzablokowany,
					Fields.stockmanagement,
					Fields.successorid,
					Fields.split_payment_enabled));
		}

		@Override
		protected void beforeUpdate(Towar towar) throws SQLException {
			// Each check below restores the stored value onto the entity when its overwrite option
			// is false, so the update writes back what is already there.
			super.beforeUpdate(towar);

			DBObject dbTowar = getDbTowar();

			if (!parameters.getBoolean("Nadpisywanie flagi obsługa stanu"))
			{
				towar.setStockmanagement(dbTowar.getBoolean(Fields.stockmanagement));
			}

			if (!parameters.getBoolean("Nadpisywanie flagi Towar wagowy"))
				towar.setBwagowy(dbTowar.getBoolean("bWagowy"));
			if (!parameters.getBoolean("Nadpisywanie typu towaru"))
				towar.setBytyp(dbTowar.getInt("byTyp"));

			// The linked-product reference and its three related settings are kept or overwritten
			// together under one option.
			if (!parameters.getBoolean("Nadpisywanie dowiązanego towaru"))
			{
				towar.setLopakref(dbTowar.getLong("lOpakRef"));
				towar.setLinked_product_quantity(dbTowar.getInteger("linked_product_quantity"));
				towar.setVar_qnty_linked_prod_handling(dbTowar.getInteger("var_qnty_linked_prod_handling"));
				towar.setLinked_product_cancellation(dbTowar.getInteger("linked_product_cancellation"));
			}

			if (!parameters.getBoolean("Nadpisywanie okresu uśredniania"))
				towar.setNokresusred(dbTowar.getInteger("nOkresUsred"));
			if (!parameters.getBoolean("Nadpisywanie ilości towaru na pierwszym zamówieniu"))
				towar.setNiloscpierwzam(dbTowar.getDouble("nIloscPierwZam"));
			if (!parameters.getBoolean("Nadpisywanie jednostki miary sprzedaży"))
				towar.setNjmsprz(dbTowar.getInteger("nJmSprz"));

			if (!parameters.getBoolean("Nadpisywanie bitowej maski klasy dla sklepu"))
				towar.setBatrmask1(dbTowar.getLong("bAtrMask1"));

			if (!parameters.getBoolean("Nadpisywanie typu masy na kasie samoobsługowej"))
				towar.setByweighttype(dbTowar.getInteger("byWeightType"));
			if (!parameters.getBoolean("Nadpisywanie flagi dopuszczalne wiele wydań"))
				towar.setBwielewydan(dbTowar.getBoolean("bWieleWydan"));
			if (!parameters.getBoolean("Nadpisywanie flagi towar wielocenowy"))
				towar.setBwielecen(dbTowar.getBoolean("bWieleCen"));
			if (!parameters.getBoolean("Nadpisywanie flagi etykieta elektroniczna"))
				towar.setByeletyk(dbTowar.getBoolean("byElEtyk"));
			if (!parameters.getBoolean("Nadpisywanie flagi obowiązkowy do zamawiania"))
				towar.setOrderingmandatory(dbTowar.getBoolean("orderingMandatory"));

			if (!parameters.getBoolean("Nadpisywanie blokady eksportu"))
				towar.setBzablokowany(dbTowar.getInteger("bzablokowany"));
		}

		@Override
		protected void setAdditionalUpdateParams(NamedFieldQuery query, Towar towar) throws SQLException {
			super.setAdditionalUpdateParams(query, towar);
			// The attribute values and masks are bound from the class description that
			// klasyTowarow.process built, not from the entity fields prepared earlier.
			OpisKlasyTowaru opisKlasy = getOpisKlasy();
			query.setLong(Fields.batrwart1, opisKlasy.bAtrWart1);
			query.setLong(Fields.batrmask1, opisKlasy.bAtrMask1);
			query.setLong(Fields.batrwart2, opisKlasy.bAtrWart2);
			query.setLong(Fields.batrmask2, opisKlasy.bAtrMask2);
			query.setLong(Fields.batrwart3, opisKlasy.bAtrWart3);
			query.setLong(Fields.batrmask3, opisKlasy.bAtrMask3);
			query.setInt(Fields.njmporown, towar.getNjmporown());
			query.setDouble(Fields.dprzeljmporown, towar.getDprzeljmporown());
			query.setInt(Fields.bzablokowany, towar.getBzablokowany());
			query.setBoolean(Fields.stockmanagement, towar.getStockmanagement());
			query.setLong(Fields.successorid, towar.getSuccessorid());
			query.setBoolean(Fields.split_payment_enabled, towar.getSplit_payment_enabled());
		}

		@Override
		public DBObject getDbTowar() {
			return towarZwykly.getDbTowar();
		}

		@Override
		protected OpisKlasyTowaru getOpisKlasy() {
			return towarZwykly.getOpisKlasy();
		}
	}

	/**
	 * Processor for ordinary products. Its insert and update go through productUpdater, and it
	 * writes the product's PLU codes.
	 */
	private class TowarZwykly extends BaseProductWriter.BaseProductProcessor {

		@Override
		public void updateTowar() throws SQLException {
			productUpdater.callUpdate(towar);

			// A null flag counts as false on both sides. Only a change from not multi-price in the
			// stored row to multi-price in the import marks sale conditions: import true with
			// stored 0 runs the update, while true with true does nothing.
			boolean multiPriceImport = towar.getBwielecen() != null && towar.getBwielecen();
			boolean multiPriceDb = dbTowar.getBoolean("bwielecen") != null && dbTowar.getBoolean("bwielecen");
			if (multiPriceImport && !multiPriceDb)
			{
				// dbTowar is the row loaded before callUpdate, so the comparison above reflects
				// the state before this update.
				markSaleConditionsToSendStmt.setLong("productid", towar.getLtowarref());
				markSaleConditionsToSendStmt.executeUpdate();
			}
		}

		@Override
		public void insertTowar() throws SQLException {
			productUpdater.callInsert(towar);
		}

		@Override
		public void processPlu(IDBPluContainer dbPluContainer) throws SQLException {
			// PLU handling here requires the "Centrala ma rację" option to be true;
			// Assert.assertTrue checks it.
			Assert.assertTrue(parameters.getBoolean("Centrala ma rację"));
			Long lTowarRef = towar.getLtowarref();

			List<String> ommittedPlu = new ArrayList<>();
			List<String> movedPlu = new ArrayList<>();
			// PLU codes repeated in the import list are handled once; the first occurrence wins.
			Set<String> pluAlreadyProcessed = new HashSet<>();

			for (Plu plu : towar.getPluList())
			{
				if (pluAlreadyProcessed.contains(plu.getSplu()))
					continue;

				// The stored PLU is looked up before the entity is bound to this product, so its
				// own product reference can be compared with lTowarRef.
				Plu dbPlu = dbPluContainer.getPlu(plu.getSplu());
				plu.setLtowarref(lTowarRef);
				normalizePluStatus(plu);

				// A deleted PLU is removed only when the stored code belongs to this product; if
				// the code is absent or belongs to another product, saveDeletedPlu records it
				// instead.
				if (plu.getStatus() == PluStatus.USUNIETE)
				{
					if (dbPlu != null && dbPlu.getLtowarref().equals(lTowarRef))
						pluDao.deletePlu(plu);
					else
						pluDao.saveDeletedPlu(plu);
				}
				else
				if (plu.getStatus() == PluStatus.ZWYKLE)
				{
					// A regular PLU is inserted when absent and updated when it already belongs to
					// this product. When it belongs to another product, it is inserted and
					// reported as moved.
					if (dbPlu == null)
					{
						pluDao.insertPlu(plu);
					}
					else
					if (!dbPlu.getLtowarref().equals(lTowarRef))
					{
						pluDao.insertPlu(plu);
						movedPlu.add(plu.getSplu());
					}
					else
						pluDao.updatePlu(plu);
				}
				else
					Assert.fail();

				pluAlreadyProcessed.add(plu.getSplu());
			}

			// Both lists are passed to logPluChanges; only movedPlu is filled in this loop.
			logPluChanges(ommittedPlu, movedPlu);
		}
	}

	/**
	 * Binds the article index and wraps the result set in a DBObject after advancing to its first
	 * row.
	 */
	private DBObject getDBTowar(Towar towar) throws SQLException {
		selectTowarStmt.setString("SARTINDEX", towar.getSartindex());
		ResultSet rs = selectTowarStmt.executeQuery();
		rs.next();
		DBObject dbTowar = new DBObject(rs);
		return dbTowar;
	}

	private String selectTowarByIndexSQL() {
		// Narrows the shared product select to a single article index.
		return selectTowarSQL() + " where sArtIndex = :SARTINDEX";
	}

	@Override
	protected String selectTowarSQL() {
		// The select maps lKlasaRef 0 to null and reads a null bWieleCen or bWagowy as 0. It
		// fetches the class name with a subquery on klasa. The column names match the keys that
		// beforeUpdate and updateTowar read from the DBObject.
		return "\n select  lTowarRef, sArtIndex, sGrIndex, byTyp" +
			", NJMPOROWN, DPRZELJMPOROWN" +
			", decode(lKlasaRef, 0, null, lKlasaRef) as lKlasaRef, bAtrWart1, bAtrMask1, bAtrWart2, bAtrMask2, bAtrWart3, bAtrMask3" +
				", NSTATUSAKTYWNOSCI, sNazwa, byVAT, bWieleWydan, nvl(bWieleCen, 0) as bWieleCen, nvl(bWagowy, 0) as bWagowy" +
				", (select snazwa from klasa where lKlasaRef = t.lKlasaRef ) as sKlasaNazwa, stockManagement" +
				", min_stock_in_sale_unit" +
				", lOpakRef, nOkresUsred, nIloscPierwZam, nJmSprz, byWeightType, byElEtyk, orderingMandatory" +
				", quantity_required, export_to_perspectiv, full_name_multilang" +
				", bzablokowany" + // status blokady eksportu
				", only_for_automatic_sale" + // tylko do sprzedaży automatycznej
				", linked_product_quantity, var_qnty_linked_prod_handling, linked_product_cancellation" +
				" from towar t";
	}

	/**
	 * The named parameters match those bound in prepareEntity before executeUpdate.
	 */
	private String insertCommissionGroupSQL() {
		return "\n insert into commissiongroup" +
				"\n (" +
				"\n \tid" +
				"\n \t, name" +
				"\n \t, guid" +
				"\n \t, commissionnumber" +
				"\n )" +
				"\n values" +
				"\n (" +
				"\n \t:id" +
				"\n \t, :name" +
				"\n \t, :guid" +
				"\n \t, :commissionnumber" +
				"\n )";
	}

	/**
	 * Sets czasmod on the product's warsprz rows whose datado is not before floor(borlandsysdate).
	 * Rows ending at that whole value therefore still qualify, as well as later ones.
	 */
	private static final String MARK_SALE_CONDITIONS_TO_SEND_SQL =
			"\n update warsprz" +
			"\n set czasmod = borlandsysdate" +
			"\n where ltowarref = :productid" +
			"\n and datado >= floor(borlandsysdate)";
}
