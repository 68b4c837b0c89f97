/*
 * Imports products that sell at several prices, storing each one as a grouping row (type
 * TOWARGRUPUJACY, bwielecen false) plus element rows (bwielecen true, code 6) whose index is built
 * from the product index and a sale price. process is the entry point: it looks at the imported
 * Towar, the matching database row and the PLU codes already in the database, then creates a
 * grouping product with an element, converts a plain product into a grouping product, or updates
 * an existing grouping product and its elements. It finishes each of these paths with processPlu,
 * which reconciles the imported PLU codes with the database. The fields towar, dbTowar and
 * opisKlasy hold the state of the last process call and are read by updateLocalProduct, getDbTowar
 * and getOpisKlasy. The constructor prepares the named queries that close releases.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.peltero.business.towar.MultiPriceProductsManager;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.business.towar.TowarCode;
import pl.peltero.business.towar.TowarGrIndexGenerator;
import pl.peltero.business.towar.TowarType;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.GrIndexHelper;
import pl.peltero.transfer.imports.writers.common.IDBPluContainer;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.Product.DBObject;
import pl.peltero.transfer.imports.writers.common.Product.IKlasyTowarow;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.OpisKlasyTowaru;
import pl.peltero.transfer.imports.writers.common.Product.Parameters;
import pl.peltero.transfer.imports.writers.common.Product.ProductIdentificationUtils;

/**
 * Runs as an inner ProductUpdater of the given TowarWriter and shares its session, PLU DAO,
 * product DAO and parameters.
 */
class TowarWielocenowy extends TowarWriter.ProductUpdater {

	private Parameters parameters;
	private NamedFieldQuery przeniesTowarWielocenowyStmt;
	private NamedFieldQuery selectTowarInfoStmt;
	private NamedFieldQuery deleteConditionsStmt;
	private NamedFieldQuery updateElementsGroupIndex;
	private IKlasyTowarow klasyTowarow;
	private Towar towar;
	private DBObject dbTowar;
	private OpisKlasyTowaru opisKlasy;
	protected ProductIdentificationUtils identificationUtils;
	/**
	 * Product indexes or group indexes whose PLU codes are written even when "Ignorowanie zmian
	 * PLU gdy PLU istnieje" is set; seeded from setup and extended by process, so entries persist
	 * across products for the life of this object.
	 */
	private HashSet<String> forcePluUpdateProducts = new HashSet<String>();
	private MultiPriceProductsManager multiPriceProductsMangager;
	private IPluDao pluDao;
	private IProductDao productDao;

	/**
	 * Keeps only the sale conditions at the product's current price, used when a plain product
	 * becomes an element priced at that value.
	 */
	private static final String DELETE_SALE_CONDITIONS_SQL =
		"\n delete from warsprz" +
		"\n where ltowarref = :productid" +
		"\n and dcenasprzed <> :saleprice";

	/**
	 * Moves every element row (bwielecen = 1) from the old group index to the new one.
	 */
	private static final String UPDATE_ELEMENTS_GROUP_INDEX_SQL =
		"\n update towar set sgrindex = :newgroupindex" +
		"\n where sgrindex = :oldgroupindex" +
		"\n and bwielecen = 1";

	public TowarWielocenowy(Import imp, TowarWriter towarWriter) throws Exception {
		// Qualified superclass constructor call, required because ProductUpdater is an inner class
		// of TowarWriter.
		towarWriter.super(imp);
		final SetupKey importyTowaryKey = new NewSetupKey().get("Parametry programu").get("Importy").get("Towary");
		parameters = towarWriter.getParameters();
		String forcePluProductsKey = importyTowaryKey.get("Ignorowanie zmian PLU gdy PLU istnieje").get("Wyjątki").getString();
		if(forcePluProductsKey != null)
			forcePluUpdateProducts.addAll(Arrays.asList(forcePluProductsKey.split("[;:\\t\\n, ]")));
		przeniesTowarWielocenowyStmt = session.createNamedFieldQuery(przeniesTowarWielocenowySQL());
		selectTowarInfoStmt = session.createNamedFieldQuery(towarWriter.selectTowarByIdSQL());
		deleteConditionsStmt = session.createNamedFieldQuery(DELETE_SALE_CONDITIONS_SQL);
		updateElementsGroupIndex = session.createNamedFieldQuery(UPDATE_ELEMENTS_GROUP_INDEX_SQL);
		klasyTowarow = new KlasyTowarow(imp);
		pluDao = towarWriter.getPluDao();
		productDao = towarWriter.getProductDao();
		multiPriceProductsMangager = new MultiPriceProductsManager(session);
		identificationUtils = new ProductIdentificationUtils(imp.getLogger());
	}

