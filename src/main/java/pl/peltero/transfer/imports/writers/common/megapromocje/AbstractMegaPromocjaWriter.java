package pl.peltero.transfer.imports.writers.common.megapromocje;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.business.firma.ModificationBlockade;
import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.business.megapromocje.SendStatus;
import pl.peltero.db.ISequenceGetter;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.IPromotionModifier;
import pl.peltero.transfer.imports.writers.common.Company.CachedCompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.CompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;

/**
 * Abstrakcyjny importer promocji 
 *
 */

public abstract class AbstractMegaPromocjaWriter implements IEntityWriter {
	/**
	 * Obiekt odpowiedzialny za komunikacje z baza danych.
	 */
	private ISession session = null;
	
	/**
	 * Instancja importu 
	 */
	private Import imp = null;
	
	/**
	 * Resolves recipient GUIDs to company ids.
	 */
	private ICompanyDao companyDao;
	
	/**
	 * Obiekt generatora numerow sekwencyjnych.
	 */
	private ISequenceGetter idGetter = null;
	
	/**
	 * Zapytania DML.
	 */
	private NamedFieldQuery qryInsert = null;
	private NamedFieldQuery qryUpdate = null;
	private NamedFieldQuery qryClearKorzysc = null;
	private NamedFieldQuery qryClearWarunek = null;
	private NamedFieldQuery qryClearWarunekTowar = null;
	
	/**
	 * Pomocnik przeksztalcania korzysci.
	 */
	private KorzyscHelper korzyscHelper = null;

	/**
	 * Pomocnik przeksztalcania warunkow.
	 */
	private WarunekHelper warunekHelper = null;
	
	/**
	 * Obiekt odpowiedzialny za korygowanie promocji.
	 */
	private PromotionFixer promotionFixer = null;
	
	/**
	 * Obiekt odpowiedzialny za uzyskiwanie informacji o promocjach.
	 */
	private IPromotionLookup promotionLookup = null;

	/**
	 * Obiekt generujacy struktury hierarchiczne.
	 */
	private IHierarchyManager hierarchyManager = null;
	
	/**
	 * Kolekcja modyfikatorów promocji.
	 */
	private List<IPromotionModifier> modifiers = new ArrayList<IPromotionModifier>();
	
	/**
	 * Template for the time-window XML. %1$d is the start and %2$d the end, in seconds from
	 * midnight, and the same window is repeated for every weekday. For example, secod 28800 and
	 * secdo 64800 give 08:00-18:00 on each day.
	 */
	private static final String PARAMETERS = 
	"<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
	"<xml>\n" +
	"	<BeginTimeFromMidnightInSeconds>%1$d</BeginTimeFromMidnightInSeconds>\n" +
	"	<EndTimeFromMidnightInSeconds>%2$d</EndTimeFromMidnightInSeconds>\n" +
	"	<DaysOfWeek>\n" +
	"		<Monday>\n" +
	"			<BeginTimeFromMidnightInSeconds>%1$d</BeginTimeFromMidnightInSeconds>\n" +
	"			<EndTimeFromMidnightInSeconds>%2$d</EndTimeFromMidnightInSeconds>\n" +
	"		</Monday>\n" +
	"		<Tuesday>\n" +
	"			<BeginTimeFromMidnightInSeconds>%1$d</BeginTimeFromMidnightInSeconds>\n" +
	"			<EndTimeFromMidnightInSeconds>%2$d</EndTimeFromMidnightInSeconds>\n" +
	"		</Tuesday>\n" +
	"		<Wednesday>\n" +
	"			<BeginTimeFromMidnightInSeconds>%1$d</BeginTimeFromMidnightInSeconds>\n" +
	"			<EndTimeFromMidnightInSeconds>%2$d</EndTimeFromMidnightInSeconds>\n" +
	"		</Wednesday>\n" +
	"		<Thursday>\n" +
	"			<BeginTimeFromMidnightInSeconds>%1$d</BeginTimeFromMidnightInSeconds>\n" +
	"			<EndTimeFromMidnightInSeconds>%2$d</EndTimeFromMidnightInSeconds>\n" +
	"		</Thursday>\n" +
	"		<Friday>\n" +
	"			<BeginTimeFromMidnightInSeconds>%1$d</BeginTimeFromMidnightInSeconds>\n" +
	"			<EndTimeFromMidnightInSeconds>%2$d</EndTimeFromMidnightInSeconds>\n" +
	"		</Friday>\n" +
	"		<Saturday>\n" +
	"			<BeginTimeFromMidnightInSeconds>%1$d</BeginTimeFromMidnightInSeconds>\n" +
	"			<EndTimeFromMidnightInSeconds>%2$d</EndTimeFromMidnightInSeconds>\n" +
	"		</Saturday>\n" +
	"		<Sunday>\n" +
	"			<BeginTimeFromMidnightInSeconds>%1$d</BeginTimeFromMidnightInSeconds>\n" +
	"			<EndTimeFromMidnightInSeconds>%2$d</EndTimeFromMidnightInSeconds>\n" +
	"		</Sunday>\n" +
	"	</DaysOfWeek>\n" +
	"</xml>";
	
