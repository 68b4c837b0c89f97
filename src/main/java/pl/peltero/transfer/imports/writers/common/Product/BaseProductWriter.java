/*
 * Imports product (Towar) records into the database. init binds the writer to an Import's session,
 * prepares reusable named SQL statements and builds helper lookups and DAOs, part of them through
 * factory methods that subclasses implement. prepareEntity validates and fills an incoming record:
 * PLU normalization, GUID and index resolution, and defaults. A BaseProductProcessor then chooses
 * among updating, identifying by PLU owner, or inserting, and writes PLU codes, set components and
 * ingredients. Statements and the supplier cache are shared by every product handled between init
 * and close, so init must run first and close last.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.peltero.business.barcode.ean.PluCode;
import pl.peltero.business.barcode.ean.PluConfigException;
import pl.peltero.business.barcode.ean.PluException;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.business.towar.ProductActivityStatus;
import pl.peltero.business.towar.SposobZamawianiaTowaru;
import pl.peltero.business.towar.StockProductTypes;
import pl.peltero.business.towar.TowarType;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.JednostkaMiary;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Skladnik;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;
import pl.peltero.transfer.imports.writers.common.CommissionGroupLookup;
import pl.peltero.transfer.imports.writers.common.IDBPluContainer;
import pl.peltero.transfer.imports.writers.common.IGroupPath;
import pl.peltero.transfer.imports.writers.common.IQueryPluHelper;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.ProductActivityStatusChanger;
import pl.peltero.transfer.imports.writers.common.lookups.FinancialTransactionTypeLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;

/**
 * Subclasses supply the product SELECT text, the PLU helper, product classes, PLU DAO and group
 * path. They also supply the processor that performs the actual insert and update.
 */
public abstract class BaseProductWriter implements IDatabaseStatsAwareEntityWriter {

	protected Import imp;
	protected ISession session;
	/**
	 * Created anew in each init and nulled by close, so any parameter-dependent method fails with
	 * NullPointerException outside that window.
	 */
	protected Parameters parameters;
	/**
	 * Statements from here to mergeEtykietaStmt are prepared once in init and reused for every
	 * product, rebinding parameters on each call.
	 */
	private NamedFieldQuery updateTowarPrzelicznikStmt;
	private NamedFieldQuery selectTowarInfoStmt;
	private NamedFieldQuery selectTypEtykietyStmt;
	private NamedFieldQuery deleteZestawyStmt;
	private NamedFieldQuery insertZestawyStmt;
	private NamedFieldQuery mergeMeasureUnitStmt;
	private NamedFieldQuery deleteMeasureUnitsStmt;
	private NamedFieldQuery selectFirmaStmt;
	private NamedFieldQuery selectPoziomNarzutuStmt;
	private NamedFieldQuery zablokujTowarStmt;
	protected IQueryPluHelper queryPluHelper;
	private NamedFieldQuery mergeEtykietaStmt;
	protected IGroupPath groupPath;
	protected IKlasyTowarow klasyTowarow;
	/**
	 * Caches supplier GUID to lFirmaRef. Only successful lookups are stored, so a GUID with no
	 * supplier is queried again every time it appears.
	 */
	private final HashMap<String, Long> mapGuidNaRefFirmy = new HashMap<String, Long>();
	private CommissionGroupLookup commissionGroupLookup;
	private FinancialTransactionTypeLookup financialTransactionTypeLookup;
	protected IIngredientsDao ingredientsDao;
	protected IngredientsWriter ingredientsWriter;
	/**
	 * init never assigns this field, so it must be set before prepareEntity runs.
	 */
	protected ProductActivityStatusChanger productActivityStatusChanger;
	protected IPluDao pluDao;
	protected ProductIdentificationUtils identificationUtils;
	protected ImportFromHqProductLookup productLookup;
	protected ProductClassificationLookup classificationLookup;
	/**
	 * Both getters share the lookup-and-log flow of LinkedIndexProductGetter and differ only in
	 * their warning texts.
	 */
	private final LinkedPackageGetter linkedPackageGetter = new LinkedPackageGetter();
	private final LinkedSuccessorGetter linkedSuccessorGetter = new LinkedSuccessorGetter();

	public Parameters getParameters() {
		return parameters;
	}

	public IPluDao getPluDao() {
		return pluDao;
	}

	public BaseProductWriter() {

	}