	@Override
	public void close() throws Exception {
		// The superclass is closed first, then each prepared query and the price manager;
		// klasyTowarow is only dropped, not closed.
		super.close();
		ResourceCloser.close(przeniesTowarWielocenowyStmt);
		ResourceCloser.close(selectTowarInfoStmt);
		ResourceCloser.close(deleteConditionsStmt);
		ResourceCloser.close(updateElementsGroupIndex);
		ResourceCloser.close(multiPriceProductsMangager);
		klasyTowarow = null;
	}

	/**
	 * True when either the import flag or the stored bwielecen column is set; a null import flag
	 * or a null dbTowar counts as false.
	 */
	public static boolean wielocenowosc(Towar towar, DBObject dbTowar) {
		Boolean bWieleCen = towar.getBwielecen();
		return bWieleCen != null && bWieleCen || dbTowar != null && dbTowar.getBooleanVal("bwielecen");
	}

	/**
	 * Returns true when this class has fully handled the product and false when the caller must
	 * continue with regular product processing; throws when the two multi-price setup keys
	 * conflict or the import asks for a mode that is switched off.
	 */
	public boolean process(Towar towar, DBObject dbTowar, OpisKlasyTowaru opisKlasy, IDBPluContainer dbPluContainer, IDBPluContainer dbNoitDeletedPluContainer) throws Exception {
		this.towar = towar;
		this.dbTowar = dbTowar;
		this.opisKlasy = opisKlasy;
		boolean nieWymaganeDalszePrzetwarzanie = true;
		boolean alternativePricesImport = (towar.getAlternativepricesallowed() != null && towar.getAlternativepricesallowed());
		boolean bWieleCenImport = (towar.getBwielecen() != null && towar.getBwielecen());
		boolean bTowarGrupujacyDB = (dbTowar.getInteger("bytyp") != null && dbTowar.getInt("bytyp") == TowarType.TOWARGRUPUJACY.intVal());
		boolean isMultiPriceProductsSupported = new NewSetupKey().get("Inne", "Obsługa wielu cen sprzedaży").getBoolean();
		boolean isAlternativePriceProductsSupported = new NewSetupKey().get("Inne", "Obsługa wielu cen sprzedaży na kasie").getBoolean();
		if(isMultiPriceProductsSupported && isAlternativePriceProductsSupported)
			throw new Exception(Messages.tr("Niepoprawna konfiguracja towarów wielocenowych.\n Klucze 'Obsługa wielu cen sprzedaży' oraz 'Obsługa wielu cen sprzedaży na kasie' nie mogą być włączone jedocześnie."));
		// In till-side multi-price mode the product is rewritten as an alternative-prices product
		// and false is returned, so the regular path stores it.
		if(isAlternativePriceProductsSupported && bWieleCenImport) {
			towar.setAlternativepricesallowed(true);
			towar.setBwielecen(false);
			return false;
		} else if(alternativePricesImport && !isAlternativePriceProductsSupported)
			throw new Exception(Messages.tr("Niedozwolona próba importu towaru wielocenowego z powodu braku obsługi wielu cen sprzedaży na kasie.\nIndeks towaru: {0}", towar.getSartindex()));
		else if(bWieleCenImport && !isMultiPriceProductsSupported)
			throw new Exception(Messages.tr("Niedozwolona próba importu towaru wielocenowego z powodu braku obsługi wielu cen sprzedaży.\nIndeks towaru: {0}", towar.getSartindex()));
		// Captured before createTowarGrupujacy overwrites bytyp on towar, so elements keep the
		// imported type.
		Integer elementType = towar.getBytyp();
		if (dbTowar.empty()) {
			if (bWieleCenImport) {
				// Some of the imported PLU codes already exist in the database with a status other
				// than deleted, so the product may already exist under another index.
				if (dbNoitDeletedPluContainer.getSize() > 0) {
					if(dbNoitDeletedPluContainer.haveOneOwner()) {
						DBObject dbTowarPluOwner = getTowarPluOwner(dbNoitDeletedPluContainer.getOwnerTowarRef());
						// The PLU owner's row replaces the empty database row, and the grouping
						// flag and product class are recomputed for it.
						dbTowar.fillWith(dbTowarPluOwner);
						bTowarGrupujacyDB = (dbTowar.getInteger("bytyp") != null && dbTowar.getInt("bytyp") == TowarType.TOWARGRUPUJACY.intVal());
						this.opisKlasy = klasyTowarow.process(towar, dbTowar);
						if(updateLocalProduct()) {
							if(bTowarGrupujacyDB) {
								updateTowarAndElements(towar, dbTowar, elementType);
								// The owner already holds these PLU codes, so processPlu must not
								// skip them as existing.
								forcePluUpdateProducts.add(towar.getSartindex());
								processPlu(dbPluContainer, towar, dbTowar);
							} else {
								updateToTowarGrupujacy(towar, dbTowar);
								forcePluUpdateProducts.add(towar.getSartindex());
								processPlu(dbPluContainer, towar, dbTowar);
							}
							pluDao.markRegularPluAsNew(dbTowar.getLong("ltowarref"));
							identificationUtils.logZidentyfikowanyJako(towar, dbTowar);
						} else {
							// The owner is not adopted: a new grouping product with an element
							// priced at 0 is created, and the PLU codes are written only when the
							// head office setting "Centrala ma rację" wins.
							createTowarGrupujacy(towar);
							createElement(towar, elementType, new Double(0));
							if(parameters.getBoolean("Centrala ma rację"))
								processPlu(dbPluContainer, towar, dbTowar);
							else
								identificationUtils.logNowyTowarAleBezPlu(dbPluContainer, towar, dbTowarPluOwner);
						}
					} else {
						// The PLU codes belong to several products, so no owner is adopted and the
						// head office setting alone decides whether they are written.
						if(parameters.getBoolean("Centrala ma rację")) {
							createTowarGrupujacy(towar);
							createElement(towar, elementType, new Double(0));
							processPlu(dbPluContainer, towar, dbTowar);
						} else {
							createTowarGrupujacy(towar);
							createElement(towar, elementType, new Double(0));
							identificationUtils.logNowyTowarAleBezPlu(dbPluContainer, towar, null);
						}
					}
				} else {
					createTowarGrupujacy(towar);
					createElement(towar, elementType, new Double(0));
					processPlu(dbPluContainer, towar, dbTowar);
				}
			} else {
				// Neither in the database nor multi-price, so the regular path must create it.
				nieWymaganeDalszePrzetwarzanie = false;
			}
		} else if(!bTowarGrupujacyDB) {
			if (bWieleCenImport) {
				updateToTowarGrupujacy(towar, dbTowar);
				forcePluUpdateProducts.add(towar.getSartindex());
				processPlu(dbPluContainer, towar, dbTowar);
			} else {
				nieWymaganeDalszePrzetwarzanie = false;
			}
		} else if (bTowarGrupujacyDB) {
			if (bWieleCenImport) {
				updateTowarAndElements(towar, dbTowar, elementType);
				processPlu(dbPluContainer, towar, dbTowar);
			} else {
				// updateToTowarZwykly always throws, so a grouping product is never turned into a
				// plain one here.
				updateToTowarZwykly(towar, dbTowar);
				nieWymaganeDalszePrzetwarzanie = false;
			}
		}
		return nieWymaganeDalszePrzetwarzanie;
	}

