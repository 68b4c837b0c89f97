/*
 * Reads and writes document headers, their payment rows, info values, footer VAT lines and
 * position lists in an Oracle schema during a document commit. The constructor prepares every SQL
 * statement once against the commit context's session. The public methods bind named parameters to
 * those shared statements and run them, so the statements are reused across calls on one instance.
 * Loading fills a DocumentHeader field by field and then clears its new and modified flags. Saving
 * walks the same header, its payments and info entries, or the footer items, and picks insert,
 * update, merge or delete from each entity's new, modified and removed flags. SQL failures are
 * rethrown as DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.document.DocumentPaymentMethod;
import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.DocumentWorkflowStatus;
import pl.peltero.business.document.SettlementStatus;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.IAbstractPositionProvider;
import pl.peltero.business.document.commit.dao.IDocumentCorrectionReasonProvider;
import pl.peltero.business.document.commit.dao.IDocumentDao;
import pl.peltero.business.document.commit.dao.IDocumentHeaderProvider;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfo;
import pl.peltero.business.document.commit.entities.DokPlatnosc;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;

/**
 * Every statement is prepared in the constructor, registered with the base class and then rebound
 * on each call. One instance therefore holds mutable bound-parameter state, and two calls using
 * the same statement at once would overwrite each other's values.
 */
public final class OracleDocumentDao extends AbstractQueryClosingDao implements IDocumentDao {

	/**
	 * Supplies the session used to prepare the statements and the repository from which the three
	 * providers are looked up.
	 */
	private final DocumentCommitContext context;

	/**
	 * Each statement is bound by parameter name, so the names used later must match the
	 * placeholders in its own SQL text. For example, the footer update expects NETTOZAK while the
	 * footer insert expects DNETTOZAK.
	 */
	private NamedFieldQuery queryGetDocumentHeaderByRef;
	private NamedFieldQuery queryUpdateDocumentHeader;
	private NamedFieldQuery queryInsertDocumentHeader;
	private NamedFieldQuery queryGetDocumentPositionsByDokRef;
	private NamedFieldQuery queryGetPositionCountByDokRef;
	private NamedFieldQuery queryGetProductIdsByDokRef;
	private NamedFieldQuery queryGetDocumentFooterItemsByDokRef;
	private NamedFieldQuery queryInsertDocumentFooterItem;
	private NamedFieldQuery queryUpdateDocumentFooterItem;
	private NamedFieldQuery queryDeleteDocumentFooterItem;
	private NamedFieldQuery queryGetDocumentPaymentsByDokRef;
	private NamedFieldQuery queryInsertDocumentPayment;
	private NamedFieldQuery queryUpdateDocumentPayment;
	private NamedFieldQuery queryDeleteDocumentPayment;
	private NamedFieldQuery queryInsertDocumentDescription;
	private NamedFieldQuery queryUpdateDocumentDescription;
	private NamedFieldQuery querySelectDocumentInfo;
	private NamedFieldQuery queryMergeDocumentInfo;
	private NamedFieldQuery queryDeleteDocumentInfo;

	/**
	 * Each is null until its getter first runs, then cached for the life of the instance.
	 */
	private IDocumentHeaderProvider documentHeaderProvider;
	private IAbstractPositionProvider abstractPositionProvider;
	private IDocumentCorrectionReasonProvider documentCorrectionReasonProvider;