	/**
	 * Must be called before any other method. It clears the supplier cache so references from an
	 * earlier import are not reused, and resets parameters with only the measure-unit delete flag
	 * switched on. Other flags read elsewhere start unset in the new Parameters.
	 */
	public void init(Import imp) throws Exception {
		this.imp = imp;
		this.session = imp.getSession();
		mapGuidNaRefFirmy.clear();

		parameters = new Parameters();

		parameters.setBoolean("Usuń jednostki miary przed ich importem", true);

		updateTowarPrzelicznikStmt = session.createNamedFieldQuery(updateTowarMeasureUnitSQL());
		selectTowarInfoStmt = session.createNamedFieldQuery(selectTowarByIdSQL());
		selectTypEtykietyStmt = session.createNamedFieldQuery(selectTypEtykietySQL());
		deleteZestawyStmt = session.createNamedFieldQuery(deleteZestawySQL());
		insertZestawyStmt = session.createNamedFieldQuery(insertZestawySQL());
		mergeMeasureUnitStmt = session.createNamedFieldQuery(mergeMeasureUnitSQL());
		deleteMeasureUnitsStmt = session.createNamedFieldQuery(deleteMeasureUnitsSQL());
		selectFirmaStmt = session.createNamedFieldQuery(selectFirmaSQL());
		selectPoziomNarzutuStmt = session.createNamedFieldQuery(selectPoziomNarzutuSQL());

		// The blocked status value is concatenated into the SQL text, so only the product
		// reference is bound per call.
		zablokujTowarStmt = session.createNamedFieldQuery(
				"update towar set  nStatusAktywnosci = "
						+ ProductActivityStatus.BLOCKED.intVal()
						+ " where lTowarRef= :LTOWARREF");

		// The abstract factories run inside init, after session is set, so overrides can use
		// session and imp but not helpers created later in this method.
		queryPluHelper = createQueryPluHelper();

		mergeEtykietaStmt = session.createNamedFieldQuery(getMergeEtykietaSql());

		klasyTowarow = createKlasyTowarow();

		pluDao = createPluDao();

		// groupPath is the only factory given the Import itself.
		groupPath = createGroupPath(imp);

		commissionGroupLookup = new CommissionGroupLookup(session);
		financialTransactionTypeLookup = new FinancialTransactionTypeLookup(session);

		ingredientsDao = new IngredientsDao(session);
		ingredientsWriter = new IngredientsWriter(ingredientsDao, imp.getLogger());
		identificationUtils = new ProductIdentificationUtils(imp.getLogger());

		// The product lookup comes from the Import rather than being built here, so it is not
		// closed by close.
		productLookup = imp.getImportFromHqProductLookup();

		classificationLookup = new ProductClassificationLookup(session);
	}

	protected abstract IQueryPluHelper createQueryPluHelper() throws Exception;

	protected abstract IKlasyTowarow createKlasyTowarow() throws SQLException;

	protected abstract IPluDao createPluDao() throws SQLException;

	protected abstract IGroupPath createGroupPath(Import imp) throws SQLException;

	/**
	 * Releases each statement and helper opened in init. productLookup, classificationLookup and
	 * the linked getters are not closed here.
	 */
	public void close() throws Exception {

		ResourceCloser.close(updateTowarPrzelicznikStmt);
		ResourceCloser.close(selectTowarInfoStmt);
		ResourceCloser.close(selectTypEtykietyStmt);
		ResourceCloser.close(deleteZestawyStmt);
		ResourceCloser.close(insertZestawyStmt);
		ResourceCloser.close(mergeMeasureUnitStmt);
		ResourceCloser.close(deleteMeasureUnitsStmt);
		ResourceCloser.close(selectFirmaStmt);
		ResourceCloser.close(selectPoziomNarzutuStmt);
		ResourceCloser.close(zablokujTowarStmt);
		ResourceCloser.close(queryPluHelper);
		ResourceCloser.close(mergeEtykietaStmt);
		ResourceCloser.close(groupPath);
		ResourceCloser.close(ingredientsDao);
		ResourceCloser.close(ingredientsWriter);

		parameters = null;

		ResourceCloser.close(pluDao);
		ResourceCloser.close(commissionGroupLookup);
		ResourceCloser.close(financialTransactionTypeLookup);
	}

	// Zapis jednostek miary.
	protected void saveMeasureUnits(Towar towar) throws Exception {
		// With the delete flag on (the init default), all stored units for the product are removed
		// first, so units absent from the incoming list disappear.
		if (parameters.getBoolean("Usuń jednostki miary przed ich importem"))
			deleteMeasureUnits(towar.getLtowarref());

		for (JednostkaMiary jm : towar.getJednostkaMiaryList()) {
			jm.setLtowarref(towar.getLtowarref());

			// The unit matching njmbase is never written. A factor other than 1 (say 1000) only
			// logs an inconsistency.
			if (jm.getNjm().intValue() == towar.getNjmbase().intValue()) {
				// Jednostka bazowa
				if (jm.getDprzelicznik() != 1)
					imp
							.getLogger()
							.logInfo(
									"Niespójność jednostek miary. Nie można zaimportować jednostki bazowej z przelicznikiem innym niż 1.");
			} else if (jm.getNjm().intValue() == towar.getNjmsprz().intValue()) {
				// Jednostka sprzedaży
				if (jm.getDprzelicznik().doubleValue() != towar.getDprzeliczniksprz2base().doubleValue()) {

					// For the sale unit, a differing factor rewrites the product's own factor
					// instead of the jmiar row. Example: towar holds 6 and the unit says 12, so
					// DPRZELICZNIKSPRZ2BASE becomes 12.
					updateTowarPrzelicznik(jm);

					// The inconsistency notice is logged only while that parameter is false or
					// unset.
					if (!parameters
							.getBoolean("Aktualizacja przeliczników miar warunkach zakupów"))
						imp
								.getLogger()
								.logInfo(
										"Niespójność jednostek miary. Przelicznik jednostek sprzedaży na jednostkę bazową w towarze został zmieniony.");
				}
			} else {
				// Pozostałe
				mergeMeasureUnit(jm);
			}
		}
	}