	/**
	 * A row that is already an element (bwielecen set) is never adopted as the local product;
	 * otherwise ProductIdentificationUtils decides.
	 */
	protected boolean updateLocalProduct() throws SQLException {
		if(dbTowar.getBoolean("bwielecen"))
			return false;
		return identificationUtils.updateLocalProduct(dbTowar, towar);
	}

	/**
	 * The existing row becomes the element at its current sale price: it keeps its id, is renamed
	 * to its element index and gets code 6, then a new grouping row is inserted with the imported
	 * index, and the element is linked to that grouping row's generated group index.
	 */
	private void updateToTowarGrupujacy(Towar towar, DBObject dbTowar) throws Exception {
		Long productId = dbTowar.getLong("ltowarref");
		Double salePrice = dbTowar.getDoubleVal("dcenasprzed");
		deleteConditionsStmt.setLong("productid", productId);
		deleteConditionsStmt.setDouble("saleprice", salePrice);
		deleteConditionsStmt.executeUpdate();
		Towar element = (Towar) towar.clone();
		element.setLtowarref(productId);
		element.setSartindex(multiPriceProductsMangager.getElementIndex(towar.getSartindex(), salePrice));
		element.setBycode(6);
		// The existing row is renamed first, so it no longer carries the imported index when the
		// grouping row with that index is inserted.
		updateTowar(element);
		createTowarGrupujacy(towar);
		element.setBwielecen(Boolean.TRUE);
		// After createTowarGrupujacy, towar holds the newly generated group index, which the
		// element now shares.
		element.setSgrindex(towar.getSgrindex());
		updateTowar(element);
		updateTowarGrupujacy(towar, dbTowar);
	}