	public OracleDocumentDao(DocumentCommitContext context) {
		this.context = context;

		try {
			// The outer join on Opis keeps the Dok row even when no description row matches;
			// lOpisRef and sOpis then come back null, and fillHeaderFields fails its non-null
			// check on the description ref. The nPodPodTyp subquery takes the subtype of the
			// document named by lSourceRef, and yields a value only when this row's type column is
			// 22. decode turns a stored payment date of 0 into null before the cast, so an unset
			// date reads as null. Money columns are rounded to two decimals on read.
			register(queryGetDocumentHeaderByRef = context.getSession().createNamedFieldQuery(
				"\n select" +
					"\n   d.nTyp," +
					"\n   d.nPodTyp," +
					"\n   (select sd.nPodTyp from dok sd where sd.ldokref = d.lsourceref and d.ntyp = 22) nPodPodTyp," +
					"\n   d.nStatusKsieg," +
					"\n   trim(d.sNumer) sNumer," +
					"\n   round(d.dWartosc, 2) dWartosc," +
					"\n   round(d.dBruttoSprz, 2) dBruttoSprz," +
					"\n   round(d.dNettoZak, 2) dNettoZak," +
					"\n   d.lFirmaRef," +
					"\n   d.sCommitPath," +
					"\n   d.lZamowRef," +
					"\n   d.lPlatnoscRef," +
					"\n   d.lPoprPlatnoscRef," +
					"\n   d.lLokalizacjaRef," +
					"\n   d.dataDok," +
					"\n   d.bDokBrutto bDokBrutto," +
					"\n   d.lDokMagazRef," +
					"\n   d.lDokFinansRef," +
					"\n   d.lSourceRef," +
					"\n   d.czasKsieg," +
					"\n   d.czasMod," +
					"\n   d.lZatwierdzilRef," +
					"\n   d.lDokRef," +
					"\n   d.sPlu," +
					"\n   d.nStatusPrzetw," +
					"\n   d.lPowKorektyRef," +
					"\n   d.dataRefer," +
					"\n   trim(d.sNumerRefer) sNumerRefer," +
					"\n   d.dAccountingPeriod," +
					"\n   d.dReceiveDate," +
					"\n   d.bEuroDokument bEuroDocument," +
					"\n   d.lwystawilref," +
					"\n   d.nMpk," +
					"\n   o.lOpisRef," +
					"\n   o.sOpis," +
					"\n   cast(decode(d.dataZaplaty, 0, null, d.dataZaplaty) as float) dataZaplaty," +
					"\n   d.nsposobzaplaty," +
					"\n   d.nStatusPlatn SettlementStatus," +
					"\n   d.dRabat," +
					"\n   d.dUpust," +
					"\n   d.dZaplacono," +
					"\n   d.dMagazWartDok," +
					"\n   d.dFinanWartDok," +
					"\n   d.bCreatedLocally," +
					"\n   d.Input_Document_Date InputDocumentDate," +
					"\n   d.Correction_Document_Date CorrectionDocumentDate," +
					"\n   d.Input_Reference_Date InputReferenceDate," +
					"\n   d.Correction_Reference_Date CorrectionReferenceDate," +
					"\n   d.Input_Number InputNumber," +
					"\n   d.Correction_Number CorrectionNumber," +
					"\n   d.Input_Reference_Number InputReferenceNumber," +
					"\n   d.Correction_Reference_Number CorrectionReferenceNumber," +
					"\n   d.Correction_Reason_Id CorrectionReasonId," +
					"\n   d.Settlement_Date SettlementDate," +
					"\n   d.Corrected_Document_Id CorrectedDocumentId," +
					"\n   d.Recipient_Id RecipientId," +
					"\n   d.Correction_Recipient_Id CorrectionRecipientId," +
					"\n   d.nFKseq FKId," +
					"\n   d.settlement_value SettlementValue," +
					"\n   d.guid" +
					"\n from Dok d, Opis o" +
					"\n where d.lDokRef = :LDOKREF" +
					"\n and d.lOpisRef = o.lOpisRef(+)"));

			// Rewrites every column except nTyp, nPodTyp and lOpisRef, so a document's type levels
			// and its description link are fixed once inserted. The description text itself is
			// changed through the separate description update.
			register(queryUpdateDocumentHeader = context.getSession().createNamedFieldQuery(
				"\n update Dok set" +
					"\n   czasKsieg = :CZASKSIEG," +
					"\n   czasMod = :CZASMOD," +
					"\n   lZatwierdzilRef = :LZATWIERDZILREF," +
					"\n   nStatusKsieg = :NSTATUSKSIEG," +
					"\n   sCommitPath = :SCOMMITPATH," +
					"\n   sNumer = :SNUMER," +
					"\n   dWartosc = round(:DWARTOSC, 2)," +
					"\n   dBruttoSprz = round(:DBRUTTOSPRZ, 2)," +
					"\n   dNettoZak = round(:DNETTOZAK, 2)," +
					"\n   sPlu = :SPLU," +
					"\n   nStatusPrzetw = :NSTATUSPRZETW," +
					"\n   lPowKorektyRef = :LPOWKOREKTYREF," +
					"\n   dataRefer = :DATAREFER," +
					"\n   sNumerRefer = :SNUMERREFER," +
					"\n   dAccountingPeriod = :DACCOUNTINGPERIOD," +
					"\n   dReceiveDate = :DRECEIVEDATE," +
					"\n   bEuroDokument = :BEURODOCUMENT," +
					"\n   lZamowRef = :LZAMOWREF," +
					"\n   lPlatnoscRef = :LPLATNOSCREF," +
					"\n   lPoprPlatnoscRef = :LPOPRPLATNOSCREF," +
					"\n   lLokalizacjaRef = :LLOKALIZACJAREF," +
					"\n   dataDok = :DATADOK," +
					"\n   bDokBrutto = :BDOKBRUTTO," +
					"\n   lFirmaRef = :LFIRMAREF," +
					"\n   lDokMagazRef = :LDOKMAGAZREF," +
					"\n   lDokFinansRef = :LDOKFINANSREF," +
					"\n   lSourceRef = :LSOURCEREF," +
					"\n   lWystawilRef = :LWYSTAWILREF," +
					"\n   nMpk = :NMPK," +
					"\n   dataZaplaty = :DATAZAPLATY," +
					"\n   nsposobzaplaty = :NSPOSOBZAPLATY," +
					"\n   nStatusPlatn = :SettlementStatus," +
					"\n   dRabat = :DRABAT," +
					"\n   dUpust = :DUPUST," +
					"\n   dZaplacono = :DZAPLACONO," +
					"\n   dMagazWartDok = :DMAGAZWARTDOK," +
					"\n   dFinanWartDok = :DFINANWARTDOK," +
					"\n   Input_Document_Date = :InputDocumentDate," +
					"\n   Correction_Document_Date = :CorrectionDocumentDate," +
					"\n   Input_Reference_Date = :InputReferenceDate," +
					"\n   Correction_Reference_Date = :CorrectionReferenceDate," +
					"\n   Input_Number = :InputNumber," +
					"\n   Correction_Number = :CorrectionNumber," +
					"\n   Input_Reference_Number = :InputReferenceNumber," +
					"\n   Correction_Reference_Number = :CorrectionReferenceNumber," +
					"\n   Correction_Reason_Id = :CorrectionReasonId," +
					"\n   Settlement_Date = :SettlementDate," +
					"\n   Corrected_Document_Id = :CorrectedDocumentId," +
					"\n   Recipient_Id = :RecipientId," +
					"\n   Correction_Recipient_Id = :CorrectionRecipientId," +
					"\n   nFKseq = :FKId," +
					"\n   settlement_value = :SettlementValue," +
					"\n   guid = :guid" +
					"\n where lDokRef = :LDOKREF"));

			// lDokRef and lOpisRef are supplied by the caller, not generated in SQL.
			// updateHeaderFields draws both from AutoIncGetter and inserts the description row
			// first, so the new Dok row can point at it. The three amount columns are rounded to
			// two decimals as they are stored.
			register(queryInsertDocumentHeader = context.getSession().createNamedFieldQuery(
				"\n insert into Dok" +
					"\n (" +
					"\n   nTyp," +
					"\n   nPodTyp," +
					"\n   nStatusKsieg," +
					"\n   lZatwierdzilRef," +
					"\n   czasKsieg," +
					"\n   czasMod," +
					"\n   sNumer," +
					"\n   dWartosc," +
					"\n   dBruttoSprz," +
					"\n   dNettoZak," +
					"\n   lLokalizacjaRef," +
					"\n   dataDok," +
					"\n   bDokBrutto," +
					"\n   lFirmaRef," +
					"\n   sCommitPath," +
					"\n   lDokRef," +
					"\n   lOpisRef," +
					"\n   sPLu," +
					"\n   nStatusPrzetw," +
					"\n   lPowKorektyRef," +
					"\n   dataRefer," +
					"\n   sNumerRefer," +
					"\n   dAccountingPeriod," +
					"\n   dReceiveDate," +
					"\n   bEuroDokument," +
					"\n   lZamowRef," +
					"\n   lPlatnoscRef," +
					"\n   lPoprPlatnoscRef," +
					"\n   lDokMagazRef," +
					"\n   lDokFinansRef," +
					"\n   lSourceRef," +
					"\n   lWystawilRef," +
					"\n   nMpk," +
					"\n   dataZaplaty," +
					"\n   nsposobzaplaty," +
					"\n   nStatusPlatn," +
					"\n   dRabat," +
					"\n   dUpust," +
					"\n   dZaplacono," +
					"\n   dMagazWartDok," +
					"\n   dFinanWartDok," +
					"\n   Input_Document_Date," +
					"\n   Correction_Document_Date," +
					"\n   Input_Reference_Date," +
					"\n   Correction_Reference_Date," +
					"\n   Input_Number," +
					"\n   Correction_Number," +
					"\n   Input_Reference_Number," +
					"\n   Correction_Reference_Number," +
					"\n   Correction_Reason_Id," +
					"\n   Settlement_Date," +
					"\n   Corrected_Document_Id," +
					"\n   Recipient_Id," +
					"\n   Correction_Recipient_Id," +
					"\n   nFKseq," +
					"\n   settlement_value," +
					"\n   guid" +
					"\n )" +
					"\n values" +
					"\n (" +
					"\n   :NTYP," +
					"\n   :NPODTYP," +
					"\n   :NSTATUSKSIEG," +
					"\n   :LZATWIERDZILREF," +
					"\n   :CZASKSIEG," +
					"\n   :CZASMOD," +
					"\n   :SNUMER," +
					"\n   round(:DWARTOSC, 2)," +
					"\n   round(:DBRUTTOSPRZ, 2)," +
					"\n   round(:DNETTOZAK, 2)," +
					"\n   :LLOKALIZACJAREF," +
					"\n   :DATADOK," +
					"\n   :BDOKBRUTTO," +
					"\n   :LFIRMAREF," +
					"\n   :SCOMMITPATH," +
					"\n   :LDOKREF," +
					"\n   :LOPISREF," +
					"\n   :SPLU," +
					"\n   :NSTATUSPRZETW," +
					"\n   :LPOWKOREKTYREF," +
					"\n   :DATAREFER," +
					"\n   :SNUMERREFER," +
					"\n   :DACCOUNTINGPERIOD," +
					"\n   :DRECEIVEDATE," +
					"\n   :BEURODOCUMENT," +
					"\n   :LZAMOWREF," +
					"\n   :LPLATNOSCREF," +
					"\n   :LPOPRPLATNOSCREF," +
					"\n   :LDOKMAGAZREF," +
					"\n   :LDOKFINANSREF," +
					"\n   :LSOURCEREF," +
					"\n   :LWYSTAWILREF," +
					"\n   :NMPK," +
					"\n   :DATAZAPLATY," +
					"\n   :NSPOSOBZAPLATY," +
					"\n   :SettlementStatus," +
					"\n   :DRABAT," +
					"\n   :DUPUST," +
					"\n   :DZAPLACONO," +
					"\n   :DMAGAZWARTDOK," +
					"\n   :DFINANWARTDOK," +
					"\n   :InputDocumentDate," +
					"\n   :CorrectionDocumentDate," +
					"\n   :InputReferenceDate," +
					"\n   :CorrectionReferenceDate," +
					"\n   :InputNumber," +
					"\n   :CorrectionNumber," +
					"\n   :InputReferenceNumber," +
					"\n   :CorrectionReferenceNumber," +
					"\n   :CorrectionReasonId," +
					"\n   :SettlementDate," +
					"\n   :CorrectedDocumentId," +
					"\n   :RecipientId," +
					"\n   :CorrectionRecipientId," +
					"\n   :FKId," +
					"\n   :SettlementValue," +
					"\n   :guid" +
					"\n )"));

			// Only position refs are read here, ordered by nLp; the position objects themselves
			// are built by the position provider.
			register(queryGetDocumentPositionsByDokRef = context.getSession().createNamedFieldQuery(
				"\n select dp.lDokPozRef ref" +
					"\n from DokPoz dp" +
					"\n where dp.lDokRef = :LDOKREF" +
					"\n order by dp.nLp"));

			// count(*) without grouping returns exactly one row, so a ref with no positions yields
			// 0 rather than no row.
			register(queryGetPositionCountByDokRef = context.getSession().createNamedFieldQuery(
				"select count(*) count from dokpoz dp where dp.ldokref = :LDOKREF"));

			// distinct collapses repeated product refs, so each product appears once however many
			// positions use it; no order is requested.
			register(queryGetProductIdsByDokRef = context.getSession().createNamedFieldQuery(
				"select distinct ltowarref from dokpoz dp where dp.ldokref = :LDOKREF"));

			// nvl turns missing amounts into 0 before rounding, so every footer amount read back
			// is non-null.
			register(queryGetDocumentFooterItemsByDokRef = context.getSession().createNamedFieldQuery(
				"\n select" +
					"\n   s.lStopkaRef," +
					"\n   s.byVat," +
					"\n   round(nvl(s.dNettoZak, 0), 2) dNettoZak," +
					"\n   round(nvl(s.dVatZak, 0), 2) dVatZak," +
					"\n   round(nvl(s.dBruttoZak, 0), 2) dBruttoZak," +
					"\n   round(nvl(s.sale_net_value, 0), 2) netSaleValue," +
					"\n   round(nvl(s.sale_vat_value, 0), 2) vatSaleValue," +
					"\n   round(nvl(s.dBruttoSprz, 0), 2) grossSaleValue" +
					"\n from" +
					"\n   Stopka s" +
					"\n where" +
					"\n   s.lDokRef = :DOKREF"));

			register(queryInsertDocumentFooterItem = context.getSession().createNamedFieldQuery(
				"\n insert into Stopka" +
					"\n (" +
					"\n   lStopkaRef, lDokRef, byVat," +
					"\n   dNettoZak, dVatZak, dBruttoZak, sale_net_value, sale_vat_value, dBruttoSprz" +
					"\n )" +
					"\n values" +
					"\n (" +
					"\n   :LSTOPKAREF, :LDOKREF, :BYVAT," +
					"\n   :DNETTOZAK, :DVATZAK, :DBRUTTOZAK, :SALE_NET_VALUE, :SALE_VAT_VALUE, :DBRUTTOSPRZ" +
					"\n )"));

			// Targets one footer row by its own key; the caller requires that exactly one row
			// changed.
			register(queryUpdateDocumentFooterItem = context.getSession().createNamedFieldQuery(
				"\n update Stopka s set" +
					"\n   s.dNettoZak = round(:NETTOZAK, 2)," +
					"\n   s.dVatZak = round(:VATZAK, 2)," +
					"\n   s.dBruttoZak = round(:BRUTTOZAK, 2)," +
					"\n   s.sale_net_value = round(:SALE_NET_VALUE, 2)," +
					"\n   s.sale_vat_value = round(:SALE_VAT_VALUE, 2)," +
					"\n   s.dBruttoSprz = round(:BRUTTOSPRZ, 2)" +
					"\n where s.lStopkaRef = :STOPKAREF"));

			register(queryDeleteDocumentFooterItem = context.getSession().createNamedFieldQuery(
				"\n delete from Stopka s where s.lStopkaRef = :STOPKAREF"));

			// Payment rows have no key of their own. A row is identified by the document ref
			// together with the payment ref, and the update and delete below use the same pair.
			register(queryGetDocumentPaymentsByDokRef = context.getSession().createNamedFieldQuery(
				"\n select dpl.lPlatnoscRef, round(dpl.dWartosc, 2) dWartosc, round(dpl.dPoprWartosc, 2) dPoprWartosc" +
					"\n from DokPlatnosci dpl" +
					"\n where dpl.lDokRef = :DOKREF"));

			register(queryInsertDocumentPayment = context.getSession().createNamedFieldQuery(
				"\n insert into DokPlatnosci" +
					"\n (" +
					"\n   lDokRef, lPlatnoscRef, dWartosc, dPoprWartosc" +
					"\n )" +
					"\n values" +
					"\n (" +
					"\n   :LDOKREF, :LPLATNOSCREF, round(:DWARTOSC, 2), round(:DPOPRWARTOSC, 2)" +
					"\n )"));

			// Changes only the two amounts. The payment ref is part of the row's identity and
			// cannot be changed through this statement.
			register(queryUpdateDocumentPayment = context.getSession().createNamedFieldQuery(
				"\n update DokPlatnosci dpl set" +
					"\n   dpl.dWartosc = round(:DWARTOSC, 2)" +
					"\n   , dpl.dPoprWartosc = round(:DPOPRWARTOSC, 2)" +
					"\n where dpl.lDokRef = :LDOKREF" +
					"\n   and dpl.lPlatnoscRef = :LPLATNOSCREF"));

			register(queryDeleteDocumentPayment = context.getSession().createNamedFieldQuery(
				"\n delete from dokplatnosci" +
					"\n where lDokRef = :LDOKREF and lPlatnoscRef = :LPLATNOSCREF"));

			// The description row is keyed by lOpisRef, which the Dok row stores. The insert runs
			// only for new headers, and the update below only for existing ones.
			register(queryInsertDocumentDescription = context.getSession().createNamedFieldQuery(
				"insert into opis(lOpisRef, sOpis) values(:LOPISREF, :SOPIS)"));

			register(queryUpdateDocumentDescription = context.getSession().createNamedFieldQuery(
				"update opis set sOpis = :SOPIS where lOpisRef = :LOPISREF"));

			// Values come back paired with the guid of their type rather than the numeric type
			// ref, so fillDocumentInfo looks entries up by guid.
			register(querySelectDocumentInfo = context.getSession().createNamedFieldQuery(
				"\n select" +
					"\n \tdit.Guid" +
					"\n \t, di.Value" +
					"\n from DokInfo di" +
					"\n \tjoin DokInfoType dit on di.lDokInfoTypeRef = dit.lDokInfoTypeRef" +
					"\n where di.lDokRef = :DocumentId"));

			// The source subquery maps the guid to a type ref. When no DokInfoType has that guid,
			// the source is empty and the merge changes nothing. Otherwise the value overwrites
			// the existing row for this document and type, or a new row is inserted.
			register(queryMergeDocumentInfo = context.getSession().createNamedFieldQuery(
				"\n merge into DokInfo di" +
					"\n using" +
					"\n (" +
					"\n \tselect" +
					"\n \t\t:DocumentId DocumentId" +
					"\n \t\t, lDokInfoTypeRef TypeId" +
					"\n \t\t, :Value Value" +
					"\n \tfrom DokInfoType" +
					"\n \twhere Guid = :Guid" +
					"\n ) ndi" +
					"\n on (di.lDokRef = ndi.DocumentId and di.lDokInfoTypeRef = ndi.TypeId)" +
					"\n when matched then" +
					"\n \tupdate set" +
					"\n \t\tValue = ndi.Value" +
					"\n when not matched then" +
					"\n \tinsert" +
					"\n \t(" +
					"\n \t\tdi.lDokRef" +
					"\n \t\t, di.lDokInfoTypeRef" +
					"\n \t\t, di.Value" +
					"\n \t)" +
					"\n \tvalues" +
					"\n \t(" +
					"\n \t\tndi.DocumentId" +
					"\n \t\t, ndi.TypeId" +
					"\n \t\t, ndi.Value" +
					"\n \t)"));

			// If the guid matches no type, the subquery is null, the comparison is never true and
			// no row is deleted; the caller does not check the count.
			register(queryDeleteDocumentInfo = context.getSession().createNamedFieldQuery(
				"\n delete from DokInfo" +
					"\n where lDokRef = :DocumentId" +
					"\n and lDokInfoTypeRef = (select lDokInfoTypeRef from DokInfoType where Guid = :Guid)"));
		} catch (SQLException e) {
			// A failure while preparing any statement aborts construction, so no instance is
			// returned with only some statements prepared. The stack trace text becomes the
			// message, as in every other SQL catch in this class.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Fetches the provider from the repository by its interface name on the first call and caches
	 * it. The assertion stops use when the repository holds nothing under that name.
	 */
	private IDocumentHeaderProvider getDocumentHeaderProvider() {
		if (documentHeaderProvider == null) {
			documentHeaderProvider = (IDocumentHeaderProvider) context.getRepository().get("IDocumentHeaderProvider");
			Assert.assertNotNull(documentHeaderProvider);
		}
		return documentHeaderProvider;
	}

	/**
	 * Same lazy lookup and caching as the header provider, keyed by the position provider's
	 * interface name.
	 */
	private IAbstractPositionProvider getAbstractPositionProvider() {
		if (abstractPositionProvider == null) {
			abstractPositionProvider = (IAbstractPositionProvider) context.getRepository().get("IAbstractPositionProvider");
			Assert.assertNotNull(abstractPositionProvider);
		}
		return abstractPositionProvider;
	}

	/**
	 * Same lazy lookup and caching, used only when a loaded header carries a correction reason id.
	 */
	private IDocumentCorrectionReasonProvider getDocumentCorrectionReasonProvider() {
		if (documentCorrectionReasonProvider == null) {
			documentCorrectionReasonProvider = (IDocumentCorrectionReasonProvider) context.getRepository().get("IDocumentCorrectionReasonProvider");
			Assert.assertNotNull(documentCorrectionReasonProvider);
		}
		return documentCorrectionReasonProvider;
	}

	/** {@inheritDoc} */
	@Override
	@SuppressWarnings("resource")
	public DocumentHeader getDocumentHeader(long documentRef) {
		// Runs none of this class's statements itself; the header provider builds the result.
		return getDocumentHeaderProvider().getFilledDocumentHeader(documentRef);
	}

	/** {@inheritDoc} */
	@Override
	@SuppressWarnings("resource")
	public void fillDocumentHeader(DocumentHeader header) {
		// Only a header that already exists in the database, with its ref set, can be filled. The
		// three steps then read the Dok row, its payment rows and its info values, in that order.
		Assert.assertFalse(header.isNew());
		Assert.assertNotNull(getDocumentHeaderProvider(), "Nie zainicjowano obiektu documentHeaderProvider.");
		Assert.assertNotNull(header.getDokRef());

		fillHeaderFields(header);
		fillPayments(header);
		fillDocumentInfo(header);
	}

	private void fillHeaderFields(DocumentHeader header) {
		try {
			// The statement is shared, so the ref is rebound on every call before executing.
			queryGetDocumentHeaderByRef.setLong("LDOKREF", header.getDokRef());
			BoxingResultSet rs = new BoxingResultSet(queryGetDocumentHeaderByRef.executeQuery());

			if (rs.next()) {
				Integer documentType = rs.getIntObject("NTYP");
				Integer documentSubType = rs.getIntObject("NPODTYP");
				Integer documentSubSubType = rs.getIntObject("NPODPODTYP");

				// A correction document must carry the source document's subtype. That value comes
				// from the nPodPodTyp subquery, which is filled only when the type column is 22
				// and lSourceRef names an existing document.
				if (DocumentTypes.Correction.type().equals(documentType)) {
					Assert.assertNotNull(documentSubSubType, Messages.tr("Brak powiązania z dokumentem korygowanym"));
				}

				// Overwritten with the same ref the row was queried by.
				header.setDokRef(rs.getLongObject("LDOKREF"));
				// The three type levels are combined into one DocumentType; the third is null
				// whenever the subquery yields nothing.
				header.setType(new DocumentType(documentType, documentSubType, documentSubSubType));
				header.setStatusKsieg(rs.getIntObject("NSTATUSKSIEG"));
				header.setNumer(rs.getString("SNUMER"));
				header.setWartosc(rs.getDoubleObject("DWARTOSC"));
				header.setNettoZak(rs.getDoubleObject("DNETTOZAK"));
				header.setBruttoSprz(rs.getDoubleObject("DBRUTTOSPRZ"));
				header.setFirmaRef(rs.getLongObject("LFIRMAREF"));
				header.setCommitPath(rs.getString("SCOMMITPATH"));
				header.setLokalizacjaRef(rs.getLongObject("LLOKALIZACJAREF"));
				header.setPlatnoscRef(rs.getLongObject("LPLATNOSCREF"));
				header.setPoprPlatnoscRef(rs.getLongObject("LPOPRPLATNOSCREF"));
				header.setZamowRef(rs.getLongObject("LZAMOWREF"));
				// Date and time columns hold doubles and are converted through DateTime.getDate;
				// the writers use DateTime.getTDateTime for the reverse direction.
				header.setDataDok(DateTime.getDate(rs.getDoubleObject("DATADOK")));
				header.setDokBrutto(rs.getBooleanObject("BDOKBRUTTO"));
				// Each linked ref column (LDOKMAGAZREF, LDOKFINANSREF, LSOURCEREF,
				// CorrectedDocumentId) is resolved to a full header through the header provider.
				// The writers turn these headers back into refs through getHeaderDokRef.
				header.setMagazHeader(getDocumentHeaderProvider().getDocumentHeader(rs.getLongObject("LDOKMAGAZREF")));
				header.setFinansHeader(getDocumentHeaderProvider().getDocumentHeader(rs.getLongObject("LDOKFINANSREF")));
				header.setSourceHeader(getDocumentHeaderProvider().getDocumentHeader(rs.getLongObject("LSOURCEREF")));
				header.setCorrectedDocumentHeader(getDocumentHeaderProvider().getDocumentHeader(rs.getLongObject("CorrectedDocumentId")));
				header.setCzasKsieg(DateTime.getDate(rs.getDoubleObject("CZASKSIEG")));
				header.setCzasMod(DateTime.getDate(rs.getDoubleObject("CZASMOD")));
				header.setZatwierdzilRef(rs.getLongObject("LZATWIERDZILREF"));
				header.setOpisRef(rs.getLongObject("LOPISREF"));
				header.setOpis(rs.getString("SOPIS"));
				header.setPlu(rs.getString("SPLU"));
				// Numeric codes become typed values through their get methods; the writers convert
				// them back with intValue or status.
				header.setStatusPrzetw(DocumentWorkflowStatus.get(rs.getIntObject("NSTATUSPRZETW")));
				header.setPowKorektyRef(rs.getLongObject("LPOWKOREKTYREF"));
				header.setDataRefer(DateTime.getDate(rs.getDoubleObject("DATAREFER")));
				header.setNumerRefer(rs.getString("SNUMERREFER"));
				header.setAccountingPeriod(DateTime.getDate(rs.getDoubleObject("DACCOUNTINGPERIOD")));
				header.setReceiveDate(DateTime.getDate(rs.getDoubleObject("DRECEIVEDATE")));
				header.setEuroDocument(rs.getBooleanObject("BEURODOCUMENT"));
				header.setWystawilRef(rs.getLongObject("LWYSTAWILREF"));
				header.setMpk(rs.getLongObject("NMPK"));
				header.setDataZaplaty(DateTime.getDate(rs.getDoubleObject("DATAZAPLATY")));
				header.setSposobZaplaty(DocumentPaymentMethod.get(rs.getIntObject("NSPOSOBZAPLATY")));
				header.setSettlementStatus(SettlementStatus.get(rs.getIntObject("SettlementStatus")));
				header.setRabat(rs.getDoubleObject("DRABAT"));
				header.setUpust(rs.getDoubleObject("DUPUST"));
				header.setZaplacono(rs.getDoubleObject("DZAPLACONO"));
				header.setMagazWartDok(rs.getDoubleObject("DMAGAZWARTDOK"));
				header.setFinanWartDok(rs.getDoubleObject("DFINANWARTDOK"));
				header.setCreatedLocally(rs.getBooleanObject("BCREATEDLOCALLY"));
				header.setInputDocumentDate(DateTime.getDate(rs.getDoubleObject("InputDocumentDate")));
				header.setCorrectionDocumentDate(DateTime.getDate(rs.getDoubleObject("CorrectionDocumentDate")));
				header.setInputReferenceDate(DateTime.getDate(rs.getDoubleObject("InputReferenceDate")));
				header.setCorrectionReferenceDate(DateTime.getDate(rs.getDoubleObject("CorrectionReferenceDate")));
				header.setInputNumber(rs.getString("InputNumber"));
				header.setCorrectionNumber(rs.getString("CorrectionNumber"));
				header.setInputReferenceNumber(rs.getString("InputReferenceNumber"));
				header.setCorrectionReferenceNumber(rs.getString("CorrectionReferenceNumber"));
				// The reason is resolved from its stored id through the correction reason
				// provider; on write only its id is stored again.
				header.setCorrectionReason(getDocumentCorrectionReasonProvider().getCorrectionReason(rs.getLongObject("CorrectionReasonId")));
				header.setSettlementDate(DateTime.getDate(rs.getDoubleObject("SettlementDate")));
				header.setRecipientId(rs.getLongObject("RecipientId"));
				header.setCorrectionRecipientId(rs.getLongObject("CorrectionRecipientId"));
				header.setFkId(rs.getLongObject("FKId"));
				header.setSettlementValue(rs.getDoubleObject("SettlementValue"));
				header.setGuid(rs.getString("guid"));

				// Fails when the outer join found no description row, since every later update
				// rewrites the description under this ref.
				Assert.assertNotNull(header.getOpisRef());

				// Clearing both flags makes the loaded values the stored baseline.
				// updateHeaderFields then skips the header until a change marks it modified again,
				// and then takes the update branch rather than the insert branch.
				header.resetModified();
				header.resetNew();
			} else {
				// A ref with no Dok row is a critical error, not an empty result.
				throw new DocumentCommitCriticalError("Brak dokumentu (" + header.getDokRef() + ").");
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Appends one DokPlatnosc per stored payment row to the header's list, each marked neither new
	 * nor modified, so updatePayments leaves it alone until it changes. Nothing already in the
	 * list is cleared first, so a second call on the same header appends the rows again.
	 */
	private void fillPayments(DocumentHeader header) {
		try {
			queryGetDocumentPaymentsByDokRef.setLong("DOKREF", header.getDokRef());
			BoxingResultSet rs = new BoxingResultSet(queryGetDocumentPaymentsByDokRef.executeQuery());

			while (rs.next()) {
				DokPlatnosc dokPlatnosc = new DokPlatnosc(header, rs.getLongObject("LPLATNOSCREF"));
				dokPlatnosc.setWartosc(rs.getDoubleObject("DWARTOSC"));
				dokPlatnosc.setPoprWartosc(rs.getDoubleObject("DPOPRWARTOSC"));

				dokPlatnosc.resetNew();
				dokPlatnosc.resetModified();
				header.getPlatnosci().add(dokPlatnosc);
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Copies each stored value into the header's info entry for that type guid and marks the entry
	 * stored and unmodified. Entries with no stored row are not touched here.
	 */
	private void fillDocumentInfo(DocumentHeader header) {
		try {
			querySelectDocumentInfo.setLong("DocumentId", header.getDokRef());

			// The result set is closed by try-with-resources once the loop ends or throws.
			try (ResultSet rs = querySelectDocumentInfo.executeQuery()) {
				while (rs.next()) {
					DocumentInfo info = header.getDocumentInfoCollection().getDocumentInfo(rs.getString("Guid"));
					info.setValue(rs.getString("Value"));
					info.resetNew();
					info.resetModified();
				}
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * An absent linked header becomes a null ref, so the link column is written as null. A present
	 * header gives its own ref, which stays null until that header has been inserted; a linked
	 * header must therefore be saved before this one for the link to be stored.
	 */
	private Long getHeaderDokRef(DocumentHeader header) {
		if (header != null) {
			return header.getDokRef();
		}
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void updateDocumentHeader(DocumentHeader header) {
		// A header created and removed before it was ever stored has nothing in the database to
		// change, so none of the three steps runs. No branch in this class deletes an existing Dok
		// row.
		if (header.isNew() && header.isRemoved()) {
			return;
		}

		// Order matters. For a new header, updateHeaderFields assigns the dokRef that the payment
		// and info writes then bind; running those writes first would bind a null document ref.
		updateHeaderFields(header);
		updatePayments(header);
		updateDocumentInfo(header);
	}

	private void updateHeaderFields(DocumentHeader header) {
		// An unmodified header skips only its own row; payments and info entries are still checked
		// by the caller.
		if (!header.isModified()) {
			return;
		}

		try {
			if (header.isNew()) {
				// A new header must not yet have a ref. Two fresh keys are drawn: the first for
				// the document and the second for its description row.
				Assert.assertNull(header.getDokRef());
				header.setDokRef(AutoIncGetter.getInstance().get());
				header.setOpisRef(AutoIncGetter.getInstance().get());

				// The description row goes in before the Dok row that refers to it through
				// lOpisRef.
				queryInsertDocumentDescription.setLong("LOPISREF", header.getOpisRef());
				queryInsertDocumentDescription.setString("SOPIS", header.getOpis());
				queryInsertDocumentDescription.executeUpdate();

				queryInsertDocumentHeader.setLong("LDOKREF", header.getDokRef());
				queryInsertDocumentHeader.setInt("NTYP", header.getType().getType());
				queryInsertDocumentHeader.setInt("NPODTYP", header.getType().getSubType());
				queryInsertDocumentHeader.setInt("NSTATUSKSIEG", header.getStatusKsieg());
				queryInsertDocumentHeader.setLong("LZATWIERDZILREF", header.getZatwierdzilRef());
				queryInsertDocumentHeader.setDouble("CZASKSIEG", DateTime.getTDateTime(header.getCzasKsieg()));
				queryInsertDocumentHeader.setDouble("CZASMOD", DateTime.getTDateTime(header.getCzasMod()));
				queryInsertDocumentHeader.setString("SNUMER", header.getNumer());
				queryInsertDocumentHeader.setDouble("DWARTOSC", header.getWartosc());
				queryInsertDocumentHeader.setDouble("DNETTOZAK", header.getNettoZak());
				queryInsertDocumentHeader.setDouble("DBRUTTOSPRZ", header.getBruttoSprz());
				queryInsertDocumentHeader.setLong("LLOKALIZACJAREF", header.getLokalizacjaRef());
				queryInsertDocumentHeader.setDouble("DATADOK", DateTime.getTDateTime(header.getDataDok()));
				queryInsertDocumentHeader.setBoolean("BDOKBRUTTO", header.getDokBrutto());
				queryInsertDocumentHeader.setLong("LFIRMAREF", header.getFirmaRef());
				queryInsertDocumentHeader.setString("SCOMMITPATH", header.getCommitPath());
				queryInsertDocumentHeader.setLong("LOPISREF", header.getOpisRef());
				queryInsertDocumentHeader.setString("SPLU", header.getPlu());
				// A null typed value is bound as null; otherwise its numeric code is bound.
				queryInsertDocumentHeader.setInt("NSTATUSPRZETW", header.getStatusPrzetw() == null ? null : header.getStatusPrzetw().intValue());
				queryInsertDocumentHeader.setLong("LPOWKOREKTYREF", header.getPowKorektyRef());
				queryInsertDocumentHeader.setDouble("DATAREFER", DateTime.getTDateTime(header.getDataRefer()));
				queryInsertDocumentHeader.setString("SNUMERREFER", header.getNumerRefer());
				queryInsertDocumentHeader.setDouble("DACCOUNTINGPERIOD", DateTime.getTDateTime(header.getAccountingPeriod()));
				queryInsertDocumentHeader.setDouble("DRECEIVEDATE", DateTime.getTDateTime(header.getReceiveDate()));
				queryInsertDocumentHeader.setBoolean("BEURODOCUMENT", header.getEuroDocument());
				queryInsertDocumentHeader.setLong("LZAMOWREF", header.getZamowRef());
				queryInsertDocumentHeader.setLong("LPLATNOSCREF", header.getPlatnoscRef());
				queryInsertDocumentHeader.setLong("LPOPRPLATNOSCREF", header.getPoprPlatnoscRef());
				// Linked headers are stored by their refs; getHeaderDokRef covers a missing
				// header.
				queryInsertDocumentHeader.setLong("LDOKMAGAZREF", getHeaderDokRef(header.getMagazHeader()));
				queryInsertDocumentHeader.setLong("LDOKFINANSREF", getHeaderDokRef(header.getFinansHeader()));
				queryInsertDocumentHeader.setLong("LSOURCEREF", getHeaderDokRef(header.getSourceHeader()));
				queryInsertDocumentHeader.setLong("CorrectedDocumentId", getHeaderDokRef(header.getCorrectedDocumentHeader()));
				queryInsertDocumentHeader.setLong("LWYSTAWILREF", header.getWystawilRef());
				queryInsertDocumentHeader.setLong("NMPK", header.getMpk());
				queryInsertDocumentHeader.setDouble("DATAZAPLATY", DateTime.getTDateTime(header.getDataZaplaty()));
				queryInsertDocumentHeader.setInt("NSPOSOBZAPLATY", header.getSposobZaplaty() == null ? null : header.getSposobZaplaty().intValue());
				queryInsertDocumentHeader.setInt("SettlementStatus", header.getSettlementStatus() == null ? null : header.getSettlementStatus().status());
				queryInsertDocumentHeader.setDouble("DRABAT", header.getRabat());
				queryInsertDocumentHeader.setDouble("DUPUST", header.getUpust());
				queryInsertDocumentHeader.setDouble("DZAPLACONO", header.getZaplacono());
				queryInsertDocumentHeader.setDouble("DFINANWARTDOK", header.getFinanWartDok());
				queryInsertDocumentHeader.setDouble("DMAGAZWARTDOK", header.getMagazWartDok());
				queryInsertDocumentHeader.setDouble("InputDocumentDate", DateTime.getTDateTime(header.getInputDocumentDate()));
				queryInsertDocumentHeader.setDouble("CorrectionDocumentDate", DateTime.getTDateTime(header.getCorrectionDocumentDate()));
				queryInsertDocumentHeader.setDouble("InputReferenceDate", DateTime.getTDateTime(header.getInputReferenceDate()));
				queryInsertDocumentHeader.setDouble("CorrectionReferenceDate", DateTime.getTDateTime(header.getCorrectionReferenceDate()));
				queryInsertDocumentHeader.setString("InputNumber", header.getInputNumber());
				queryInsertDocumentHeader.setString("CorrectionNumber", header.getCorrectionNumber());
				queryInsertDocumentHeader.setString("InputReferenceNumber", header.getInputReferenceNumber());
				queryInsertDocumentHeader.setString("CorrectionReferenceNumber", header.getCorrectionReferenceNumber());
				queryInsertDocumentHeader.setLong("RecipientId", header.getRecipientId());
				queryInsertDocumentHeader.setLong("CorrectionRecipientId", header.getCorrectionRecipientId());
				queryInsertDocumentHeader.setLong("CorrectionReasonId", header.getCorrectionReason() == null ? null : header.getCorrectionReason().getId());
				queryInsertDocumentHeader.setDouble("SettlementDate", DateTime.getTDateTime(header.getSettlementDate()));
				queryInsertDocumentHeader.setLong("FKId", header.getFkId());
				queryInsertDocumentHeader.setDouble("SettlementValue", header.getSettlementValue());
				queryInsertDocumentHeader.setString("guid", header.getGuid());
				queryInsertDocumentHeader.executeUpdate();

				// After the insert the header counts as stored, so the next save with changes
				// takes the update branch below.
				header.resetModified();
				header.resetNew();
			} else {
				// An existing header must carry its ref. The update rewrites every column from the
				// header's current values, not only the changed ones.
				Assert.assertNotNull(header.getDokRef());

				queryUpdateDocumentHeader.setLong("LDOKREF", header.getDokRef());
				queryUpdateDocumentHeader.setDouble("CZASKSIEG", DateTime.getTDateTime(header.getCzasKsieg()));
				queryUpdateDocumentHeader.setDouble("CZASMOD", DateTime.getTDateTime(header.getCzasMod()));
				queryUpdateDocumentHeader.setLong("LZATWIERDZILREF", header.getZatwierdzilRef());
				queryUpdateDocumentHeader.setInt("NSTATUSKSIEG", header.getStatusKsieg());
				queryUpdateDocumentHeader.setString("SCOMMITPATH", header.getCommitPath());
				queryUpdateDocumentHeader.setDouble("DATADOK", DateTime.getTDateTime(header.getDataDok()));
				queryUpdateDocumentHeader.setBoolean("BDOKBRUTTO", header.getDokBrutto());
				queryUpdateDocumentHeader.setLong("LFIRMAREF", header.getFirmaRef());
				queryUpdateDocumentHeader.setString("SNUMER", header.getNumer());
				queryUpdateDocumentHeader.setDouble("DWARTOSC", header.getWartosc());
				queryUpdateDocumentHeader.setDouble("DNETTOZAK", header.getNettoZak());
				queryUpdateDocumentHeader.setDouble("DBRUTTOSPRZ", header.getBruttoSprz());
				queryUpdateDocumentHeader.setString("SPLU", header.getPlu());
				queryUpdateDocumentHeader.setInt("NSTATUSPRZETW", header.getStatusPrzetw() == null ? null : header.getStatusPrzetw().intValue());
				queryUpdateDocumentHeader.setLong("LPOWKOREKTYREF", header.getPowKorektyRef());
				queryUpdateDocumentHeader.setDouble("DATAREFER", DateTime.getTDateTime(header.getDataRefer()));
				queryUpdateDocumentHeader.setString("SNUMERREFER", header.getNumerRefer());
				queryUpdateDocumentHeader.setDouble("DACCOUNTINGPERIOD", DateTime.getTDateTime(header.getAccountingPeriod()));
				queryUpdateDocumentHeader.setDouble("DRECEIVEDATE", DateTime.getTDateTime(header.getReceiveDate()));
				queryUpdateDocumentHeader.setBoolean("BEURODOCUMENT", header.getEuroDocument());
				queryUpdateDocumentHeader.setLong("LZAMOWREF", header.getZamowRef());
				queryUpdateDocumentHeader.setLong("LPLATNOSCREF", header.getPlatnoscRef());
				queryUpdateDocumentHeader.setLong("LPOPRPLATNOSCREF", header.getPoprPlatnoscRef());
				queryUpdateDocumentHeader.setLong("LLOKALIZACJAREF", header.getLokalizacjaRef());
				queryUpdateDocumentHeader.setLong("LDOKMAGAZREF", getHeaderDokRef(header.getMagazHeader()));
				queryUpdateDocumentHeader.setLong("LDOKFINANSREF", getHeaderDokRef(header.getFinansHeader()));
				queryUpdateDocumentHeader.setLong("LSOURCEREF", getHeaderDokRef(header.getSourceHeader()));
				queryUpdateDocumentHeader.setLong("CorrectedDocumentId", getHeaderDokRef(header.getCorrectedDocumentHeader()));
				queryUpdateDocumentHeader.setLong("LWYSTAWILREF", header.getWystawilRef());
				queryUpdateDocumentHeader.setLong("NMPK", header.getMpk());
				queryUpdateDocumentHeader.setDouble("DATAZAPLATY", DateTime.getTDateTime(header.getDataZaplaty()));
				queryUpdateDocumentHeader.setInt("NSPOSOBZAPLATY", header.getSposobZaplaty() == null ? null : header.getSposobZaplaty().intValue());
				queryUpdateDocumentHeader.setInt("SettlementStatus", header.getSettlementStatus() == null ? null : header.getSettlementStatus().status());
				queryUpdateDocumentHeader.setDouble("DRABAT", header.getRabat());
				queryUpdateDocumentHeader.setDouble("DUPUST", header.getUpust());
				queryUpdateDocumentHeader.setDouble("DZAPLACONO", header.getZaplacono());
				queryUpdateDocumentHeader.setDouble("DMAGAZWARTDOK", header.getMagazWartDok());
				queryUpdateDocumentHeader.setDouble("DFINANWARTDOK", header.getFinanWartDok());
				queryUpdateDocumentHeader.setDouble("InputDocumentDate", DateTime.getTDateTime(header.getInputDocumentDate()));
				queryUpdateDocumentHeader.setDouble("CorrectionDocumentDate", DateTime.getTDateTime(header.getCorrectionDocumentDate()));
				queryUpdateDocumentHeader.setDouble("InputReferenceDate", DateTime.getTDateTime(header.getInputReferenceDate()));
				queryUpdateDocumentHeader.setDouble("CorrectionReferenceDate", DateTime.getTDateTime(header.getCorrectionReferenceDate()));
				queryUpdateDocumentHeader.setString("InputNumber", header.getInputNumber());
				queryUpdateDocumentHeader.setString("CorrectionNumber", header.getCorrectionNumber());
				queryUpdateDocumentHeader.setString("InputReferenceNumber", header.getInputReferenceNumber());
				queryUpdateDocumentHeader.setString("CorrectionReferenceNumber", header.getCorrectionReferenceNumber());
				queryUpdateDocumentHeader.setLong("CorrectionReasonId", header.getCorrectionReason() == null ? null : header.getCorrectionReason().getId());
				queryUpdateDocumentHeader.setDouble("SettlementDate", DateTime.getTDateTime(header.getSettlementDate()));
				queryUpdateDocumentHeader.setLong("RecipientId", header.getRecipientId());
				queryUpdateDocumentHeader.setLong("CorrectionRecipientId", header.getCorrectionRecipientId());
				queryUpdateDocumentHeader.setLong("FKId", header.getFkId());
				queryUpdateDocumentHeader.setDouble("SettlementValue", header.getSettlementValue());
				queryUpdateDocumentHeader.setString("guid", header.getGuid());
				// Exactly one row must match the ref; zero would mean the document row is missing.
				int records = queryUpdateDocumentHeader.executeUpdate();
				Assert.assertTrue(records == 1);

				// The description is rewritten on every header update, changed or not, and its row
				// must exist under the stored opisRef.
				queryUpdateDocumentDescription.setLong("LOPISREF", header.getOpisRef());
				queryUpdateDocumentDescription.setString("SOPIS", header.getOpis());
				records = queryUpdateDocumentDescription.executeUpdate();
				Assert.assertTrue(records == 1);

				// Only the modified flag needs clearing, because this branch is reached only for
				// headers that are not new.
				header.resetModified();
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Payments are keyed by document ref and payment ref. A modified payment created and removed
	 * before being stored is skipped; any other modified payment is inserted if new, otherwise it
	 * is updated, or deleted when removed. Update and delete must each touch exactly
	 * one row. Unmodified payments are skipped. A deleted payment stays in the list with its
	 * modified flag cleared, so a later call does not delete it again.
	 */
	private void updatePayments(DocumentHeader header) {
		try {
			for (DokPlatnosc dokPlatnosc : header.getPlatnosci()) {
				// Example: a payment added and then removed before any save is both new and
				// removed. It is passed over and keeps its new and modified flags in the list.
				if (dokPlatnosc.isModified() && !(dokPlatnosc.isNew() && dokPlatnosc.isRemoved())) {
					if (dokPlatnosc.isNew()) {
						// The document ref is read through the payment's own header; for a new
						// header it exists only after updateHeaderFields has run.
						queryInsertDocumentPayment.setLong("LDOKREF", dokPlatnosc.getDocumentHeader().getDokRef());
						queryInsertDocumentPayment.setLong("LPLATNOSCREF", dokPlatnosc.getPlatnoscRef());
						queryInsertDocumentPayment.setDouble("DWARTOSC", dokPlatnosc.getWartosc());
						queryInsertDocumentPayment.setDouble("DPOPRWARTOSC", dokPlatnosc.getPoprWartosc());
						queryInsertDocumentPayment.executeUpdate();

						dokPlatnosc.resetNew();
						dokPlatnosc.resetModified();
					} else {
						if (!dokPlatnosc.isRemoved()) {
							queryUpdateDocumentPayment.setLong("LDOKREF", dokPlatnosc.getDocumentHeader().getDokRef());
							queryUpdateDocumentPayment.setLong("LPLATNOSCREF", dokPlatnosc.getPlatnoscRef());
							queryUpdateDocumentPayment.setDouble("DWARTOSC", dokPlatnosc.getWartosc());
							queryUpdateDocumentPayment.setDouble("DPOPRWARTOSC", dokPlatnosc.getPoprWartosc());
							int records = queryUpdateDocumentPayment.executeUpdate();
							Assert.assertTrue(records == 1);

							dokPlatnosc.resetModified();
						} else {
							queryDeleteDocumentPayment.setLong("LDOKREF", dokPlatnosc.getDocumentHeader().getDokRef());
							queryDeleteDocumentPayment.setLong("LPLATNOSCREF", dokPlatnosc.getPlatnoscRef());
							int records = queryDeleteDocumentPayment.executeUpdate();
							Assert.assertTrue(records == 1);

							dokPlatnosc.resetModified();
						}
					}
				}
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Each modified entry is merged when it is kept with a non-empty value, and deleted when it is
	 * removed or its value is null or empty. An entry created and removed before any save is
	 * skipped. Example: an existing entry set to an empty string runs the delete; setting a
	 * non-empty value later runs the merge again and recreates the row.
	 */
	private void updateDocumentInfo(DocumentHeader header) {
		try {
			for (DocumentInfo info : header.getDocumentInfoCollection()) {
				if (info.isModified()) {
					if (!info.isNew() || !info.isRemoved()) {
						if (!info.isRemoved() && !StringTools.isNullOrEmpty(info.getValue())) {
							queryMergeDocumentInfo.setLong("DocumentId", header.getDokRef());
							queryMergeDocumentInfo.setString("Guid", info.getTypeId());
							queryMergeDocumentInfo.setString("Value", info.getValue());
							queryMergeDocumentInfo.executeUpdate();

							// The merge clears both flags, since a row now exists for this
							// document and type.
							info.resetNew();
							info.resetModified();
						} else {
							queryDeleteDocumentInfo.setLong("DocumentId", header.getDokRef());
							queryDeleteDocumentInfo.setString("Guid", info.getTypeId());
							queryDeleteDocumentInfo.executeUpdate();

							// Only the modified flag is cleared; the new flag keeps whatever value
							// it had.
							info.resetModified();
						}
					}
				}
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public List<AbstractPosition> getDocumentPositions(long documentRef) {
		// Builds the list in nLp order, one object per stored ref, each obtained from the position
		// provider as a DokPoz position. An empty list means the document has no position rows.
		try {
			List<AbstractPosition> list = new LinkedList<>();

			queryGetDocumentPositionsByDokRef.setLong("LDOKREF", documentRef);
			BoxingResultSet rs = new BoxingResultSet(queryGetDocumentPositionsByDokRef.executeQuery());

			while (rs.next()) {
				Long ref = rs.getLongObject("ref");
				// A null position ref fails here before it reaches the provider.
				Assert.assertNotNull(ref);
				AbstractPosition position = getAbstractPositionProvider().getAbstractPosition(AbstractPositionType.DokPoz, ref);
				list.add(position);
			}

			return list;
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public DocumentFooter getDocumentFooter(long documentRef) {
		// Builds a footer keyed by VAT rate. Each item is loaded as stored and unmodified and tied
		// to the given document ref; no rows give an empty footer.
		try {
			Map<Integer, DocumentFooterItem> map = new HashMap<>();

			queryGetDocumentFooterItemsByDokRef.setLong("DOKREF", documentRef);
			BoxingResultSet rs = new BoxingResultSet(queryGetDocumentFooterItemsByDokRef.executeQuery());

			while (rs.next()) {
				DocumentFooterItem footerItem = new DocumentFooterItem();
				footerItem.setStopkaRef(rs.getLongObject("LSTOPKAREF"));
				footerItem.setVat(rs.getIntObject("BYVAT"));
				footerItem.setNettoZak(rs.getDoubleObject("DNETTOZAK"));
				footerItem.setVatZak(rs.getDoubleObject("DVATZAK"));
				footerItem.setBruttoZak(rs.getDoubleObject("DBRUTTOZAK"));
				footerItem.setNetSaleValue(rs.getDoubleObject("netSaleValue"));
				footerItem.setVatSaleValue(rs.getDoubleObject("vatSaleValue"));
				footerItem.setGrossSaleValue(rs.getDoubleObject("grossSaleValue"));
				footerItem.setDokRef(documentRef);
				footerItem.resetModified();
				footerItem.resetNew();

				// The duplicate check runs after the item is built but before it is put, so the
				// first item for a rate is never overwritten. A footer therefore holds at most one
				// item per rate.
				if (map.containsKey(rs.getIntObject("BYVAT"))) {
					throw new DocumentCommitCriticalError("Podwojona stawka VAT w stopce.");
				}

				map.put(rs.getIntObject("BYVAT"), footerItem);
			}

			return new DocumentFooter(map, documentRef);
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void updateDocumentFooter(DocumentFooter documentFooter, Set<Integer> vatRates) {
		// Writes each modified item according to its new flag, its isZero result and whether its
		// rate is in vatRates. New items are inserted unless they are zero and their rate is
		// unlisted. Existing items are deleted when zero and unlisted, otherwise updated.
		// Unmodified items are skipped.
		for (DocumentFooterItem item : documentFooter.getFooterItems().values()) {
			if (item.isModified()) {
				try {
					if (item.isNew()) {
						// Example: with vatRates {23}, a new zero item at rate 8 is neither
						// inserted nor reset, so it stays new and modified. A new zero item at
						// rate 23 is inserted with zero amounts.
						if (!item.isZero() || vatRates.contains(item.getVat())) {
							Assert.assertNull(item.getStopkaRef());
							// The footer row key is drawn here, so a new item must arrive without
							// one.
							item.setStopkaRef(AutoIncGetter.getInstance().get());

							queryInsertDocumentFooterItem.setLong("LSTOPKAREF", item.getStopkaRef());
							queryInsertDocumentFooterItem.setLong("LDOKREF", item.getDokRef());
							queryInsertDocumentFooterItem.setInt("BYVAT", item.getVat());
							queryInsertDocumentFooterItem.setDouble("DNETTOZAK", item.getNettoZak());
							queryInsertDocumentFooterItem.setDouble("DVATZAK", item.getVatZak());
							queryInsertDocumentFooterItem.setDouble("DBRUTTOZAK", item.getBruttoZak());
							queryInsertDocumentFooterItem.setDouble("SALE_NET_VALUE", item.getNetSaleValue());
							queryInsertDocumentFooterItem.setDouble("SALE_VAT_VALUE", item.getVatSaleValue());
							queryInsertDocumentFooterItem.setDouble("DBRUTTOSPRZ", item.getGrossSaleValue());
							queryInsertDocumentFooterItem.executeUpdate();

							item.resetModified();
							item.resetNew();
						}
					} else {
						Assert.assertNotNull(item.getStopkaRef());
						int records;

						// Example: with vatRates {23}, an existing zero item at rate 8 is deleted,
						// while one at rate 23 is kept and updated with zeros. A deleted item
						// stays in the map with its modified flag cleared.
						if (item.isZero() && !vatRates.contains(item.getVat())) {
							queryDeleteDocumentFooterItem.setLong("STOPKAREF", item.getStopkaRef());
							records = queryDeleteDocumentFooterItem.executeUpdate();
						} else {
							queryUpdateDocumentFooterItem.setDouble("NETTOZAK", item.getNettoZak());
							queryUpdateDocumentFooterItem.setDouble("VATZAK", item.getVatZak());
							queryUpdateDocumentFooterItem.setDouble("BRUTTOZAK", item.getBruttoZak());
							queryUpdateDocumentFooterItem.setDouble("SALE_NET_VALUE", item.getNetSaleValue());
							queryUpdateDocumentFooterItem.setDouble("SALE_VAT_VALUE", item.getVatSaleValue());
							queryUpdateDocumentFooterItem.setDouble("BRUTTOSPRZ", item.getGrossSaleValue());
							queryUpdateDocumentFooterItem.setLong("STOPKAREF", item.getStopkaRef());
							records = queryUpdateDocumentFooterItem.executeUpdate();
						}
						// Delete and update alike must change exactly one row, the one under the
						// item's own key.
						Assert.assertTrue(records == 1);
						item.resetModified();
					}
				} catch (SQLException e) {
					// Each item has its own try block, but the first SQL failure still ends the
					// loop by rethrowing, leaving later items unwritten.
					throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
				}
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public int getPositionCount(long documentRef) {
		// Returns the number of position rows stored for the ref.
		try {
			queryGetPositionCountByDokRef.setLong("LDOKREF", documentRef);
			BoxingResultSet rs = new BoxingResultSet(queryGetPositionCountByDokRef.executeQuery());
			if (rs.next()) {
				Integer count = rs.getIntObject("count");
				if (count != null) {
					return count.intValue();
				}
			}
			// Reached only when no row or a null count comes back, which count(*) does not
			// produce; an unknown ref therefore returns 0 rather than this error.
			throw new DocumentCommitCriticalError("Brak dokumentu (" + documentRef + ").");
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Returns each product ref used by the document's positions once, in whatever order the
	 * database returns them. A document without positions gives an empty collection.
	 */
	@Override
	public Collection<Long> getDocumentProductIds(long documentRef) {
		Collection<Long> result = new LinkedList<>();
		try {
			queryGetProductIdsByDokRef.setLong("LDOKREF", documentRef);
			BoxingResultSet rs = new BoxingResultSet(queryGetProductIdsByDokRef.executeQuery());
			while (rs.next()) {
				Long lTowarRef = rs.getLongObject("ltowarref");
				result.add(lTowarRef);
			}
			return result;
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
}