	/**
	 * Upserts a jmiar row keyed by product and unit number. It returns true when exactly one row
	 * was inserted or updated.
	 */
	boolean mergeMeasureUnit(JednostkaMiary jm) throws SQLException {
		mergeMeasureUnitStmt.setLong("ltowarref", jm.getLtowarref());
		mergeMeasureUnitStmt.setInt("njm", jm.getNjm());
		mergeMeasureUnitStmt.setDouble("dprzelicznik", jm.getDprzelicznik());
		return (mergeMeasureUnitStmt.executeUpdate() == 1);
	}

	/**
	 * Deletes every unit of the product but returns true only when exactly one row went, so
	 * removing three units yields false. saveMeasureUnits ignores the result.
	 */
	protected boolean deleteMeasureUnits(Long productId) throws SQLException {
		deleteMeasureUnitsStmt.setLong("productId", productId);
		return (deleteMeasureUnitsStmt.executeUpdate() == 1);
	}

	/**
	 * Stores the unit's factor as the product's sale-to-base factor. The product id comes from jm,
	 * so saveMeasureUnits sets it before calling.
	 */
	void updateTowarPrzelicznik(JednostkaMiary jm) throws SQLException {
		updateTowarPrzelicznikStmt.setLong("LTOWARREF", jm.getLtowarref());
		updateTowarPrzelicznikStmt.setDouble("DPRZELICZNIKSPRZ2BASE", jm.getDprzelicznik());
		updateTowarPrzelicznikStmt.executeUpdate();
	}

	/**
	 * Normalizes each PLU code in place to its database form and drops codes that PluCode rejects.
	 * The explicit iterator is needed so it.remove can delete during the loop without
	 * ConcurrentModificationException.
	 */
	protected void validatePlu(Towar towar) throws SQLException, PluConfigException {
		List<Plu> pluList = towar.getPluList();

		Iterator<Plu> it = pluList.iterator();

		while (it.hasNext()) {
			Plu plu = it.next();
			String pluString = plu.getSplu();
			PluCode pluCode;
			try {
				pluCode = new PluCode(pluString);
				String dbPluString = pluCode.asDbPlu();

				// Only codes whose database form differs are rewritten, each with a warning naming
				// the old and new form.
				if (!dbPluString.equals(pluString)) {
					imp
							.getLogger()
							.logWarning(
									"Dla towaru o indeksie '" + towar.getSartindex() + "' kod plu '"
											+ pluString + "' zostanie zmieniony na postać bazodanową '"
											+ dbPluString + "'.");
					plu.setSplu(dbPluString);
				}
			} catch (PluException e) {
				String msg = "Dla towaru o indeksie '" + towar.getSartindex() + "' kod plu '"
						+ pluString + "' zostanie pominięty. " + e.getMessage();

				// With the abort parameter on, the first bad code stops the whole import.
				// Otherwise the code is removed and the rest of the list is still checked.
				if (this.parameters.getBoolean("Przerwanie importu w przypadku napotkania błędnego PLU"))
					throw new RuntimeException(msg);

				it.remove();
				imp.getLogger().logWarning(msg);
			}
		}
	}

	/**
	 * Resolves the package product from its index. It returns null when the index is blank, equals
	 * the product's own index, or cannot be found or created.
	 */
	private Long getPackageId(Towar towar) throws Exception {
		return this.linkedPackageGetter.getLinkedProductId(towar.getSartindex(),
				towar.getSindexopak());
	}

	/**
	 * An already set successor id takes precedence, and the successor index is looked up only when
	 * no id is present.
	 */
	private Long getSuccessorId(Towar towar) throws Exception {
		if (towar.getSuccessorid() != null)
			return towar.getSuccessorid();

		return this.linkedSuccessorGetter.getLinkedProductId(towar.getSartindex(),
				towar.getSuccessorindex());
	}

	/**
	 * Skips the write only when all ten lines are null. If any line is set, all ten are written,
	 * so null lines overwrite stored text, and each line is cut to 80 characters by the SQL.
	 */
	protected void storeLabelData(Towar towar) throws SQLException {
		if ((towar.getSline1() == null) && (towar.getSline2() == null)
				&& (towar.getSline3() == null) && (towar.getSline4() == null)
				&& (towar.getSline5() == null) && (towar.getSline6() == null)
				&& (towar.getSline7() == null) && (towar.getSline8() == null)
				&& (towar.getSline9() == null) && (towar.getSline10() == null))
			return;

		mergeEtykietaStmt.setLong("ltowarref", towar.getLtowarref());
		mergeEtykietaStmt.setString("line1", towar.getSline1());
		mergeEtykietaStmt.setString("line2", towar.getSline2());
		mergeEtykietaStmt.setString("line3", towar.getSline3());
		mergeEtykietaStmt.setString("line4", towar.getSline4());
		mergeEtykietaStmt.setString("line5", towar.getSline5());
		mergeEtykietaStmt.setString("line6", towar.getSline6());
		mergeEtykietaStmt.setString("line7", towar.getSline7());
		mergeEtykietaStmt.setString("line8", towar.getSline8());
		mergeEtykietaStmt.setString("line9", towar.getSline9());
		mergeEtykietaStmt.setString("line10", towar.getSline10());

		mergeEtykietaStmt.executeUpdate();

	}