	/**
	 * Inicjalizacja specyficznych dla importu parametrow. 
	 * @param imp
	 * 	aktualny import
	 * @throws Exception
	 */
	public void init(Import imp) throws Exception {
		// All statements of this writer, including those of its helpers, use the import's session.
		this.session = imp.getSession();
		this.imp = imp;

		// Inicjalizujemy obiekt generatora numerow sekwencyjnych.
		this.idGetter = new SequenceGetter(this.session, "PromotionIdSequence");
		// Statements are prepared once per import. The subclass SQL fragments are read here,
		// during init, and are reused for every promotion.
		this.qryInsert = session.createNamedFieldQuery(getInsertPromotionSql());
		this.qryUpdate = session.createNamedFieldQuery(getUpdatePromotionSql());
		this.qryClearKorzysc = session.createNamedFieldQuery(
				"delete PROMOCJAKORZYSC WHERE lPromocjaRef = :lpromocjaref");
		this.qryClearWarunek = session.createNamedFieldQuery(
				"delete PROMOCJAWARUNEK WHERE lPromocjaRef = :lpromocjaref");
		this.qryClearWarunekTowar = session.createNamedFieldQuery(
				"\n delete PROMOCJAWARUNEKTOWAR \n" +
				" WHERE lWarunekRef \n" +
				" IN\n" +
				" (\n" +
				" 	select lWarunekRef FROM PROMOCJAWARUNEK\n" +
				" 	WHERE lPromocjaRef = :lpromocjaref\n" +
				" )");
		
		// - warunki i korzysci...
		this.korzyscHelper = new KorzyscHelper();
		this.korzyscHelper.init(imp);
		this.warunekHelper = new WarunekHelper();
		this.warunekHelper.init(imp);
		
		// - naprawiacz promocji
		this.promotionFixer = new PromotionFixer();
		this.promotionFixer.init(imp);
		
		this.companyDao = new CachedCompanyDao(new CompanyDao(imp.getSession()));
		
		// - obiekt pobierajacy informacje o wersji promocji z bazy oraz o tym, czy 
		//		zostala lokalnie nadpisana
		this.promotionLookup = createPromotionLookup(this.session);
		
		// - obiekt tworzacy struktury hierarchiczne
		this.hierarchyManager = new HierarchyManager(idGetter);
		// The hierarchy manager shares the id generator, so group ids come from
		// PromotionIdSequence too.
		this.hierarchyManager.init(imp);
	}
	
	/**
	 * Getter do lookupa promocji.
	 * @return promotionLookup
	 */
	public IPromotionLookup getPromotionLookup() {
		return promotionLookup;
	}
	