	/**
	 * Mutates the passed towar so that it describes the grouping row: a new group index generated
	 * under the imported one, a code derived from that index, and the grouping type; callers clone
	 * it afterwards to build elements.
	 */
	private void createTowarGrupujacy(Towar towar)
			throws SQLException {
		final TowarGrIndexGenerator grIndexGenerator = TowarGrIndexGenerator.getInstance();
		String newGrIndex = grIndexGenerator.generate(towar.getSgrindex());
		towar.setBytyp(TowarType.TOWARGRUPUJACY.integerVal());
		towar.setBwielecen(Boolean.FALSE);
		towar.setBycode(new Integer(TowarCode.getByGrIndex(newGrIndex)));
		towar.setSgrindex(newGrIndex);
		insertTowar(towar);
	}

	/**
	 * The element is a clone of the grouping product with the original type, bwielecen true, code
	 * 6 and an index built from the product index and salePrice; an insert failure is logged with
	 * the group, index, price and stack trace and rethrown unchecked.
	 */
	private Long createElement(Towar towar, Integer bytyp, Double salePrice) throws Exception {
		Towar element = (Towar)towar.clone();
		element.setBytyp(bytyp);
		element.setBwielecen(Boolean.TRUE);
		element.setBycode(new Integer(6));
		element.setSartindex(multiPriceProductsMangager.getElementIndex(towar.getSartindex(), salePrice));
		try {
			insertTowar(element);
		} catch (Exception e) {
			String msg =
				"Błąd przy wstawianiu składnika towaru wielocenowego. Informacje o towarze:\n " +
				"indeks grupy: " + towar.getSgrindex() + "\n " +
				"indeks towaru: " + towar.getSartindex() + "\n " +
				"cena: " + salePrice + ".\n" +
				"Szczegóły błędu:\n"
				+ StackTrace.toString(e);
			imp.getLogger().logError(msg);
			throw new RuntimeException(msg);
		}
		return element.getLtowarref();
	}

	private void insertTowar(Towar towar) throws SQLException {
		callInsert(towar);
	}

	private void updateTowar(Towar towar) throws SQLException {
		callUpdate(towar);
	}

	/**
	 * When the stored row is a grouping product, its parent group is compared with the imported
	 * group: if the import names that parent, the row keeps its own stored group index; if the
	 * import names another group, a new index is generated under it; a plain stored row keeps the
	 * imported index.
	 */
	public void updateTowarGrupujacy(Towar towar, DBObject dbTowar) throws SQLException {
		if(towar.getBytyp().intValue() != TowarType.TOWARGRUPUJACY.intVal() && towar.getBwielecen())
			towar.setBytyp(TowarType.TOWARGRUPUJACY.integerVal());
		boolean bWieleCenDB = (dbTowar.getInteger("bytyp") != null && dbTowar.getInt("bytyp") == TowarType.TOWARGRUPUJACY.intVal());
		boolean generujSufiks = false;
		if(bWieleCenDB) {
			String sDBGrIndex = GrIndexHelper.getInstance().getGroupIndex(dbTowar.getString("sgrindex"));
			if(towar.getSgrindex().equals(sDBGrIndex) && towar.getBwielecen()) {
				towar.setSgrindex(dbTowar.getString("sgrindex").trim());
			} else if(!towar.getSgrindex().equals(sDBGrIndex) && towar.getBwielecen()) {
				generujSufiks = true;
			}
		} else {
			generujSufiks = false;
		}
		if(generujSufiks) {
			final TowarGrIndexGenerator grIndexGenerator = TowarGrIndexGenerator.getInstance();
			String newGrIndex = grIndexGenerator.generate(towar.getSgrindex());
			towar.setSgrindex(newGrIndex);
		}
		// The code is always re-derived from the final group index, and the grouping row itself is
		// stored with bwielecen false.
		towar.setBycode(new Integer(TowarCode.getByGrIndex(towar.getSgrindex())));
		towar.setBwielecen(Boolean.FALSE);
		updateTowar(towar);
	}