	/**
	 * Rejects a product lacking a group index, name, short name or type by throwing. Blank strings
	 * count as missing, per StringTools.isBlank.
	 */
	protected void validateEntity(Towar towar) {
		final String productIndex = towar.getSartindex();
		if (StringTools.isBlank(towar.getSgrindex()))
			throw new RuntimeException(Messages.tr(
					"Brak indeksu grupy towarowej dla produktu o indeksie {0}", productIndex));

		if (StringTools.isBlank(towar.getSnazwa()))
			throw new RuntimeException(Messages.tr("Brak nazwy dla produktu o indeksie {0}.",
					productIndex));

		if (StringTools.isBlank(towar.getSkrnazwa()))
			throw new RuntimeException(Messages.tr("Brak krótkiej nazwy dla produktu o indeksie {0}",
					productIndex));

		if (towar.getBytyp() == null)
			throw new RuntimeException(Messages.tr("Brak typu towaru dla produktu o indeksie {0}",
					productIndex));
	}

	/**
	 * Fills the incoming record before it is written. Status is fixed first, then PLU codes are
	 * checked, foreign keys resolved from GUIDs and indexes, and remaining nulls get defaults.
	 */
	protected void prepareEntity(Towar towar, DBObject dbTowar) throws Exception {

		imp.getDebugLogger().log("Przetwarzam encje towaru:\n" + towar.toString());

		// Any product id carried by the incoming record is discarded here.
		towar.setLtowarref(null);

		// Status is defaulted when null before any unknown status is changed, so the second call
		// always sees a set status.
		productActivityStatusChanger.setStatusIfNull(towar);

		productActivityStatusChanger.changeUnknownStatusIfNeeded(towar, imp.getLogger());

		// PLU checking runs only when this flag is on. Invalid codes may abort the import or be
		// removed from the list.
		if (this.parameters.getBoolean("Walidacja PLU włączona"))
			validatePlu(towar);

		// An unknown supplier GUID only warns and leaves lglownydostawcaref as it came.
		if (towar.getGlownydostawcaguid() != null) {
			Long lGlownyDostawcaRef = getFirmaRef(towar.getGlownydostawcaguid());
			if (lGlownyDostawcaRef != null) {
				towar.setLglownydostawcaref(lGlownyDostawcaRef);
			} else {
				imp
						.getLogger()
						.logWarning(
								"Brak głównego dostawcy o identyfikatorze (GUID): "
										+ towar.getGlownydostawcaguid());
			}
		}

		// Same pattern for the markup level: an unresolved GUID warns and keeps the incoming
		// reference.
		if (towar.getPoziomnarzutuguid() != null) {
			Long lPoziomNarzutuRef = getPoziomNarzutuRef(towar.getPoziomnarzutuguid());
			if (lPoziomNarzutuRef != null) {
				towar.setLpoziomnarzuturef(lPoziomNarzutuRef);
			} else {
				imp
						.getLogger()
						.logWarning(
								"Brak wskazania na tabelę narzutów o identyfikatorze (GUID): "
										+ towar.getPoziomnarzutuguid());
			}
		}

		// Package and successor links are resolved on every pass, so a blank package index clears
		// lopakref to null.
		towar.setLopakref(getPackageId(towar));
		towar.setSuccessorid(getSuccessorId(towar));

		// An explicit commission group id wins, and the GUID is consulted only when the id is
		// null.
		if (towar.getCommissiongroupid() == null)
			towar.setCommissiongroupid(commissionGroupLookup.getLong(towar
					.getCommissiongroupguid()));

		// For financial transaction products, an unresolvable type GUID fails through Assert, so
		// such a product cannot be saved without a type.
		if (towar.getBytyp() == TowarType.FINANCIALTRANSACTION.intVal()
				&& (towar.getFinancialtransactiontypeid() == null)) {
			Long typeId = financialTransactionTypeLookup.getLong(towar
					.getFinancialtransactiontypeguid());
			Assert.assertNotNull(typeId, Messages
					.tr("Nie odnaleziono transakcji finansowej o identyfikatorze {0}.",
							towar.getFinancialtransactiontypeguid()));
			towar.setFinancialtransactiontypeid(typeId);
		}

		if (towar.getClassification_id() == null)
			towar.setClassification_id(classificationLookup.getClassificationId(towar
					.getClassification_code()));

		// Falls back to the older flag: restrictions null and notfordutyfreeeusale 2 gives 2, and
		// both null gives 0 on the next step.
		if ((towar.getDutyfreezonerestrictions() == null) && (towar.getNotfordutyfreeeusale() != null))
			towar.setDutyfreezonerestrictions(towar.getNotfordutyfreeeusale());

		if (towar.getDutyfreezonerestrictions() == null)
			towar.setDutyfreezonerestrictions(0);

		if (towar.getDutyfreezonevatrateshandling() == null)
			towar.setDutyfreezonevatrateshandling(0);

		if (towar.getNcommissioncalculationtype() == null)
			towar.setNcommissioncalculationtype(1);

		if (towar.getAlternativepricesallowed() == null)
			towar.setAlternativepricesallowed(false);

		// Borrows the label type of another product in the same group. It stays null if none has
		// one.
		if (towar.getNtypetykiety() == null) {
			towar.setNtypetykiety(getTypEtykiety(towar));
		}

		if (towar.getNsposobzam() == null) {
			towar.setNsposobzam(SposobZamawianiaTowaru.OptimalStock.intVal());
		}

		// Stock management defaults by product type, through getDefaultStockManagement.
		if (towar.getStockmanagement() == null)
			towar.setStockmanagement(getDefaultStockManagement(towar));

	}