	/**
	 * Zapisywanie wlasciwe. Metoda sprawdza czy promocja o podanym identyfikatorze 
	 * istnieje juz w bazie.
	 */
	public void write(Object entity) throws Exception {
		MegaPromocja promocja = (MegaPromocja) entity;
		Assert.assertNotNull(promocja.getGuid(), "Nieustawiony GUID promocji.");
		
		// The fixer may change the entity or veto it. It runs before the type check.
		if (!promotionFixer.fixPromotion(entity)) {
			// - jesli pomocnik stwierdzi, ze promocji tej nie nalezy wczytywac,
			// konczymy jej import
			return;
		}
		
		// One unsupported benefit or condition type skips the whole promotion, and nothing is
		// written.
		if (!checkPromotionAvailability(promocja))
			return;

		// - ustawiamy identyfikator grupy promocji
		promocja.setPromotiongroupid(hierarchyManager.getPromotionGroupId(promocja.getHierarchy()));

		// - pobieramy identyfikator promocji z bazy.
		Long dbPromotionId = promotionLookup.getPromoId(promocja.getGuid());
		
		// - dokonujemy ewentualnej aktualizacji wskazanego identyfikowanego po guid kontrahenta
		if (promocja.getRecipientguid() != null) {
			// The recipient id is replaced only when a recipient GUID is given. Otherwise the id
			// from the entity stays.
			promocja.setRecipientid(companyDao.getCompanyId(promocja.getRecipientguid()));
		}
		
		// - ustalamy identyfikator promocji: 
		if (promocja.getPromocjaref() == null) {
			// - pobrany z sekwencji, gdy nieustawiony a brak takiej promocji w bazie...
			if (dbPromotionId != null)
				promocja.setPromocjaref(dbPromotionId);
			else
				promocja.setPromocjaref(idGetter.get());
		} 
		else if (dbPromotionId != null) {
			// - taka sama wartosc jak w bazie, gdy ustawiony...
			Assert.assertTrue(promocja.getPromocjaref().equals(dbPromotionId));
		}
		
		// Called once promocjaref is fixed and before any SQL for the promotion runs.
		beforeSavePromotion(promocja);
		
		boolean updateAllowed = true;
		
		if (dbPromotionId != null) {
			// - promocja istnieje w bazie, nalezy zaktualizowac...
			updateAllowed = isPromotionUpdateAllowed(
							promocja, 
							DateTime.getDate(promotionLookup.getModificationTime(promocja.getGuid())),
							promotionLookup.isLocallyOverwritten(promocja.getGuid()));
			if (updateAllowed) {
				callUpdate(promocja);
				// - ponowna wersja z bazy jak i przesylana z pliku jest identyczna...
				promotionLookup.reset(promocja.getGuid());
			}
		} else {
			// - promocji nie ma w bazie.
			callInsert(promocja);
		}
		
		// When the update is refused, the existing conditions, benefits, LOBs and group are left
		// unchanged. An insert always continues.
		if (!updateAllowed)
			return;
		
		// Modifiers see the promotion after its row is saved and before its conditions and
		// benefits are rewritten.
		modifyPromotion(promocja);
		
		// dbPromotionId is null for a new promotion, so old rows are only deleted when the
		// promotion existed before.
		writeConditions(promocja, dbPromotionId);
		writeBenefits(promocja, dbPromotionId);
		callUpdateXmlColumns(promocja);
		// Done last, once the promotion's own dates are saved.
		hierarchyManager.updatePromotionGroupDuration(promocja);
	}
	
	private void modifyPromotion(MegaPromocja promocja) throws Exception {
		// - wszelkie operacje modyfikujace promocje
		for(IPromotionModifier modifier: modifiers)
			modifier.modifyPromotion(promocja);	
	}

	private void writeConditions(MegaPromocja promocja, Long dbPromotionId) throws Exception {
		removeExistingConditions(dbPromotionId);
		createConditions(promocja);		
	}

	private void writeBenefits(MegaPromocja promocja, Long dbPromotionId) throws Exception {
		removeExistingBenefits(dbPromotionId);
		createBenefits(promocja);
	}
	
	/**
	 * Sprawdza, czy promocja moze byc uaktualniona i czy nie jest nadpisana lokalnie.
	 * @param importPromotion	promocja z importu
	 * @param databaseModificationTime	czas modyfikacji promocji w bazie
	 * @param locallyOverwritten	czy promocja zostala lokalnie nadpisana
	 * @return true gdy mozna aktualizowac
	 * @throws Exception gdy operacja nie powiodla sie.
	 */
	private boolean isPromotionUpdateAllowed(
			MegaPromocja importPromotion, 
			Date databaseModificationTime,
			boolean locallyOverwritten) throws Exception {
		
		ModificationBlockade blockade = new ModificationBlockade(importPromotion.getModification_blockade());
		// Needs an import that is not older than the database row. A simple promotion that was
		// overwritten locally is then updated only when it is blocked on this organization level.
		return checkPromotionModificationTime(importPromotion, databaseModificationTime) && 
			(!importPromotion.isSimple() || 
			 !locallyOverwritten ||
			 blockade.isBlockedOnThisOrganizationLevel());
	}
	