	/**
	 * The grouping row is updated first because it settles towar's final group index, which
	 * updateElements then reads.
	 */
	private void updateTowarAndElements(Towar towar, DBObject dbTowar, Integer elementType) throws SQLException {
		updateTowarGrupujacy(towar, dbTowar);
		updateElements(towar, dbTowar, elementType);
	}

	/**
	 * Compares trimmed indexes; elements are moved only when the group index really changed, after
	 * which the price manager updates the elements under the new index with the imported element
	 * type.
	 */
	private void updateElements(Towar towar, DBObject dbTowar, Integer elementType) throws SQLException {
		String newGroupIndex = towar.getSgrindex().trim();
		String oldGroupIndex = dbTowar.getString("sgrindex").trim();
		if(!newGroupIndex.equals(oldGroupIndex)) {
			updateElementsGroupIndex.setString("newgroupindex", newGroupIndex);
			updateElementsGroupIndex.setString("oldgroupindex", oldGroupIndex);
			updateElementsGroupIndex.executeUpdate();
		}
		multiPriceProductsMangager.updateElements(newGroupIndex, elementType);
	}

	private void updateToTowarZwykly(Towar towar, DBObject dbTowar) {
		throw new RuntimeException(Messages.tr("Próba niedozwolonej zmiany towaru wielocenowego na zwykły (indeks = {0})", towar.getSartindex()));
	}

	/**
	 * Adds bycode to every update, since this updater sets it to 6 for elements and to a value
	 * derived from the group index for grouping rows.
	 */
	@Override
	protected void setAdditionalUpdateParams(NamedFieldQuery query, Towar towar) throws SQLException
	{
		super.setAdditionalUpdateParams(query, towar);
		query.setInt("bycode", towar.getBycode());
	}