	/**
	 * Maps bytyp to a TowarType and asks StockProductTypes whether that type keeps stock.
	 */
	boolean getDefaultStockManagement(Towar towar) {
		return StockProductTypes.isStockProduct(TowarType.getTowarType(towar.getBytyp()));
	}

	/**
	 * Consults the cache first and queries firma only on a miss.
	 */
	private Long getFirmaRef(String guid) throws SQLException {
		Long res = null;
		if (mapGuidNaRefFirmy.containsKey(guid)) {
			res = mapGuidNaRefFirmy.get(guid);
		} else {
			selectFirmaStmt.setString("GUID", guid);
			ResultSet rsFirma = selectFirmaStmt.executeQuery();
			// A row whose lFirmaRef is SQL NULL is treated like no row: nothing is cached and null
			// is returned.
			if (rsFirma.next() && rsFirma.getString(1) != null) {
				res = rsFirma.getLong("LFIRMAREF");
				mapGuidNaRefFirmy.put(guid, res);
			}
		}
		return res;
	}

	/**
	 * Not cached, so every product with a markup GUID issues a query.
	 */
	private Long getPoziomNarzutuRef(String guid) throws SQLException {
		Long lPoziomNarzutuRef = null;
		selectPoziomNarzutuStmt.setString("GUID", guid);
		ResultSet rs = selectPoziomNarzutuStmt.executeQuery();
		if (rs.next()) {
			// JDBC getLong returns 0 for SQL NULL, so a row with a null reference yields 0 rather
			// than null.
			lPoziomNarzutuRef = rs.getLong("lPoziomNarzutuRef");
		}

		return lPoziomNarzutuRef;
	}

	/**
	 * Inner class, so each processor uses the enclosing writer's statements, parameters and
	 * helpers. Its fields hold the current product only for the duration of one process call.
	 */
	public abstract class BaseProductProcessor {

		protected Towar towar;

		protected DBObject dbTowar;

		protected OpisKlasyTowaru opisKlasy;

		/**
		 * dbTowar holds the stored product, if any. dbPluContainer holds the stored rows for the
		 * incoming PLU codes, and dbNotDeletedPluContainer holds only those not deleted, used to
		 * identify an owner.
		 */
		public void process(Towar towar, DBObject dbTowar, OpisKlasyTowaru opisKlasy,
				IDBPluContainer dbPluContainer, IDBPluContainer dbNotDeletedPluContainer)
				throws Exception {
			this.towar = towar;
			this.dbTowar = dbTowar;
			this.opisKlasy = opisKlasy;

			// A non-empty dbTowar means the product exists, so it is updated and then its PLU,
			// sets and ingredients are written.
			if (!dbTowar.empty()) {
				// gdy towar jest w bazie
				updateTowar();
				processPluAndZestwy(dbPluContainer);
				processSkladSurowcowy();
			} else {
				// gdy towaru nie ma w bazie
				// to sprawdz czy plu kogos istnieje i czy jednoznaczne wskazuje na jakiegoc przedmiot
				if (dbNotDeletedPluContainer.getSize() > 0) {
					// When every live PLU belongs to one product, that product is loaded into
					// dbTowar and tested as the local counterpart of the incoming record.
					if (dbNotDeletedPluContainer.haveOneOwner()) {
						DBObject dbTowarPluOwner = getTowarPluOwner(dbNotDeletedPluContainer
								.getOwnerTowarRef());
						// dbTowar is filled in place, so the caller's object ends up describing
						// the owner. getDbTowar exposes it afterwards.
						dbTowar.fillWith(dbTowarPluOwner);

						// The class description is recomputed for the owner, replacing the one
						// passed to process.
						this.opisKlasy = klasyTowarow.process(towar, dbTowar);

						// updateLocalProduct decides whether the owner is the same product. If so,
						// the owner is updated instead of inserting a duplicate.
						if (updateLocalProduct()) {
							// Towar zidentyfikowany.
							updateTowar();
							processPluAndZestwy(dbPluContainer);
							processSkladSurowcowy();

							// After identification, the owner's regular PLU rows are flagged as
							// new through pluDao.
							pluDao.markRegularPluAsNew(dbTowar.getLong("ltowarref"));

							identificationUtils.logZidentyfikowanyJako(towar, dbTowar);

						} else {

							// towaru nie ma w bazie ale plu jest zajete przy innym dodaj towar
							insertTowar();

							// With this flag on, PLU codes held by another product are processed
							// for the new product anyway. Otherwise they are skipped and only a
							// message is logged.
							if (parameters.getBoolean("Centrala ma rację"))
								processPluAndZestwy(dbPluContainer);
							else {
								identificationUtils.logNowyTowarAleBezPlu(dbPluContainer,
										towar, dbTowarPluOwner);
							}
							processSkladSurowcowy();
						}
					} else {
						// towaru nie ma w bazie ale plu ma wiele przedmiotow na glowie
						insertTowar();

						// With several owners, no single product can be identified, so a new one
						// is always inserted, and the same flag governs the PLU codes.
						if (parameters.getBoolean("Centrala ma rację"))
							processPluAndZestwy(dbPluContainer);
						else {
							identificationUtils.logNowyTowarAleBezPlu(dbPluContainer, towar,
									null);
						}
						processSkladSurowcowy();
					}
				} else {
					// towaru nie ma w bazie oraz nie ma go plu
					insertTowar();
					// No live PLU matches, so the product is inserted with all its PLU codes.
					processPluAndZestwy(dbPluContainer);
					processSkladSurowcowy();
				}
			}

			// finalizeProcessing runs on every branch. opisKlasy is then cleared, while towar and
			// dbTowar keep the last product.
			finalizeProcessing();
			this.opisKlasy = null;
		}