	/**
	 * Sprawdza czy nie bedzie nadpisana wersja promocji nowsza od importowanej.
	 * @param promotion importowana promocja
	 * @param databaseModificationTime czas modyfikacji promocji w bazie danych
	 * @return true gdy importowana promocja moze zostac zapisana
	 */
	private boolean checkPromotionModificationTime(MegaPromocja promotion, Date databaseModificationTime) {
		// In sequential imports the time check is skipped, so an older imported version can
		// overwrite a newer row.
		if (!imp.isSequential() && promotion.getCzasmod().before(databaseModificationTime)) {
		    imp.getLogger().logWarning(Messages.tr(
		    		"Promocja (Guid: {0}) została pominięta ze względu na nowszą definicję w bazie.\n" +
		    		"Czas modyfikacji importowanej encji: {1}, Czas modyfikacji w bazie: {2}", 
		    		promotion.getGuid(),
		    		promotion.getCzasmod().toString(),
		    		databaseModificationTime.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Zwalnia zasoby.
	 */
	public void close() throws Exception {
		// - zwalniamy modyfikatory promocji
		for(IPromotionModifier modifier: modifiers)
			ResourceCloser.close(modifier);
		
		// - zwalniamy wszystko co pozostaje...
		ResourceCloser.close(idGetter);
		ResourceCloser.close(qryInsert);
		ResourceCloser.close(qryUpdate);
		ResourceCloser.close(qryClearKorzysc);
		ResourceCloser.close(qryClearWarunek);
		ResourceCloser.close(qryClearWarunekTowar);
		ResourceCloser.close(korzyscHelper);
		ResourceCloser.close(warunekHelper);
		ResourceCloser.close(promotionFixer);
		ResourceCloser.close(promotionLookup);
		ResourceCloser.close(hierarchyManager);
		ResourceCloser.close(companyDao);
	}
	
	/**
	 * Wykonuje wstawienie encji do bazy.
	 * @param promocja obiekt promocji gotowy do zapisania.
	 */
	private void callInsert(MegaPromocja promocja) throws Exception {
		fillQuery(qryInsert, promocja);
		qryInsert.executeUpdate();
	}
	
	/**
	 * Wykonuje aktualizacje istniejacej encji w bazie.
	 * @param promocja obiekt promocji.
	 * @return <b>true</b> gdy aktualizacja wykonana poprawnie, <b>false</b> w przeciwnym razie.
	 */
	private boolean callUpdate(MegaPromocja promocja) throws Exception {
		fillQuery(qryUpdate, promocja);
		return  qryUpdate.executeUpdate() > 0;
	}

	/**
	 * Wypelnia parametry zapytania wartosciami z encji.
	 * @param query	zapytanie
	 * @param promocja	obiekt importujacy do DB
	 * @throws Exception gdy nie mozna ustawic wartosci parametrow zapytania
	 */
	private final void fillQuery(NamedFieldQuery query, MegaPromocja promocja) throws Exception {
		// Insert and update use the same parameter names, so this one method fills either
		// statement.
		query.setLong("lpromocjaref", promocja.getPromocjaref());
		query.setInt("blokalna", promocja.getLokalna());
		query.setInt("bwielokrotna", promocja.getWielokrotna());
		query.setDouble("dczasmodyfikacji", DateTime.getTDateTime(promocja.getCzasmod()));
		// Reset first, since the same query object is reused between promotions. If the source
		// carries any deletion time, the current time is stored rather than the imported one.
		query.setDouble("dczasusuniecia", null);
		if(DateTime.getTDateTime(promocja.getCzasusuniecia()) != null)
			query.setDouble("dczasusuniecia", DateTime.getCurrentTDateTime());
		query.setDouble("dczasutworzenia", DateTime.getTDateTime(promocja.getCzasutworzenia()));
		query.setDouble("dpurchasedatefrom", DateTime.getTDateTime(promocja.getPurchasedatefrom()));
		query.setDouble("dpurchasedateto", DateTime.getTDateTime(promocja.getPurchasedateto()));
		query.setDouble("dsaledatefrom", DateTime.getTDateTime(promocja.getSaledatefrom()));
		query.setDouble("dsaledateto", DateTime.getTDateTime(promocja.getSaledateto()));
		query.setLong("luzytkref", imp.getUzytkownikRef());
		query.setString("sguid", promocja.getGuid());
		query.setString("skomunikatkasjera", promocja.getKomunikatkasjera());
		query.setString("snrpromocji", promocja.getNrpromocji());
		query.setString("snazwa", promocja.getNazwa());
		query.setInt("bflyer", promocja.getFlyer());
		query.setInt("modification_blockade", promocja.getModification_blockade());
		query.setLong("promotiongroupid", promocja.getPromotiongroupid());
		// Every write made by the import clears the local-overwrite flag.
		query.setInt("locally_overwritten", 0); // sam modyfikowalem ...
		// A subclass must bind every parameter named in its extra insert and update fragments. It
		// must also bind the same names for both, since this fill serves both statements.
		fillAdditionalQueryParams(query, promocja);
	}

	private void callUpdateXmlColumns(MegaPromocja promotion) throws Exception {
		String parameters = null;
		
		if (promotion.getSecod() != null) {
			// mamy przedzial czasu zapisany numerycznie, a potrzebny w xml..
				parameters = String.format(PARAMETERS, promotion.getSecod(), promotion.getSecdo());
		}
		// Explicit parameters from the import take precedence over the XML built from secod/secdo.
		// If neither is set, null is written.
		if (promotion.getParameters() != null)
			parameters = promotion.getParameters();

		// Runs after insert/update: those statements reset the four LOB columns to empty_clob(),
		// and the row is found by promocjaref, so the row must already exist.
		try (NamedFieldQuery updateClob = session.createNamedFieldQuery(getUpdateParametersSql()))  {
			updateClob.setLong("promotionId", promotion.getPromocjaref());
			LobAccessor.setClob(updateClob, "parameters", parameters);
			LobAccessor.setClob(updateClob, "activators", promotion.getActivators());
			LobAccessor.setClob(updateClob, "tags", promotion.getTags());
			LobAccessor.setClob(updateClob, "attachments", promotion.getAttachments());
		}
	}

	/**
	 * Metoda wywolywana przed zapisaniem promocji - tak bardziej ogolnie to 
	 * po zakonczeniu weryfikacji promocji, ale przed zapytaniem do bazy
	 */
	abstract protected void beforeSavePromotion(MegaPromocja promocja) throws Exception;
	
	/**
	 * Metoda wypelnia dodatkowe parametry zapytania o dodane do entity 
	 * atrybuty/kolumny bazy danych.
	 * @param query	zapytanie do wypelnienia
	 * @param promocja	obiekt z danymi
	 */
	abstract protected void fillAdditionalQueryParams(NamedFieldQuery query, MegaPromocja promocja) throws SQLException;
	
	
	/**
	 * Usuwa stare korzysci powiazane z promocja.
	 * @param lPromocjaRef identyfikator promocji w bazie.
	 */
	private void removeExistingBenefits(Long lPromocjaRef) throws Exception {
		if (lPromocjaRef == null)
			return;
		
		qryClearKorzysc.setLong("lpromocjaref", lPromocjaRef);
		qryClearKorzysc.executeUpdate();
	}
	
	/**
	 * Usuwa wszystkie wystapienia warunkow i stare powiazania warunkow z towarami.
	 * @param lPromocjaRef	identyfikator promocji w bazie.
	 */
	private void removeExistingConditions(Long lPromocjaRef) throws Exception {
		if (lPromocjaRef == null)
			return;
		
		// - usuwanie powiazan warunkow z towarami z tabeli PROMOCJAWARUNEKTOWAR
		qryClearWarunekTowar.setLong("lpromocjaref", lPromocjaRef);
		// Links must be deleted before the conditions, because the subquery finds the condition
		// ids through PROMOCJAWARUNEK. In the reverse order it would match nothing and leave the
		// product links behind.
		qryClearWarunekTowar.executeUpdate();
		
		// - usuwanie warunkow z tabeli PROMOCJAWARUNEK
		qryClearWarunek.setLong("lpromocjaref", lPromocjaRef);
		qryClearWarunek.executeUpdate();
	}
	
	/**
	 * Sprawdza czy dane korzyści i warunki promocji są obsługiwane.
	 * Pozwala to wczytac tylko obslugiwane promocje. 
	 * @param promotion encja reprezentujaca promocje
	 * @return true gdy encja poprawna (obsluzona)
	 */
	private boolean checkPromotionAvailability(MegaPromocja promotion) {
		// Empty benefit or condition lists pass the check.
		for (Korzysc benefit: promotion.getKorzysci()) {
			if (!BenefitType.exists(benefit.getTypkorzysci())) {
			    imp.getLogger().logWarning(Messages.tr(
			    		"Promocja o numerze {0} została pominięta ze względu na " 
			    		+ "nieobsługiwany typ korzyści", promotion.getNrpromocji()));
				return false;
			}
		}
		
		for (Warunek condition: promotion.getWarunki()) {
			if (!ConditionType.exists(condition.getTypwarunku())) {
			    imp.getLogger().logWarning(Messages.tr(
			    		"Promocja o numerze {0} została pominięta ze względu na "
			    		+ "nieobsługiwany typ warunku", promotion.getNrpromocji()));
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Tworzy korzysci dla rekordu w tabeli promocja. 
	 * @param promocja promocja, wzgledem ktorej tworzone sa korzysci.
	 */
	private void createBenefits(MegaPromocja promocja) throws Exception {
		// Benefits without an id take one from the same promotion sequence. Ids supplied by the
		// import are kept.
		for (Korzysc korzysc: promocja.getKorzysci()) {
			if (korzysc.getLkorzyscref() == null)
				korzysc.setLkorzyscref(idGetter.get());
			
			korzyscHelper.write(korzysc, promocja.getPromocjaref());
		}
	}
	
	/**
	 * Tworzy warunki w tabeli promocja.
	 * @param promocja promocja, wzgledem ktorej tworzone sa warunki.
	 */
	private void createConditions(MegaPromocja promocja) throws Exception {
		for (Warunek warunek: promocja.getWarunki()) {
			// Conditions without an id also draw from the promotion sequence.
			if (warunek.getLwarunekref() == null)
				warunek.setLwarunekref(idGetter.get());
			
		    warunekHelper.write(warunek, promocja.getPromocjaref());
		}
	}
	
	/**
	 * Dodaje modyfikator promocji do obiektu
	 * @param modifier 
	 * 	modyfikator promocji
	 */
	protected void addPromotionModifier(IPromotionModifier modifier) {
		// Modifiers run in the order they were added, and close() closes them all.
		this.modifiers.add(modifier);
	}

	/**
	 * Tworzy obiekt do pobierania promocji specyficzny dla danego rozszerzenia.
	 * @param session sesja bazy danych
	 * @return obiekt pobierajacy informacje o promocjach
	 * @throws SQLException 
	 */
	abstract protected IPromotionLookup createPromotionLookup(ISession session) throws SQLException;
	
	/**
	 * Tworzenie sql-a wstawienia promocji z rozszerzonym zestawem kolumn.
	 * @return zapytanie wstawiajace promocje
	 */
	private final String getInsertPromotionSql() {
		// New rows always start with status New. The LOB columns get empty_clob() so they can be
		// filled later by callUpdateXmlColumns.
		return
		"\n insert into Promocja" +
		"\n (" +
		"\n 	lPromocjaRef" +
		"\n 	, bLokalna" +
		"\n 	, bWielokrotna" +
		"\n 	, dCzasModyfikacji" +
		"\n 	, dCzasUsuniecia" +
		"\n 	, dCzasUtworzenia" +
		"\n 	, dPurchaseDateFrom" +
		"\n 	, dPurchaseDateTo" +
		"\n 	, dSaleDateFrom" +
		"\n 	, dSaleDateTo" +
		"\n 	, lUzytkRef" +
		"\n 	, nStatus" +
		"\n 	, sGuid" +
		"\n 	, sKomunikatKasjera" +
		"\n 	, sNrPromocji" +
		"\n 	, sNazwa" +
		"\n 	, parameters" +
		"\n 	, activators" +
		"\n 	, tags" +
		"\n 	, attachments" +
		"\n 	, bFlyer" +
		"\n 	, modification_blockade" +
		"\n 	, promotionGroupId" +
		"\n 	, locally_overwritten" +
		getAdditionalInsertColumnsSql() +
		"\n )" +		
		"\n values" +
		"\n (" +
		"\n 	:lpromocjaref" +
		"\n 	, :blokalna" +
		"\n 	, :bwielokrotna" +
		"\n 	, :dczasmodyfikacji" +
		"\n 	, :dczasusuniecia" +
		"\n 	, :dczasutworzenia" +
		"\n 	, :dpurchasedatefrom" +
		"\n 	, :dpurchasedateto" +
		"\n 	, :dsaledatefrom" +
		"\n 	, :dsaledateto" +
		"\n 	, :luzytkref" +
		"\n 	, " + SendStatus.New.status() +
		"\n 	, :sguid" +
		"\n 	, :skomunikatkasjera" +
		"\n 	, :snrpromocji" +
		"\n 	, :snazwa" +
		"\n 	, empty_clob()" + // parameters
		"\n 	, empty_clob()" + // activators
		"\n 	, empty_clob()" + // tags
		"\n 	, empty_clob()" + // attachments
		"\n 	, :bflyer" +
		"\n 	, :modification_blockade" +
		"\n 	, :promotiongroupid" +
		"\n 	, :locally_overwritten" +
		getAdditionalInsertValuesSql() +
		"\n )";
	}
	
	/**
	 * Metoda zwraca dodatkowy fragment zapytania SQL wstawiajacego promocje 
	 * definiujacy parametry specyficzne dla rozszerzenia (z nizszych warstw entities).
	 * @return dodatkowe kolumny zapytania
	 */
	abstract protected String getAdditionalInsertColumnsSql();
	
	/**
	 * Metoda zwraca dodatkowy fragment zapytania SQL wstawiajacego promocje 
	 * definiujacy wartosci atrybutow specyficzne dla rozszerzenia.
	 * @return dodatkowe wartosci zapytania
	 */
	abstract protected String getAdditionalInsertValuesSql();
	
	/**
	 * Tworzy zapytanie sql uzywane podczas aktualizacji promocji.
	 * @return zapytanie aktualizujace promocje
	 */
	private final String getUpdatePromotionSql() {
		// A changed promotion that was already Sent goes back to ToSend so it is resent. Any other
		// status is kept. sGuid is rewritten, but the row is matched by lPromocjaRef.
		return 
		"\n update PROMOCJA" +
		"\n set" +
		"\n 	bLokalna = :blokalna" +
		"\n 	, bWielokrotna = :bwielokrotna" +
		"\n 	, dCzasModyfikacji = :dczasmodyfikacji" +
		"\n 	, dCzasUsuniecia = :dczasusuniecia" +
		"\n 	, dCzasUtworzenia = :dczasutworzenia" +
		"\n 	, dPurchaseDateFrom = :dpurchasedatefrom" +
		"\n 	, dPurchaseDateTo = :dpurchasedateto" +
		"\n 	, dSaleDateFrom = :dsaledatefrom" +
		"\n 	, dSaleDateTo = :dsaledateto" +
		"\n 	, lUzytkRef = :luzytkref" +
		"\n 	, sGuid = :sguid" +
		"\n 	, nStatus = decode(nStatus, " + SendStatus.Sent.status() + ", " + SendStatus.ToSend.status() + ", nStatus)" +
		"\n 	, sKomunikatKasjera = :skomunikatkasjera" +
		"\n 	, sNrPromocji = :snrpromocji" +
		"\n 	, sNazwa = :snazwa" +
		"\n 	, parameters = empty_clob()" +
		"\n 	, activators = empty_clob()" +
		"\n 	, tags = empty_clob()" +
		"\n 	, attachments = empty_clob()" +
		"\n 	, bFlyer = :bflyer" +
		"\n 	, modification_blockade = :modification_blockade" +
		"\n 	, locally_overwritten = :locally_overwritten" +
		"\n 	, promotionGroupId = :promotiongroupid" +
		getAdditionalUpdateValuesSql() +
		"\n WHERE" +
		"\n 	lPromocjaRef = :lpromocjaref";
	}
	
	private final String getUpdateParametersSql() {
		return 
		"\n select parameters, activators, tags, attachments\n" +
		" from promocja where lpromocjaref = :promotionId";
	}
	
	/**
	 * Metoda zwraca dodatkowy fragment zapytania SQL aktualizujacego promocje 
	 * definiujacy wartosci atrybutow specyficzne dla rozszerzenia.
	 * @return dodatkowe przypisania zapytania
	 */
	abstract protected String getAdditionalUpdateValuesSql();
}