	/**
	 * Skips PLU codes per the ignore parameters, normalises the imported status, then decides
	 * against the database: a code on another product is moved (status NOWE, other product
	 * touched) unless it is local there and the head office does not win; a code on this product
	 * or absent becomes NOWE or keeps its stored status; a deleted import marks an active stored
	 * code DOUSUNIECIA.
	 */
	private void processPlu(IDBPluContainer dbPluLookup, Towar towar, DBObject dbTowar) throws SQLException {
		Long lTowarRef = towar.getLtowarref();
		List<String> ommittedPlu = new ArrayList<String>();
		List<String> movedPlu = new ArrayList<String>();
		// Filled only when a code is written, so a duplicate that follows a skipped occurrence is
		// evaluated again.
		Set<String> pluAlreadyProcessed = new HashSet<String>();
		final boolean ignorePlu = !pluUpdateForced(towar);
		for (final Plu plu : towar.getPluList()) {
			if(pluAlreadyProcessed.contains(plu.getSplu()))
				continue;
			Plu dbPlu = dbPluLookup.getPlu(plu.getSplu());
			if (dbPlu != null && parameters.getBoolean("Ignorowanie zmian PLU gdy PLU istnieje") && ignorePlu) {
				ommittedPlu.add(plu.getSplu() + " (PLU istnieje w bazie danych)");
				continue;
			}
			if (parameters.getBoolean("Ignorowanie PLU wagowych") && (plu.getPluKind().charValue() == 'W' || plu.getPluKind().charValue() == 'C')) {
				ommittedPlu.add(plu.getSplu() + " (PLU jest wagowe)");
				continue;
			}
			if (parameters.getBoolean("Ignorowanie PLU generowanych") && plu.getPluKind().charValue() == 'G') {
				ommittedPlu.add(plu.getSplu() + " (PLU jest generowane)");
				continue;
			}
			// Import statuses collapse before comparison: null or NOWE becomes ZWYKLE, DOUSUNIECIA
			// becomes USUNIETE.
			if (plu.getBystatus() == null || plu.getBystatus().intValue() == PluStatus.NOWE.intVal()) {
				plu.setStatus(PluStatus.ZWYKLE);
			} else if(plu.getBystatus().intValue() == PluStatus.DOUSUNIECIA.intVal()) {
				plu.setStatus(PluStatus.USUNIETE);
			}
			int stat = plu.getBystatus();
			// -1 stands for a code that is absent or has no stored status, matching none of the
			// status checks below.
			int dbStat = (dbPlu != null && dbPlu.getBystatus() != null) ? dbPlu.getBystatus() : -1;
			boolean bNoChanges = false;
			if (dbPlu != null && !dbPlu.getLtowarref().equals(lTowarRef)) {
				if (stat == PluStatus.ZWYKLE.intVal()) {
					if(!parameters.getBoolean("Centrala ma rację") && dbPlu.getBlokalne()) {
						ommittedPlu.add(plu.getSplu() + " (PLU lokalne znaleziono przy innym towarze)");
						bNoChanges = true;
					} else {
						plu.setStatus(PluStatus.NOWE);
						productDao.updateLastModification(dbPlu.getLtowarref(), imp.getUzytkownikRef());
						movedPlu.add(plu.getSplu());
					}
				}
				else {
					bNoChanges = true;
				}
			}
			else if (stat == PluStatus.ZWYKLE.intVal()) {
				// For example, an import code with status null and a stored code on this product
				// with status ZWYKLE keeps ZWYKLE, while a stored status of USUNIETE turns it into
				// NOWE.
				if (dbPlu == null || dbStat == PluStatus.DOUSUNIECIA.intVal() || dbStat == PluStatus.USUNIETE.intVal()) {
					plu.setStatus(PluStatus.NOWE);
				}
				else {
					plu.setBystatus(dbPlu.getBystatus());
				}
			}
			else if (dbPlu != null && (dbStat == PluStatus.NOWE.intVal() || dbStat == PluStatus.ZWYKLE.intVal())) {
				plu.setStatus(PluStatus.DOUSUNIECIA);
			}
			else {
				bNoChanges = true;
			}
			if (!bNoChanges) {
				// Written codes are attached to the id held by the passed product, inserted when
				// absent from the database and updated otherwise.
				plu.setLtowarref(lTowarRef);
				if (dbPlu == null) {
					pluDao.insertPlu(plu);
				}
				else {
					pluDao.updatePlu(plu);
				}
				pluAlreadyProcessed.add(plu.getSplu());
			}
		}
		if(!ommittedPlu.isEmpty()) {
			StringBuffer sb = new StringBuffer("Dla towaru '");
			sb
				.append(towar.getSnazwa())
				.append("' o indeksie '")
				.append(towar.getSartindex())
				.append("' nie zostały zaimportowane następujące kody PLU: ")
				.append(StringTools.joinToString(ommittedPlu, "\n"))
				.append(" występują one przy innych towarach.");
			imp.getLogger().logWarning(sb.toString());
		}
		if(!movedPlu.isEmpty()) {
			StringBuffer sb = new StringBuffer("Dla towaru '");
			sb
				.append(towar.getSnazwa())
				.append("' o indeksie '")
				.append(towar.getSartindex())
				.append("' następujące kody PLU zostały przesunięte z innych towarów: ")
				.append(StringTools.joinToString(movedPlu, ", "));
			imp.getLogger().logWarning(sb.toString());
		}
	}

	/**
	 * A PLU update is forced when the product index or any group on its parent chain appears in
	 * forcePluUpdateProducts.
	 */
	private boolean pluUpdateForced(final Towar towar) throws SQLException {
		if(forcePluUpdateProducts.contains(towar.getSartindex()))
			return true;
		String productGroup = null;
		// Walks up the group index chain; a RuntimeException ends the walk without a match
		try {
			productGroup = towar.getSgrindex();
			for(;;) {
				if(forcePluUpdateProducts.contains(productGroup))
					return true;
				productGroup = GrIndexHelper.getInstance().getGroupIndex(productGroup);
			}
		} catch(RuntimeException re) {
			return false;
		}
	}

	/**
	 * Reads the first row for the given id into a DBObject and closes the result set.
	 */
	private DBObject getTowarPluOwner(Long lTowarRef) throws SQLException {
		DBObject dbTowarPluOwner = null;
		selectTowarInfoStmt.setLong("LTOWARREF", lTowarRef);
		ResultSet rs = selectTowarInfoStmt.executeQuery();
		rs.next();
		dbTowarPluOwner = new DBObject(rs);
		rs.close();
		return dbTowarPluOwner;
	}

	@Override
	public DBObject getDbTowar() {
		return dbTowar;
	}

	@Override
	protected OpisKlasyTowaru getOpisKlasy()
	{
		return opisKlasy;
	}

	/**
	 * Moves every product row from one group index to another, prepared in the constructor.
	 */
	private String przeniesTowarWielocenowySQL() {
		return "update towar set sGrIndex = :NEWGRINDEX where sGrIndex = :TOWARWIELOCENOWYGRINDEX";
	}
}