		/**
		 * Hook for subclasses, run once per processed product.
		 */
		protected void finalizeProcessing() throws SQLException {
			// empty
		}

		/**
		 * Overridable, so subclasses can change how an existing product is matched to the incoming
		 * one.
		 */
		protected boolean updateLocalProduct() throws SQLException {
			return identificationUtils.updateLocalProduct(dbTowar, towar);
		}

		/**
		 * Reads the first row for the given reference and wraps it in a DBObject.
		 */
		private DBObject getTowarPluOwner(Long lTowarRef) throws SQLException {
			DBObject dbTowarPluOwner = null;

			selectTowarInfoStmt.setLong("LTOWARREF", lTowarRef);
			ResultSet rs = selectTowarInfoStmt.executeQuery();
			rs.next();
			dbTowarPluOwner = new DBObject(rs);

			return dbTowarPluOwner;
		}

		/**
		 * PLU codes are written before set components.
		 */
		private void processPluAndZestwy(IDBPluContainer dbPluLookup) throws SQLException {
			processPlu(dbPluLookup);

			// Procesowanie i zapis zestawów.
			processZestawy();
		}

		/**
		 * Maps statuses: null or NOWE becomes ZWYKLE, DOUSUNIECIA becomes USUNIETE, and any other
		 * status is kept.
		 */
		protected void normalizePluStatus(Plu plu) {
			if (plu.getStatus() == null || plu.getStatus() == PluStatus.NOWE)
				plu.setStatus(PluStatus.ZWYKLE);
			else if (plu.getStatus() == PluStatus.DOUSUNIECIA)
				plu.setStatus(PluStatus.USUNIETE);
		}

		/**
		 * Logs one warning listing skipped codes and one listing codes moved from other products.
		 * An empty list produces no message.
		 */
		protected void logPluChanges(List<String> ommittedPlu, List<String> movedPlu) {

			if (!ommittedPlu.isEmpty()) {
				StringBuffer sb = new StringBuffer("Dla towaru '");
				sb.append(towar.getSnazwa()).append("' o indeksie '");
				sb.append(towar.getSartindex()).append(
						"' nie zostały zaimportowane następujące kody PLU: "
								+ StringTools.joinToString(ommittedPlu, "\n")
								+ " występują one przy innych towarach.");

				imp.getLogger().logWarning(sb.toString());
			}

			if (!movedPlu.isEmpty()) {

				StringBuffer sb = new StringBuffer("Dla towaru '");
				sb.append(towar.getSnazwa()).append("' o indeksie '");
				sb.append(towar.getSartindex()).append(
						"' następujące kody PLU zostały przesunięte z innych towarów: "
								+ StringTools.joinToString(movedPlu, "\n"));

				imp.getLogger().logWarning(sb.toString());
			}
		}

		protected abstract void updateTowar() throws SQLException;

		protected abstract void insertTowar() throws SQLException;

		protected abstract void processPlu(IDBPluContainer dbPluLookup) throws SQLException;

		/**
		 * Runs only for set types that have components. It resolves each component's product,
		 * replaces all stored components, and blocks the set if any lookup failed.
		 */
		private void processZestawy() throws SQLException {
			boolean zablokujZestaw = false;

			if ((towar.getSkladnikList().size() != 0)
					&& (towar.getBytyp() == TowarType.ZESTAW.intVal() || towar.getBytyp() == TowarType.ZESTAWROZBIJANY
							.intVal())) {

				// 1. Uzupełnienie brakujących lTowarRef przez szukanie produktu po indeksie.
				Iterator<Skladnik> it = towar.getSkladnikList().iterator();
				while (it.hasNext()) {
					Skladnik skladnik = it.next();

					// Components lacking an index or quantity are left untouched here and skipped
					// at insert.
					if ((skladnik.getSartindex() == null) || (skladnik.getDilosc() == null))
						continue;

					// Only the index is used, and a failed lookup clears any incoming ltowarref.
					Long productId = productLookup.tryGetProductId(skladnik.getSartindex());
					if (productId != null) {
						skladnik.setLtowarref(productId);
						// lmastertowarref is set only for found components, which the insert loop
						// reads as the owning set.
						skladnik.setLmastertowarref(towar.getLtowarref());
					} else {
						// A missing component marks the whole set for blocking, but the other
						// components are still saved.
						zablokujZestaw = true;
						skladnik.setLtowarref(null);
						imp
								.getLogger()
								.logWarning(
										"Składnik o indeksie '"
												+ skladnik.getSartindex()
												+ "' wchodzący w skład zestawu o indeksie '"
												+ towar.getSartindex()
												+ "' nie został znaleziony w bazie danych!");
					}
				}

				// 2. Usunięcie istniejących składników zestawu z bazy danych
				deleteZestawyStmt.setLong("LMASTERTOWARREF", towar.getLtowarref());
				// All stored components go even when some lookups failed, so the set keeps only
				// the components resolved now.
				deleteZestawyStmt.executeUpdate();

				// 3. Wstawienie bieżących składników zestawu do bazy danych.
				it = towar.getSkladnikList().iterator();
				while (it.hasNext()) {
					Skladnik skladnik = it.next();
					// Skips unresolved components, quantities null or at most 0, and a component
					// pointing at the set itself. Example: quantity 0 is dropped.
					if ((skladnik.getSartindex() == null) || (skladnik.getLtowarref() == null)
							|| (skladnik.getDilosc() == null) || skladnik.getDilosc() <= 0
							|| skladnik.getLtowarref().equals(skladnik.getLmastertowarref()))
						continue;

					insertZestawyStmt.setLong("LMASTERTOWARREF", skladnik.getLmastertowarref());
					insertZestawyStmt.setLong("LTOWARREF", skladnik.getLtowarref());
					insertZestawyStmt.setDouble("DILOSC", skladnik.getDilosc());

					insertZestawyStmt.executeUpdate();
				}

				// The set is blocked after its components are written, using the same product
				// reference.
				if (zablokujZestaw) {
					imp
							.getLogger()
							.logWarning(
									"Zestaw o indeksie '"
											+ towar.getSartindex()
											+ "' zostanie zablokowany!");
					zablokujTowarStmt.setLong("LTOWARREF", towar.getLtowarref());
					zablokujTowarStmt.executeUpdate();
				}
			}
		}

		/**
		 * Ingredients go through IngredientsWriter with both the incoming and stored product.
		 */
		private void processSkladSurowcowy() throws SQLException {
			ingredientsWriter.processIngredients(towar, dbTowar);
		}

		public DBObject getDbTowar() {
			return dbTowar;
		}

		public OpisKlasyTowaru getOpisKlasy() {
			return opisKlasy;
		}

	}

	/**
	 * Uses the first row found in the product's group. It returns null when there is no row or the
	 * column is SQL NULL, which wasNull detects because getInt gives 0.
	 */
	private Integer getTypEtykiety(Towar towar) throws SQLException {
		Integer nTypEtykiety = null;
		selectTypEtykietyStmt.setString("SGRINDEX", towar.getSgrindex());
		ResultSet rs = selectTypEtykietyStmt.executeQuery();
		if (rs.next()) {
			int iTypEtykiety = rs.getInt("nTypEtykiety");
			if (!rs.wasNull()) {
				nTypEtykiety = iTypEtykiety;
			}
		}
		return nTypEtykiety;
	}

	/**
	 * Must return a SELECT without a WHERE clause, because selectTowarByIdSQL appends one.
	 */
	protected abstract String selectTowarSQL();

	private String updateTowarMeasureUnitSQL() {
		return "update Towar set  DPRZELICZNIKSPRZ2BASE = :DPRZELICZNIKSPRZ2BASE WHERE LTOWARREF = :LTOWARREF";
	}

	/**
	 * Reused by getTowarPluOwner to read a single product by reference.
	 */
	public String selectTowarByIdSQL() {
		return this.selectTowarSQL() + " where lTowarRef = :LTOWARREF";
	}

	private String selectTypEtykietySQL() {
		// Rows whose nTypEtykiety is null or 0 are excluded by nvl, so only a set label type is
		// borrowed.
		return "\n select\n \tnTypEtykiety\n from Towar t\n where nvl(t.nTypEtykiety, 0) <> 0 \n and t.byCode <> 6\n and sGrIndex = :SGRINDEX";
	}

	private String deleteZestawySQL() {
		return "delete Zestaw where lMasterTowarRef = :LMASTERTOWARREF";
	}

	private String insertZestawySQL() {
		return "insert into Zestaw  (  LMASTERTOWARREF,  LTOWARREF,  DILOSC  )  values  (  :LMASTERTOWARREF,  :LTOWARREF,  :DILOSC  ) ";
	}

	// Przeliczniki miar.
	private String mergeMeasureUnitSQL() {
		// Upsert on the pair product and unit number. Inserts take a new key from newref() and
		// rely on jmiar's column order.
		return "merge into jmiar jm\n using\n (\tselect \n    :dprzelicznik przelicznik\n  , :njm njm\n  , :ltowarref ltowarref\n    from dual\n ) data\n on (jm.ltowarref = data.ltowarref and jm.njm = data.njm)\n when matched then update set jm.dprzelicznikjm2base = data.przelicznik\n when not matched then insert \n values(newref(), data.ltowarref, data.przelicznik, data.njm)";
	}

	private String deleteMeasureUnitsSQL() {
		// Removes every unit of one product.
		return "delete from jmiar jm\n where jm.ltowarref = :productId";
	}

	private String selectFirmaSQL() {
		// Reads the supplier reference used by getFirmaRef.
		return "select lFirmaRef from firma where guid = :GUID";
	}

	private String selectPoziomNarzutuSQL() {
		// Reads the markup-level reference used by getPoziomNarzutuRef.
		return "\n select lPoziomNarzutuRef from poziomNarzutu\n where guid = :GUID";
	}

	/**
	 * Upserts one etykieta row per product. Every line is truncated with substr to 80 characters
	 * before update or insert.
	 */
	private String getMergeEtykietaSql() {
		return "merge into etykieta e\n"
				+ "using\n"
				+ "(\n"
				+ "\tselect\n"
				+ "\t\t:ltowarref ltowarref\n"
				+ "\t\t, substr(:line1, 1, 80) line1\n"
				+ "\t\t, substr(:line2, 1, 80) line2\n"
				+ "\t\t, substr(:line3, 1, 80) line3\n"
				+ "\t\t, substr(:line4, 1, 80) line4\n"
				+ "\t\t, substr(:line5, 1, 80) line5\n"
				+ "\t\t, substr(:line6, 1, 80) line6\n"
				+ "\t\t, substr(:line7, 1, 80) line7\n"
				+ "\t\t, substr(:line8, 1, 80) line8\n"
				+ "\t\t, substr(:line9, 1, 80) line9\n"
				+ "\t\t, substr(:line10, 1, 80) line10\n"
				+ "from dual\n"
				+ ") data\n"
				+ "on\n"
				+ "(\n"
				+ "\tdata.ltowarref = e.ltowarref\n"
				+ ")\n"
				+ "when matched then update set\n"
				+ "\te.sline1  = data.line1\n"
				+ "\t, e.sline2 = data.line2\n"
				+ "\t, e.sline3 = data.line3\n"
				+ "\t, e.sline4 = data.line4\n"
				+ "\t, e.sline5 = data.line5\n"
				+ "\t, e.sline6 = data.line6\n"
				+ "\t, e.sline7 = data.line7\n"
				+ "\t, e.sline8 = data.line8\n"
				+ "\t, e.sline9 = data.line9\n"
				+ "\t, e.sline10 = data.line10\n"
				+ "when not matched then insert\n"
				+ "(\n"
				+ "\tletykietaref\n"
				+ "\t, ltowarref\n"
				+ "\t, sline1\n"
				+ "\t, sline2\n"
				+ "\t, sline3\n"
				+ "\t, sline4\n"
				+ "\t, sline5\n"
				+ "\t, sline6\n"
				+ "\t, sline7\n"
				+ "\t, sline8\n"
				+ "\t, sline9\n"
				+ "\t, sline10\n"
				+ ")\n"
				+ "values(\n"
				+ "\tnewref\n"
				+ "\t, data.ltowarref\n"
				+ "\t, data.line1\n"
				+ "\t, data.line2\n"
				+ "\t, data.line3\n"
				+ "\t, data.line4\n"
				+ "\t, data.line5\n"
				+ "\t, data.line6\n"
				+ "\t, data.line7\n"
				+ "\t, data.line8\n"
				+ "\t, data.line9\n"
				+ "\t, data.line10\n" + ")";
	}

	/**
	 * Lists the tables this writer reports as modified, returning a new set on each call.
	 */
	public Set<String> getModifiedTables() {
		Set<String> tables = new HashSet<String>();
		tables.add("towar");
		tables.add("plu");
		tables.add("brand");
		tables.add("etykieta");
		tables.add("zestaw");
		tables.add("jmiar");
		return tables;
	}

	/**
	 * Resolves a related product from its index and leaves the wording of warnings to subclasses.
	 */
	public abstract class LinkedIndexProductGetter {

		protected LinkedIndexProductGetter() {

		}

		/**
		 * Example: index A linked to A logs self-linking and returns null. A blank link returns
		 * null silently.
		 */
		public Long getLinkedProductId(String productIndex, String linkedProductIndex)
				throws Exception {
			if (StringTools.isBlank(linkedProductIndex))
				return null;

			if (productIndex.equals(linkedProductIndex)) {
				logLinkedToSameIndex(productIndex);
				return null;
			}

			// May create the linked product if it is not found. Null means neither lookup nor
			// creation succeeded.
			Long linkedProductId = productLookup.tryGetOrCreateProductId(linkedProductIndex);
			if (linkedProductId == null)
				logMissingLinkedIndex(productIndex, linkedProductIndex);

			return linkedProductId;
		}

		public abstract void logLinkedToSameIndex(String productIndex);

		public abstract void logMissingLinkedIndex(String productIndex, String linkedProductIndex);

	}

	/**
	 * Supplies the package-specific warning texts.
	 */
	private class LinkedPackageGetter extends LinkedIndexProductGetter {

		private LinkedPackageGetter() {
		}

		@Override
		public void logLinkedToSameIndex(String productIndex) {
			imp
					.getLogger()
					.logWarning(
							Messages
									.tr("Towar o indeksie: {0} jest dowiązany jako opakowanie do samego siebie.",
											productIndex));
		}

		@Override
		public void logMissingLinkedIndex(String productIndex, String linkedProductIndex) {
			imp
					.getLogger()
					.logWarning(
							Messages
									.tr("Brak towaru o indeksie: {0} dowiązanego jako opakowanie do towaru {1}.",
											linkedProductIndex, productIndex));
		}

	}

	/**
	 * Supplies the successor-specific warning texts.
	 */
	private class LinkedSuccessorGetter extends LinkedIndexProductGetter {

		private LinkedSuccessorGetter() {
		}

		@Override
		public void logLinkedToSameIndex(String productIndex) {
			imp
					.getLogger()
					.logWarning(
							Messages
									.tr("Towar o indeksie: {0} jest dowiązany jako następnik do samego siebie.",
											productIndex));
		}

		@Override
		public void logMissingLinkedIndex(String productIndex, String linkedProductIndex) {
			imp
					.getLogger()
					.logWarning(
							Messages
									.tr("Brak towaru o indeksie: {0} dowiązanego jako następnik do towaru {1}.",
											linkedProductIndex, productIndex));
		}
	}
}
