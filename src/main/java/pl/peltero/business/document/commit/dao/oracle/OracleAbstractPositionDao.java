/*
 * Loads and saves document positions of two kinds, rows of DokPoz and rows of Obr, on the commit
 * context's database session. fillPositions splits the requested positions by type and reads both
 * kinds in one union query. It also reads the DokPozInfo key/value rows, then copies everything
 * into the caller's AbstractPosition objects, resolving linked positions through providers taken
 * from the context's repository. updatePositions writes new positions before the rest:
 * updatePositionFields inserts, updates or deletes DokPoz rows and creates or splits Obr rows
 * through stored procedures, then updatePositionInfo upserts or deletes info values. Stored DokPoz
 * quantities are sign-flipped on read and write when nZmianaStanu is -1, and Obr quantities and
 * values are always negated.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.IAbstractPositionDao;
import pl.peltero.business.document.commit.dao.IAbstractPositionProvider;
import pl.peltero.business.document.commit.dao.IDocumentHeaderProvider;
import pl.peltero.business.document.commit.dao.IProductProvider;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionInfo;
import pl.peltero.business.document.commit.entities.AbstractPositionInfoCollection;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Entity;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.NotImplementedException;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.Tools;

/**
 * Holds one set of prepared statements per instance and reuses them for every position written in
 * the commit, so calls are not meant to interleave on the same statement from several threads.
 */
public final class OracleAbstractPositionDao extends AbstractQueryClosingDao implements IAbstractPositionDao, ICloseableQuery {
	/**
	 * Column list for DokPoz rows in the union read by fillPositions. Column names and order match
	 * OBR_SELECT_COLUMNS_SQL exactly, as union all requires, and itemtype 0 marks the row as
	 * DokPoz. Quantities are multiplied by -1 when nZmianaStanu is -1: a stored dIlosc of -5 with
	 * nZmianaStanu -1 reads as 5. iloscPozostala is the signed quantity minus dWydano, so 10 with
	 * 3 issued gives 7. The final corrected purchase prices take the source position's price only
	 * when czasKsiegPoz and lSourcePozRef are both set and d.ntyp is 22.
	 */
	private static final String DOKPOZ_SELECT_COLUMNS_SQL = "\n"
			+ " 0 itemtype,\n"
			+ " dp.lDokPozRef ref,\n"
			+ " dp.lTowarRef towarRef,\n"
			+ " nvl(dp.nZmianaStanu, 0) zmianaStanu,\n"
			+ " round(decode(nvl(dp.nZmianaStanu, 0), -1, -1, 1) * dp.dIlosc, 3) ilosc,\n"
			+ " round(decode(nvl(dp.nZmianaStanu, 0), -1, -1, 1) * dp.dPoprIlosc, 3) poprIlosc,\n"
			+ " round(decode(nvl(dp.nZmianaStanu, 0), -1, -1, 1) * dp.dIlosc, 3) - round(nvl(dp.dWydano, 0), 3) iloscPozostala,\n"
			+ " dp.lDokRef parentRef,\n"
			+ " dp.lDokPozMagRef magazPosition,\n"
			+ " dp.lObrRef magazObr,\n"
			+ " dp.lDokPozFinRef finansPosition,\n"
			+ " dp.lSourcePozRef sourcePosition,\n"
			+ " round(dp.dCenaZak, 4) cenaZak,\n"
			+ " round(dp.dPoprCenaZak, 4) poprCenaZak,\n"
			+ " round(decode(dp.czasKsiegPoz, null, dp.dPoprCenaZak,\n"
			+ "   decode(dp.lSourcePozRef, null, dp.dPoprCenaZak,\n"
			+ "     decode(d.ntyp, 22, sdp.dPoprCenaZak, dp.dPoprCenaZak))), 4) finalPoprCenaZak,\n"
			+ " round(dp.dCenaZakBrutto, 4) cenaZakBrutto,\n"
			+ " round(dp.dPoprCenaZakBrutto, 4) poprCenaZakBrutto,\n"
			+ " round(decode(dp.czasKsiegPoz, null, dp.dPoprCenaZakBrutto,\n"
			+ "   decode(dp.lSourcePozRef, null, dp.dPoprCenaZakBrutto,\n"
			+ "     decode(d.ntyp, 22, sdp.dPoprCenaZakBrutto, dp.dPoprCenaZakBrutto))), 4) finalPoprCenaZakBrutto,\n"
			+ " round(nvl(dp.dCenaDet, 0), 2) cenaDet,\n"
			+ " round(nvl(dp.dPoprCenaDet, 0), 2) poprCenaDet,\n"
			+ " dp.byVat vat,\n"
			+ " dp.byPoprVat poprVat,\n"
			+ " round(dp.dCenaPrzedRab, 4) cenaPrzedRab,\n"
			+ " round(dp.dCenaZakWaluta, 4) cenaZakWaluta,\n"
			+ " NULL promoRef,\n"
			+ " round(dp.dwartoscrabatu, 2) wartRabat,\n"
			+ " NULL nrWydania,\n"
			+ " dp.nLp lp,\n"
			+ " round(dp.dMaxIlosc, 3) maxIlosc,\n"
			+ " round(dp.dStanPo, 3) stanPo,\n"
			+ " round(nvl(dp.dZwroty, 0), 3) zwroty,\n"
			+ " dp.byBrutto brutto,\n"
			+ " dp.nJmSprz jmSprz,\n"
			+ " dp.nStatusPrzetwPoz statusPrzetwPoz,\n"
			+ " dp.nStatusKolekt statusKolekt,\n"
			+ " dp.czasKsiegPoz czasKsiegPoz,\n"
			+ " dp.lZamowPozRef zamowPozRef,\n"
			+ " dp.dStanPoNaDostawie stanPoNaDostawie,\n"
			+ " dp.nReferenceNumber nReferenceNumber,\n"
			+ " NULL paragRef,\n"
			+ " NULL paragPozLp,\n"
			+ " dp.purchaseUnitCapacity purchaseUnitCapacity,\n"
			+ " dp.corrected_discount correctedDiscount";
	/**
	 * Re-reads the stored Obr values for one ref with the same negation and price derivation as
	 * OBR_SELECT_COLUMNS_SQL. The existing-Obr branch of updatePositionFields compares these
	 * against the in-memory prices and quantity to decide which stored values to keep.
	 */
	private static final String OBR_CHECK_MODIFIED_SQL = "select\n"
			+ " -1 * o.dWartSprzZak dWartSprzZak,\n"
			+ " -1 * o.dPoprWartSprzZak dPoprWartSprzZak,\n"
			+ " -1 * o.dWartSprzBrut dWartSprzBrut,\n"
			+ " -1 * round(o.dIlosc, 3) ilosc,\n"
			+ " round(round(o.dWartSprzZak, 2) / round(o.dIlosc, 3), 4) cenaZak,\n"
			+ " round(round(o.dPoprWartSprzZak, 2) / round(o.dIlosc, 3), 4) poprCenaZak,\n"
			+ " round(round(o.dWartSprzBrut, 2) / round(o.dIlosc, 3), 4) cenaDet\n"
			+ " from obr o where o.lobrref = :REF";
	/**
	 * Column list for Obr rows in the union, with itemtype 1. Obr has no per-unit prices, so each
	 * price is the rounded value divided by the rounded quantity. For example, dWartSprzZak 20.00
	 * over dIlosc 4 gives cenaZak 5.0000. Gross purchase prices scale the value by 1 +
	 * stawkavat(byVat) before dividing. The quantity is negated and zmianaStanu is fixed at -1.
	 * Columns that Obr lacks are NULL so the shape still matches the DokPoz list.
	 */
	private static final String OBR_SELECT_COLUMNS_SQL = "\n"
			+ " 1 itemtype,\n"
			+ " o.lObrRef ref,\n"
			+ " o.lTowarRef towarRef,\n"
			+ " -1 zmianaStanu,\n"
			+ " -1 * round(o.dIlosc, 3) ilosc,\n"
			+ " NULL poprIlosc,\n"
			+ " -1 * round(o.dIlosc, 3) iloscPozostala,\n"
			+ " NULL parentRef,\n"
			+ " o.lDokPozRef magazPosition,\n"
			+ " o.lZwrObrRef magazObr,\n"
			+ " NULL finansPosition,\n"
			+ " NULL sourcePosition,\n"
			+ " round(round(o.dWartSprzZak, 2) / round(o.dIlosc, 3), 4) cenaZak,\n"
			+ " round(round(o.dPoprWartSprzZak, 2) / round(o.dIlosc, 3), 4) poprCenaZak,\n"
			+ " round(round(o.dPoprWartSprzZak, 2) / round(o.dIlosc, 3), 4) finalPoprCenaZak,\n"
			+ " round((round(o.dWartSprzZak, 2) * (1 + stawkavat(o.byVat))) / round(o.dIlosc, 3), 4) cenaZakBrutto,\n"
			+ " round((round(o.dPoprWartSprzZak, 2) * (1 + stawkavat(o.byVat))) / round(o.dIlosc, 3), 4) poprCenaZakBrutto,\n"
			+ " round((round(o.dPoprWartSprzZak, 2) * (1 + stawkavat(o.byVat))) / round(o.dIlosc, 3), 4) finalPoprCenaZakBrutto,\n"
			+ " round(round(o.dWartSprzBrut, 2) / round(o.dIlosc, 3), 4) cenaDet,\n"
			+ " round(round(o.dWartSprzBrut, 2) / round(o.dIlosc, 3), 4) poprCenaDet,\n"
			+ " o.byVat vat,\n"
			+ " o.byVat poprVat,\n"
			+ " NULL cenaPrzedRab,\n"
			+ " NULL cenaZakWaluta,\n"
			+ " o.lPromoRef promoRef,\n"
			+ " o.dWartRabat wartRabat,\n"
			+ " o.nNrWydania nrWydania,\n"
			+ " NULL lp,\n"
			+ " NULL maxIlosc,\n"
			+ " NULL stanPo,\n"
			+ " NULL zwroty,\n"
			+ " NULL brutto,\n"
			+ " NULL jmSprz,\n"
			+ " NULL statusPrzetwPoz,\n"
			+ " NULL statusKolekt,\n"
			+ " o.data czasKsiegPoz,\n"
			+ " NULL zamowPozRef,\n"
			+ " o.dStanPoNaDostawie stanPoNaDostawie,\n"
			+ " NULL nReferenceNumber,\n"
			+ " o.lParagRef paragRef,\n"
			+ " o.nLp paragPozLp,\n"
			+ " NULL purchaseUnitCapacity,\n"
			+ " NULL correctedDiscount";
	/**
	 * Inserts one DokPoz row with bymetkowany fixed at 1. The caller passes an already signed
	 * quantity and the issued amount as dwydano. Prices are rounded to 4 decimals, retail prices
	 * to 2 and quantities to 3, the same scales the read side uses.
	 */
	private static final String DOKPOZ_INSERT_SQL = "\n"
			+ " insert into dokpoz(ldokpozref, bymetkowany,\n"
			+ "   ldokref, ltowarref, lzamowpozref, ldokpozfinref,\n"
			+ "   ldokpozmagref, lsourcepozref, byvat, nlp,\n"
			+ "   dcenadet, dcenazak, dilosc, dmaxilosc,\n"
			+ "   dstanpo, dzwroty, dwydano, nzmianastanu,\n"
			+ "   /*lpomocref,*/ dcenaprzedrab, dcenazakwaluta, bypoprvat, dpoprcenadet,\n"
			+ "   dpoprcenazak, dpoprilosc, bybrutto, njmsprz,\n"
			+ "   nstatuskolekt, dcenazakbrutto, dpoprcenazakbrutto, nstatusprzetwpoz,\n"
			+ "   czasksiegpoz, lobrref, dstanponadostawie, nReferenceNumber, purchaseUnitCapacity,\n"
			+ "   corrected_discount)\n"
			+ " values (:LDOKPOZREF, 1,\n"
			+ "   :LDOKREF, :LTOWARREF, :LZAMOWPOZREF, :LDOKPOZFINREF,\n"
			+ "   :LDOKPOZMAGREF, :LSOURCEPOZREF, :BYVAT, :NLP,\n"
			+ "   round(:DCENADET, 2), round(:DCENAZAK, 4), round(:DILOSC, 3), round(:DMAXILOSC, 3),\n"
			+ "   round(:DSTANPO, 3), round(:DZWROTY, 3), round(:DWYDANO, 3), :NZMIANASTANU,\n"
			+ "   /*LPOMOCREF,*/ round(:DCENAPRZEDRAB, 4), round(:DCENAZAKWALUTA, 4), :BYPOPRVAT, round(:DPOPRCENADET, 2),\n"
			+ "   round(:DPOPRCENAZAK, 4), round(:DPOPRILOSC, 3), :BYBRUTTO, :NJMSPRZ,\n"
			+ "   :NSTATUSKOLEKT, round(:DCENAZAKBRUTTO, 4), round(:DPOPRCENAZAKBRUTTO, 4), :NSTATUSPRZETWPOZ,\n"
			+ "   :CZASKSIEGPOZ, :LOBRREF, :DSTANPONADOSTAWIE, :NREFERENCENUMBER, :PURCHASEUNITCAPACITY,\n"
			+ "   :CORRECTEDDISCOUNT)";
	/**
	 * Updates one existing DokPoz row. The sign for dIlosc and dPoprIlosc comes from the row's
	 * stored nZmianaStanu, so the caller binds the in-memory quantities as they were read. dWydano
	 * is rebuilt from quantity minus remaining: ILOSC 10 and ILOSCPOZOSTALA 7 store 3.
	 * nZmianaStanu, lDokRef and lTowarRef are not rewritten here.
	 */
	private static final String DOKPOZ_UPDATE_SQL = "\n"
			+ " update dokpoz dp set\n"
			+ " dp.dIlosc = round(decode(nvl(dp.nZmianaStanu, 0), -1, -1, 1) * round(:ILOSC, 3), 3),\n"
			+ " dp.dPoprIlosc = round(decode(nvl(dp.nZmianaStanu, 0), -1, -1, 1) * round(:POPRILOSC, 3), 3),\n"
			+ " dp.dWydano = round(round(:ILOSC, 3) - round(:ILOSCPOZOSTALA, 3), 3),\n"
			+ " dp.lDokPozMagRef = :MAGAZPOSITION,\n"
			+ " dp.lObrRef = :LOBRREF,\n"
			+ " dp.lDokPozFinRef = :FINANSPOSITION,\n"
			+ " dp.lSourcePozRef = :SOURCEPOSITION,\n"
			+ " dp.dCenaZak = round(:CENAZAK, 4),\n"
			+ " dp.dPoprCenaZak = round(:POPRCENAZAK, 4),\n"
			+ " dp.dCenaZakBrutto = round(:CENAZAKBRUTTO, 4),\n"
			+ " dp.dPoprCenaZakBrutto = round(:POPRCENAZAKBRUTTO, 4),\n"
			+ " dp.dCenaDet = round(:CENADET, 2),\n"
			+ " dp.dPoprCenaDet = round(:POPRCENADET, 2),\n"
			+ " dp.byVat = :VAT,\n"
			+ " dp.byPoprVat = :POPRVAT,\n"
			+ " dp.dCenaPrzedRab = round(:CENAPRZEDRAB, 4),\n"
			+ " dp.dCenaZakWaluta = round(:CENAZAKWALUTA, 4),\n"
			+ " dp.nLp = :LP,\n"
			+ " dp.dMaxIlosc = round(:MAXILOSC, 3),\n"
			+ " dp.dStanPo = round(:STANPO, 3),\n"
			+ " dp.dZwroty = round(:ZWROTY, 3),\n"
			+ " dp.byBrutto = :BRUTTO,\n"
			+ " dp.nJmSprz = :JMSPRZ,\n"
			+ " dp.nStatusPrzetwPoz = :STATUSPRZETWPOZ,\n"
			+ " dp.nStatusKolekt = :STATUSKOLEKT,\n"
			+ " dp.czasKsiegPoz = :CZASKSIEGPOZ,\n"
			+ " dp.dStanPoNaDostawie = :DSTANPONADOSTAWIE,\n"
			+ " dp.nReferenceNumber = :NREFERENCENUMBER,\n"
			+ " dp.lZamowPozRef = :ZAMOWPOZREF,\n"
			+ " dp.purchaseUnitCapacity = :PURCHASEUNITCAPACITY,\n"
			+ " dp.corrected_discount = :CORRECTEDDISCOUNT\n"
			+ " where dp.ldokpozref = :LDOKPOZREF";
	/**
	 * Deletes one DokPoz row by key; the caller asserts that exactly one row went away.
	 */
	private static final String DOKPOZ_DELETE_SQL = "\n"
			+ " delete from DokPoz dp\n"
			+ " where dp.lDokPozRef = :REF";
	/**
	 * Calls OBR_DAP.SPLIT with 27 positional parameters, bound strictly in order by the
	 * existing-Obr branch of updatePositionFields. Several values are bound twice because they
	 * appear inside expressions, for example a VAT code followed by a value in
	 * odwrotnaStawkaVat(?) * -round(?, 2). Quantities and values go in positive and are negated
	 * here.
	 */
	private static final String OBR_SPLIT_SQL_PROC = "{call OBR_DAP.SPLIT(\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   -round(?, 3),\n"
			+ "   -round(?, 2),\n"
			+ "   -round(?, 2),\n"
			+ "   round(odwrotnaStawkaVat(?) * -round(?, 2), 2),\n"
			+ "   ?,\n"
			+ "   round(stawkaVat(?) * -round(?, 2), 2),\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   round(?, 2),\n"
			+ "   ?,\n"
			+ "   -round(?, 2),\n"
			+ "   round(stawkaVat(?) * -round(?, 2), 2),\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   -round(?, 3),\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   ?\n"
			+ " )}";
	/**
	 * Calls OBR_DAP.ADD with 23 positional parameters; the last one is the output that receives
	 * the new Obr ref. Parameter order must match the bind sequence in the new-Obr branch of
	 * updatePositionFields. As with SPLIT, quantities and values are negated inside the call and
	 * some VAT/value pairs are bound twice.
	 */
	private static final String OBR_ADD_SQL_PROC = "{call OBR_DAP.ADD(\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   -round(?, 3),\n"
			+ "   -round(?, 2),\n"
			+ "   -round(?, 2),\n"
			+ "   round(odwrotnaStawkaVat(?) * -round(?, 2), 2),\n"
			+ "   ?,\n"
			+ "   round(stawkaVat(?) * -round(?, 2), 2),\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   round(?, 2),\n"
			+ "   ?,\n"
			+ "   -round(?, 2),\n"
			+ "   round(stawkaVat(?) * -round(?, 2), 2),\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   ?,\n"
			+ "   ?\n"
			+ " )}";
	/**
	 * Upserts one info value for a position, finding the type row by its guid. When no
	 * DokPozInfoType has that guid, the using subquery yields no rows and the merge changes
	 * nothing.
	 */
	private final static String DOKPOZINFO_MERGE_SQL = "\n"
			+ " merge into DokPozInfo dpi\n"
			+ " using\n"
			+ " (\n"
			+ " 	select\n"
			+ " 		:position_id position_id\n"
			+ " 		, lDokPozInfoTypeRef type_id\n"
			+ " 		, :value value\n"
			+ " 	from DokPozInfoType\n"
			+ " 	where guid = :guid\n"
			+ " ) ndpi\n"
			+ " on (dpi.lDokPozRef = ndpi.position_id and dpi.lDokPozInfoTypeRef = ndpi.type_id)\n"
			+ " when matched then\n"
			+ " 	update set\n"
			+ " 		value = ndpi.value\n"
			+ " when not matched then\n"
			+ " 	insert\n"
			+ " 	(\n"
			+ " 		dpi.lDokPozRef\n"
			+ " 		, dpi.lDokPozInfoTypeRef\n"
			+ " 		, dpi.value\n"
			+ " 	)\n"
			+ " 	values\n"
			+ " 	(\n"
			+ " 		ndpi.position_id\n"
			+ " 		, ndpi.type_id\n"
			+ " 		, ndpi.value\n"
			+ " 	)";
	/**
	 * Removes one info value of a position, with the type again found through its guid.
	 */
	private final static String DOKPOZINFO_DELETE_SQL = "\n"
			+ " delete from DokPozInfo\n"
			+ " where lDokPozRef = :position_id\n"
			+ " 	and lDokPozInfoTypeRef = (\n"
			+ " 		select lDokPozInfoTypeRef from DokPozInfoType where guid = :guid)";

	/**
	 * Supplies the session used to create every statement and the repository from which the
	 * providers are fetched.
	 */
	private final DocumentCommitContext context;
	private final NamedFieldQuery queryInsertDokPoz;
	private final NamedFieldQuery queryUpdateDokPoz;
	private final NamedFieldQuery queryDeleteDokPoz;
	/**
	 * Prepared once in the constructor and rebound for each info value written by
	 * updatePositionInfo.
	 */
	private final NamedFieldQuery queryMergeDocumentPositionInfo;
	private final NamedFieldQuery queryDeleteDocumentPositionInfo;
	/**
	 * Stored procedure handles reused for every new or split Obr position; their parameters are
	 * rebound in full before each execute.
	 */
	private final StoredProc procAddObr;
	private final StoredProc procSplitObr;
	// providery
	private IDocumentHeaderProvider documentHeaderProvider;
	/**
	 * Looked up on first use by getAbstractPositionProvider to turn stored keys of linked
	 * positions into position objects.
	 */
	private IAbstractPositionProvider abstractPositionProvider;
	private IProductProvider productProvider;

	/**
	 * Prepares all fixed statements and procedures up front and hands each to the inherited
	 * register. Any SQLException during preparation becomes a DocumentCommitCriticalError carrying
	 * the stack trace as its message.
	 */
	public OracleAbstractPositionDao(DocumentCommitContext context) {
		super();
		this.context = context;
		try {
			register(queryInsertDokPoz = context.getSession().createNamedFieldQuery(DOKPOZ_INSERT_SQL));
			register(queryUpdateDokPoz = context.getSession().createNamedFieldQuery(DOKPOZ_UPDATE_SQL));
			register(queryDeleteDokPoz = context.getSession().createNamedFieldQuery(DOKPOZ_DELETE_SQL));
			register(queryMergeDocumentPositionInfo = context.getSession().createNamedFieldQuery(DOKPOZINFO_MERGE_SQL));
			register(queryDeleteDocumentPositionInfo = context.getSession().createNamedFieldQuery(DOKPOZINFO_DELETE_SQL));
			register(procAddObr = context.getSession().createStoredProc(OBR_ADD_SQL_PROC));
			register(procSplitObr = context.getSession().createStoredProc(OBR_SPLIT_SQL_PROC));
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Fetches the header provider from the repository under the key "IDocumentHeaderProvider" on
	 * the first call and caches it. The assertion fails at once when the repository has no such
	 * entry.
	 */
	private IDocumentHeaderProvider getDocumentHeaderProvider() {
		if (documentHeaderProvider == null) {
			documentHeaderProvider = (IDocumentHeaderProvider) context.getRepository().get("IDocumentHeaderProvider");
			Assert.assertNotNull(documentHeaderProvider);
		}
		return documentHeaderProvider;
	}

	/**
	 * Same lazy lookup and caching as getDocumentHeaderProvider, under the key
	 * "IAbstractPositionProvider".
	 */
	private IAbstractPositionProvider getAbstractPositionProvider() {
		if (abstractPositionProvider == null) {
			abstractPositionProvider = (IAbstractPositionProvider) context.getRepository().get("IAbstractPositionProvider");
			Assert.assertNotNull(abstractPositionProvider);
		}
		return abstractPositionProvider;
	}

	/**
	 * Same lazy lookup and caching, under the key "IProductProvider".
	 */
	private IProductProvider getProductProvider() {
		if (productProvider == null) {
			productProvider = (IProductProvider) context.getRepository().get("IProductProvider");
			Assert.assertNotNull(productProvider);
		}
		return productProvider;
	}

	/**
	 * Wraps a single position in a set so it goes through the same batched read as fillPositions.
	 */
	@Override
	public void fillPosition(AbstractPosition position) {
		Set<AbstractPosition> positions = new HashSet<AbstractPosition>();
		positions.add(position);
		fillPositions(positions);
	}

	@Override
	public void fillPositions(Collection<AbstractPosition> positionsToFill) {
		if (positionsToFill.isEmpty()) {
			return;
		}
		// Each map lets a returned row be matched back to the caller's object by its ref; a
		// duplicate ref keeps the last position given.
		HashMap<Long, AbstractPosition> dokpozPositions = new HashMap<Long, AbstractPosition>();
		HashMap<Long, AbstractPosition> obrPositions = new HashMap<Long, AbstractPosition>();
		// A -1 key is added to each map so neither key set is empty when turned into IN lists,
		// even when all positions are of the other type. No real row is expected to have ref -1,
		// so the null value it maps to is not reached.
		dokpozPositions.put(new Long(-1), null);
		obrPositions.put(new Long(-1), null);
		// Only DokPoz and Obr positions can be filled; any other type fails the assertion.
		for (AbstractPosition position: positionsToFill) {
			if (position.getPositionType() == AbstractPositionType.DokPoz) {
				dokpozPositions.put(position.getRef(), position);
			} else if (position.getPositionType() == AbstractPositionType.Obr) {
				obrPositions.put(position.getRef(), position);
			} else {
				Assert.fail();
			}
		}
		// SQLTools.createInLists builds the key filters from the ref sets, joining the parts with
		// union all. These inline views are then embedded in the main query and the info query.
		String dokpozInlineViewSql = SQLTools.createInLists("select ldokpozref from dokpoz where ldokpozref in", "union all", dokpozPositions.keySet());
		String obrInlineViewSql = SQLTools.createInLists("select lobrref from obr where lobrref in", "union all", obrPositions.keySet());
		// One round trip reads both kinds of position. DokPoz rows join their Dok header for
		// d.ntyp and outer-join their source DokPoz as sdp, so rows without a source still come
		// back.
		String selectQuery = new StringBuilder()
				.append("\n select").append(DOKPOZ_SELECT_COLUMNS_SQL).append("\n")
				.append(" from DokPoz dp, Dok d, DokPoz sdp\n")
				.append(" where dp.lDokPozRef in (").append(dokpozInlineViewSql).append(")\n")
				.append("   and dp.lDokRef = d.lDokRef\n")
				.append("   and dp.lSourcePozRef = sdp.lDokPozRef(+)\n")
				.append(" --\n")
				.append(" union all\n")
				.append(" --\n")
				.append(" select ").append(OBR_SELECT_COLUMNS_SQL).append("\n")
				.append(" from Obr o\n")
				.append(" where o.lObrRef in (").append(obrInlineViewSql).append(")")
				.toString();
		// Info values exist only for DokPoz positions, so only the DokPoz key filter is used here.
		String selectPositionInfo="\n"
				+ " select dpi.ldokpozref, dpit.guid, dpi.value\n"
				+ " from dokpozinfo dpi, dokpozinfotype dpit\n"
				+ " where dpi.ldokpozref in ("+dokpozInlineViewSql+")\n"
				+ "   and dpi.ldokpozinfotyperef = dpit.ldokpozinfotyperef";
		try {
			// Both queries are created per call and closed by try-with-resources, unlike the fixed
			// statements prepared in the constructor.
			try(NamedFieldQuery query = context.getSession().createNamedFieldQuery(selectQuery)){
				try (NamedFieldQuery positionInfoQuery = context.getSession().createNamedFieldQuery(selectPositionInfo);){
					ResultSet posInfoRs = positionInfoQuery.executeQuery();
					// Collects info values by position ref and then by type guid before any
					// position is filled, so fillPositionInfo can attach them row by row.
					Map<Long,Map<String,String>> infoMap = new HashMap<>();
					
					while(posInfoRs.next()) {
						Long positionId=posInfoRs.getLong("ldokpozref");
						String infoTypeGuid=posInfoRs.getString("guid");
						String infoValue=posInfoRs.getString("value");
						infoMap.putIfAbsent(positionId, new HashMap<String,String>());
						infoMap.get(positionId).put(infoTypeGuid, infoValue);
					}
					
					BoxingResultSet rset = new BoxingResultSet(query.executeQuery());
					while (rset.next()) {
						AbstractPosition position = null;
						// itemtype picks which map the ref belongs to, because a DokPoz and an Obr
						// row may share the same numeric ref.
						Long ref = rset.getLongObject("ref");
						int type = rset.getInt("itemtype");
						if (type == 0) {
							position = dokpozPositions.get(ref);
						} else if (type == 1) {
							position = obrPositions.get(ref);
						} else {
							Assert.fail();
						}
						// Each returned row is expected to match a requested position; the field
						// copy runs first, then the info values are attached.
						fillPosition(position, rset);
						fillPositionInfo(position,infoMap);
					}
				}
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Copies one union row into a persisted position; new positions or ones without a ref fail the
	 * assertions. Linked magazine, financial and source positions are resolved through the
	 * position provider rather than stored as bare keys. Gross purchase prices that are NULL in
	 * the row are derived by getCenaZakBrutto. The modified flags are reset at the end so values
	 * just loaded do not count as edits to be written back.
	 */
	private void fillPosition(AbstractPosition position, BoxingResultSet rs) {
		Assert.assertFalse(position.isNew());
		Assert.assertNotNull(position.getRef());
		try {
			position.setRef(rs.getLongObject("REF"));
			position.setProduct(getProductProvider().getFilledProduct(rs.getLongObject("TOWARREF")));
			position.setZmianaStanu(rs.getInt("ZMIANASTANU"));
			position.setIlosc(rs.getDoubleObject("ILOSC"));
			position.setPoprIlosc(rs.getDoubleObject("POPRILOSC"));
			position.setIloscPozostala(rs.getDoubleObject("ILOSCPOZOSTALA"));
			position.setParentRef(rs.getLongObject("PARENTREF"));
			// A position links to its magazine position through either a DokPoz key or an Obr key,
			// never both. The assertions enforce that only one is set, and the provider is asked
			// for the matching type.
			if (rs.getLongObject("MAGAZPOSITION") != null) {
				Assert.assertNull(rs.getLongObject("MAGAZOBR"));
				position.setMagazPosition(getAbstractPositionProvider().getAbstractPosition(AbstractPositionType.DokPoz, rs.getLongObject("MAGAZPOSITION")));
			} else if (rs.getLongObject("MAGAZOBR") != null) {
				Assert.assertNull(rs.getLongObject("MAGAZPOSITION"));
				position.setMagazPosition(getAbstractPositionProvider().getAbstractPosition(AbstractPositionType.Obr, rs.getLongObject("MAGAZOBR")));
			} else {
				position.setMagazPosition(null);
			}
			if (rs.getLongObject("FINANSPOSITION") != null) {
				position.setFinansPosition(getAbstractPositionProvider().getAbstractPosition(AbstractPositionType.DokPoz, rs.getLongObject("FINANSPOSITION")));
			} else {
				position.setFinansPosition(null);
			}
			if (rs.getLongObject("SOURCEPOSITION") != null) {
				position.setSourcePosition(getAbstractPositionProvider().getAbstractPosition(AbstractPositionType.DokPoz, rs.getLongObject("SOURCEPOSITION")));
			} else {
				position.setSourcePosition(null);
			}
			position.setCenaZak(rs.getDoubleObject("CENAZAK"));
			position.setPoprCenaZak(rs.getDoubleObject("POPRCENAZAK"));
			// FINALPOPRCENAZAK already carries the SQL rule that prefers the source position's
			// price; it is stored beside the plain corrected price.
			position.setFinalPoprCenaZak(rs.getDoubleObject("FINALPOPRCENAZAK"));
			// The three gross prices share the brutto flag but use the VAT code belonging to each
			// price: VAT for the original, POPRVAT for both corrected ones.
			position.setCenaZakBrutto(getCenaZakBrutto(rs.getDoubleObject("CENAZAKBRUTTO"), rs.getDoubleObject("CENAZAK"), rs.getIntObject("VAT"), rs.getIntObject("BRUTTO")));
			position.setPoprCenaZakBrutto(getCenaZakBrutto(rs.getDoubleObject("POPRCENAZAKBRUTTO"), rs.getDoubleObject("POPRCENAZAK"), rs.getIntObject("POPRVAT"), rs.getIntObject("BRUTTO")));
			position.setFinalPoprCenaZakBrutto(getCenaZakBrutto(rs.getDoubleObject("FINALPOPRCENAZAKBRUTTO"), rs.getDoubleObject("FINALPOPRCENAZAK"), rs.getIntObject("POPRVAT"), rs.getIntObject("BRUTTO")));
			position.setCenaDet(rs.getDoubleObject("CENADET"));
			position.setPoprCenaDet(rs.getDoubleObject("POPRCENADET"));
			position.setVat(rs.getIntObject("VAT"));
			position.setPoprVat(rs.getIntObject("POPRVAT"));
			position.setCenaPrzedRab(rs.getDoubleObject("CENAPRZEDRAB"));
			position.setCenaZakWaluta(rs.getDoubleObject("CENAZAKWALUTA"));
			position.setPromoRef(rs.getLongObject("PROMOREF"));
			position.setWartRabat(rs.getDoubleObject("WARTRABAT"));
			position.setNrWydania(rs.getLongObject("NRWYDANIA"));
			position.setLp(rs.getIntObject("LP"));
			// The loaded ordinal is also kept as the original ordinal before any renumbering by
			// callers.
			position.setOriginalLp(position.getLp());
			position.setMaxIlosc(rs.getDoubleObject("MAXILOSC"));
			position.setStanPo(rs.getDoubleObject("STANPO"));
			position.setZwroty(rs.getDoubleObject("ZWROTY"));
			position.setBrutto(rs.getIntObject("BRUTTO"));
			position.setJmSprz(rs.getIntObject("JMSPRZ"));
			position.setStatusPrzetwPoz(rs.getIntObject("STATUSPRZETWPOZ"));
			position.setStatusKolekt(rs.getIntObject("STATUSKOLEKT"));
			position.setCzasKsiegPoz(rs.getDoubleObject("CZASKSIEGPOZ"));
			position.setZamowPozRef(rs.getLongObject("ZAMOWPOZREF"));
			position.setStanPoNaDostawie(rs.getDoubleObject("STANPONADOSTAWIE"));
			position.setReferenceNumber(rs.getLongObject("NREFERENCENUMBER"));
			position.setParagRef(rs.getLongObject("PARAGREF"));
			position.setParagPozLp(rs.getIntObject("PARAGPOZLP"));
			position.setPurchaseUnitCapacity(rs.getDoubleObject("PURCHASEUNITCAPACITY"));
			position.setCorrectedDiscount(rs.getDoubleObject("CORRECTEDDISCOUNT"));
			position.resetModified();
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
	
	/**
	 * Copies info values for one position into its info collection, getting each entry from the
	 * collection by its guid. Entries are marked neither new nor modified so updatePositionInfo
	 * will not write them back unchanged. Positions with no stored info, including every Obr
	 * position, are left as they are.
	 */
	private void fillPositionInfo(AbstractPosition position, Map<Long,Map<String,String>> infoMap) {
		Map<String,String> positionInfoMap=infoMap.get(position.getRef());
		if(positionInfoMap==null) {
			return;
		}
		AbstractPositionInfoCollection infoCollection=position.getPositionInfoCollection();
		for(Map.Entry<String,String> entry:positionInfoMap.entrySet()) {
			AbstractPositionInfo info=infoCollection.getPositionInfo(entry.getKey());
			info.setValue(entry.getValue());
			info.resetNew();
			info.resetModified();
		}
	}

	/**
	 * Returns the stored gross price when there is one. Otherwise it derives the gross price from
	 * the net price: a brutto flag of 1 takes the net price as is, and any other flag multiplies
	 * by 1 plus the VAT rate and rounds to 4 places. For example, net 10.0 with a rate of 0.23
	 * gives 12.3. A null net price leaves the result null.
	 */
	private Double getCenaZakBrutto(Double cenaZakBrutto, Double cenaZak, Integer vat, Integer brutto) {
		if (cenaZakBrutto == null && cenaZak != null) {
			if (brutto.intValue() == 1) {
				cenaZakBrutto = cenaZak;
			} else {
				cenaZakBrutto = Tools.round(cenaZak * (1.0 + VatRates.getInstance().get(vat).doubleValue()), 4);
			}
		}
		return cenaZakBrutto;
	}

	@Override
	public void updatePosition(AbstractPosition position) {
		updatePositionFields(position);
		updatePositionInfo(position);
	}
	
	/**
	 * Writes one position according to its flags and type. Unmodified positions are skipped.
	 * Removed positions are deleted, unless they were never stored, in which case there is nothing
	 * to do. Removing an Obr position throws NotImplementedException. Otherwise the position is
	 * inserted or updated for DokPoz, or created or split through stored procedures for Obr.
	 * Linked positions without a ref are written first through a recursive call.
	 */
	private void updatePositionFields(AbstractPosition position) {
		if (!position.isModified()) {
			return;
		}
		Assert.assertTrue(position.isWritable());
		if (position.isRemoved()) {
			// A new position that was removed before it was ever stored has no row, so it only
			// needs the assertion that it has no ref.
			if (position.isNew()) {
				Assert.assertNull(position.getRef());
				return;
			} else {
				Assert.assertNotNull(position.getRef());
				if (position.getPositionType() == AbstractPositionType.DokPoz) {
					try {
						queryDeleteDokPoz.setLong("REF", position.getRef());
						int records = queryDeleteDokPoz.executeUpdate();
						Assert.assertTrue(records == 1);
					} catch (SQLException e) {
						throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
					}
					position.resetModified();
					return;
				} else {
					throw new NotImplementedException();
				}
			}
		}
		try {
			if (position.getPositionType() == AbstractPositionType.DokPoz) {
				if (position.isNew()) {
					Assert.assertNull(position.getRef());
					// The key is taken from AutoIncGetter before the insert and set on the
					// position, so positions linking to this one can bind it.
					position.setRef(AutoIncGetter.getInstance().get());
					queryInsertDokPoz.setLong("LDOKPOZREF", position.getRef());
					queryInsertDokPoz.setLong("LDOKREF", position.getParentRef());
					queryInsertDokPoz.setLong("LTOWARREF", position.getTowarRef());
					queryInsertDokPoz.setLong("LZAMOWPOZREF", position.getZamowPozRef());
					queryInsertDokPoz.setLong("LDOKPOZFINREF", position.getFinansPosition() == null ? null : position.getFinansPosition().getRef());
					if (position.getMagazPosition() == null) {
						queryInsertDokPoz.setLong("LDOKPOZMAGREF", null);
						queryInsertDokPoz.setLong("LOBRREF", null);
					} else {
						// A magazine position that is not stored yet is saved first through a
						// recursive call, so its ref can go into the foreign key column.
						if (position.getMagazPosition().getRef() == null) {
							updatePositionFields(position.getMagazPosition());
						}
						Assert.assertNotNull(position.getMagazPosition().getRef());
						// Exactly one of LDOKPOZMAGREF and LOBRREF is bound to a key, matching the
						// check fillPosition makes when reading.
						if (position.getMagazPosition().getPositionType() == AbstractPositionType.DokPoz) {
							queryInsertDokPoz.setLong("LDOKPOZMAGREF", position.getMagazPosition().getRef());
							queryInsertDokPoz.setLong("LOBRREF", null);
						} else if (position.getMagazPosition().getPositionType() == AbstractPositionType.Obr) {
							queryInsertDokPoz.setLong("LDOKPOZMAGREF", null);
							queryInsertDokPoz.setLong("LOBRREF", position.getMagazPosition().getRef());
						} else {
							Assert.assertTrue(false);
						}
					}
					// Only a DokPoz source is stored; a source of any other type is written as
					// NULL.
					if (position.getSourcePosition() != null && position.getSourcePosition().getPositionType() == AbstractPositionType.DokPoz) {
						queryInsertDokPoz.setLong("LSOURCEPOZREF", position.getSourcePosition().getRef());
					} else {
						queryInsertDokPoz.setLong("LSOURCEPOZREF", null);
					}
					queryInsertDokPoz.setInt("BYVAT", position.getVat());
					queryInsertDokPoz.setInt("NLP", position.getLp());
					queryInsertDokPoz.setDouble("DCENADET", position.getCenaDet());
					queryInsertDokPoz.setDouble("DCENAZAK", position.getCenaZak());
					// The in-memory quantity is negated for nZmianaStanu -1, the reverse of the
					// read. Quantity 5 with nZmianaStanu -1 is stored as -5. The same rule applies
					// to DPOPRILOSC below.
					queryInsertDokPoz.setDouble("DILOSC", position.getIlosc() * (position.getZmianaStanu().intValue() == -1 ? -1 : 1));
					queryInsertDokPoz.setDouble("DMAXILOSC", position.getMaxIlosc());
					queryInsertDokPoz.setDouble("DSTANPO", position.getStanPo());
					queryInsertDokPoz.setDouble("DZWROTY", position.getZwroty());
					// The issued amount is quantity minus remaining: 10 and 7 store 3. A null
					// remaining stores NULL.
					queryInsertDokPoz.setDouble("DWYDANO", position.getIloscPozostala() == null ? null:
						new Double(position.getIlosc() - position.getIloscPozostala()));
					queryInsertDokPoz.setInt("NZMIANASTANU", position.getZmianaStanu());
					queryInsertDokPoz.setDouble("DCENAPRZEDRAB", position.getCenaPrzedRab());
					queryInsertDokPoz.setDouble("DCENAZAKWALUTA", position.getCenaZakWaluta());
					queryInsertDokPoz.setInt("BYPOPRVAT", position.getPoprVat());
					queryInsertDokPoz.setDouble("DPOPRCENADET", position.getPoprCenaDet());
					queryInsertDokPoz.setDouble("DPOPRCENAZAK", position.getPoprCenaZak());
					queryInsertDokPoz.setDouble("DPOPRILOSC", position.getPoprIlosc() * (position.getZmianaStanu().intValue() == -1 ? -1 : 1));
					queryInsertDokPoz.setInt("BYBRUTTO", position.getBrutto());
					queryInsertDokPoz.setInt("NJMSPRZ", position.getJmSprz());
					queryInsertDokPoz.setInt("NSTATUSKOLEKT", position.getStatusKolekt());
					queryInsertDokPoz.setDouble("DCENAZAKBRUTTO", position.getCenaZakBrutto());
					queryInsertDokPoz.setDouble("DPOPRCENAZAKBRUTTO", position.getPoprCenaZakBrutto());
					queryInsertDokPoz.setInt("NSTATUSPRZETWPOZ", position.getStatusPrzetwPoz());
					queryInsertDokPoz.setDouble("CZASKSIEGPOZ", position.getCzasKsiegPoz());
					queryInsertDokPoz.setDouble("DSTANPONADOSTAWIE", position.getStanPoNaDostawie());
					queryInsertDokPoz.setLong("NREFERENCENUMBER", position.getReferenceNumber());
					queryInsertDokPoz.setDouble("PURCHASEUNITCAPACITY", position.getPurchaseUnitCapacity());
					queryInsertDokPoz.setDouble("CORRECTEDDISCOUNT", position.getCorrectedDiscount());
					queryInsertDokPoz.executeUpdate();
					position.resetModified();
					position.resetNew();
				} else {
					Assert.assertNotNull(position.getRef());
					// Unlike the insert, these quantities are bound unsigned; DOKPOZ_UPDATE_SQL
					// applies the sign from the row's stored nZmianaStanu.
					queryUpdateDokPoz.setDouble("ILOSC", position.getIlosc());
					queryUpdateDokPoz.setDouble("POPRILOSC", position.getPoprIlosc());
					queryUpdateDokPoz.setDouble("ILOSCPOZOSTALA", position.getIloscPozostala());
					if (position.getMagazPosition() == null) {
						queryUpdateDokPoz.setLong("MAGAZPOSITION", null);
						queryUpdateDokPoz.setLong("LOBRREF", null);
					} else {
						if (position.getMagazPosition().getRef() == null) {
							updatePositionFields(position.getMagazPosition());
						}
						Assert.assertNotNull(position.getMagazPosition().getRef());
						if (position.getMagazPosition().getPositionType() == AbstractPositionType.DokPoz) {
							queryUpdateDokPoz.setLong("MAGAZPOSITION", position.getMagazPosition().getRef());
							queryUpdateDokPoz.setLong("LOBRREF", null);
						} else if (position.getMagazPosition().getPositionType() == AbstractPositionType.Obr) {
							queryUpdateDokPoz.setLong("MAGAZPOSITION", null);
							queryUpdateDokPoz.setLong("LOBRREF", position.getMagazPosition().getRef());
						} else {
							Assert.assertTrue(false);
						}
					}
					queryUpdateDokPoz.setLong("FINANSPOSITION", position.getFinansPosition() == null ? null : position.getFinansPosition().getRef());
					if (position.getSourcePosition() != null && position.getSourcePosition().getPositionType() == AbstractPositionType.DokPoz) {
						queryUpdateDokPoz.setLong("SOURCEPOSITION", position.getSourcePosition().getRef());
					} else {
						queryUpdateDokPoz.setLong("SOURCEPOSITION", null);
					}
					queryUpdateDokPoz.setDouble("CENAZAK", position.getCenaZak());
					queryUpdateDokPoz.setDouble("POPRCENAZAK", position.getPoprCenaZak());
					queryUpdateDokPoz.setDouble("CENAZAKBRUTTO", position.getCenaZakBrutto());
					queryUpdateDokPoz.setDouble("POPRCENAZAKBRUTTO", position.getPoprCenaZakBrutto());
					queryUpdateDokPoz.setDouble("CENADET", position.getCenaDet());
					queryUpdateDokPoz.setDouble("POPRCENADET", position.getPoprCenaDet());
					queryUpdateDokPoz.setInt("VAT", position.getVat());
					queryUpdateDokPoz.setInt("POPRVAT", position.getPoprVat());
					queryUpdateDokPoz.setDouble("CENAPRZEDRAB", position.getCenaPrzedRab());
					queryUpdateDokPoz.setDouble("CENAZAKWALUTA", position.getCenaZakWaluta());
					queryUpdateDokPoz.setInt("LP", position.getLp());
					queryUpdateDokPoz.setDouble("MAXILOSC", position.getMaxIlosc());
					queryUpdateDokPoz.setDouble("STANPO", position.getStanPo());
					queryUpdateDokPoz.setDouble("ZWROTY", position.getZwroty());
					queryUpdateDokPoz.setInt("BRUTTO", position.getBrutto());
					queryUpdateDokPoz.setInt("JMSPRZ", position.getJmSprz());
					queryUpdateDokPoz.setInt("STATUSPRZETWPOZ", position.getStatusPrzetwPoz());
					queryUpdateDokPoz.setInt("STATUSKOLEKT", position.getStatusKolekt());
					queryUpdateDokPoz.setDouble("CZASKSIEGPOZ", position.getCzasKsiegPoz());
					queryUpdateDokPoz.setLong("ZAMOWPOZREF", position.getZamowPozRef());
					queryUpdateDokPoz.setDouble("DSTANPONADOSTAWIE", position.getStanPoNaDostawie());
					queryUpdateDokPoz.setLong("NREFERENCENUMBER", position.getReferenceNumber());
					queryUpdateDokPoz.setDouble("PURCHASEUNITCAPACITY", position.getPurchaseUnitCapacity());
					queryUpdateDokPoz.setDouble("CORRECTEDDISCOUNT", position.getCorrectedDiscount());
					queryUpdateDokPoz.setLong("LDOKPOZREF", position.getRef());
					int records = queryUpdateDokPoz.executeUpdate();
					// Exactly one row must change; zero would mean the ref no longer exists in
					// DokPoz.
					Assert.assertTrue(records == 1);
					position.resetModified();
				}
			} else if (position.getPositionType() == AbstractPositionType.Obr) {
				if (position.isNew()) {
					Assert.assertNull(position.getRef());
					// A new Obr position must be either fully issued, with 0 remaining and a
					// reverse magazine position set, or untouched, with remaining equal to the
					// quantity and no reverse position.
					Assert.assertTrue(position.getIloscPozostala() == 0 && position.getReverseMagazPosition() != null || 
							position.getIloscPozostala().equals(position.getIlosc()) && position.getReverseMagazPosition() == null);
					double ilosc = position.getIlosc();
					// Values are quantity times unit price. For example, 10 units at 2.50 give
					// dWartSprzZak 25.0, which OBR_ADD_SQL_PROC then negates to -25.
					double dWartSprzZak = position.getIlosc() * position.getCenaZak();
					double dPoprWartSprzZak = position.getIlosc() * position.getPoprCenaZak();
					double dWartSprzBrut = position.getIlosc() * position.getCenaDet();
					double dWartRabat = position.getWartRabat();
					Long supplier = null;
					Long supplyDocPositionId = null;
					Long supplyObrPositionId = null;
					AbstractPosition reverseMagazPosition = position.getReverseMagazPosition();
					// The reverse magazine position decides which supply keys are passed. A DokPoz
					// passes its ref and, when it has a parent document, that document's firm as
					// supplier. An Obr passes only its own ref. An unsaved reverse position is
					// written first.
					if (reverseMagazPosition != null) {
						if (reverseMagazPosition.getRef() == null) {
							updatePositionFields(reverseMagazPosition);
						}
						Assert.assertNotNull(reverseMagazPosition.getRef());
						if (reverseMagazPosition.getPositionType() == AbstractPositionType.DokPoz) {
							Long supplierRef = null;
							Long dokRef = reverseMagazPosition.getParentRef();
							if (dokRef != null) {
								DocumentHeader header = getDocumentHeaderProvider().getFilledDocumentHeader(reverseMagazPosition.getParentRef());
								supplierRef = header.getFirmaRef();
							}
							supplier = supplierRef;
							supplyDocPositionId = reverseMagazPosition.getRef();
							supplyObrPositionId = null;
						} else if (reverseMagazPosition.getPositionType() == AbstractPositionType.Obr) {
							supplier = null;
							supplyDocPositionId = null;
							supplyObrPositionId = reverseMagazPosition.getRef();
						} else {
							Assert.fail();
						}
					}
					// Parameters are bound by a running index in the exact order of
					// OBR_ADD_SQL_PROC. Moving or dropping one line shifts every later binding,
					// including the output parameter.
					int i = 0;
					StoredProc proc = procAddObr;
					proc.setLong(++i, position.getTowarRef());
					// Only the whole-number part of czasKsiegPoz is passed; for example, 123.75 is
					// passed as 123.
					proc.setInt(++i, (int)Math.floor(position.getCzasKsiegPoz()));
					procAddObr.setLong(++i, supplier);
					procAddObr.setLong(++i, supplyDocPositionId);
					procAddObr.setDouble(++i, ilosc);
					procAddObr.setDouble(++i, dWartSprzZak);
					procAddObr.setDouble(++i, dWartSprzBrut);
					proc.setInt(++i, position.getVat());
					procAddObr.setDouble(++i, dWartSprzBrut);
					proc.setLong(++i, position.getPromoRef());
					proc.setInt(++i, position.getVat());
					procAddObr.setDouble(++i, dWartSprzZak);
					proc.setInt(++i, position.getVat());
					procAddObr.setLong(++i, supplyObrPositionId);
					procAddObr.setDouble(++i, dWartRabat);
					proc.setLong(++i, position.getNrWydania());
					procAddObr.setDouble(++i, dPoprWartSprzZak);
					proc.setInt(++i, position.getVat());
					procAddObr.setDouble(++i, dPoprWartSprzZak);
					proc.setDouble(++i, position.getStanPoNaDostawie());
					proc.setLong(++i, position.getParagRef());
					proc.setInt(++i, position.getParagPozLp());
					// The final index is registered as the numeric output and, after execute, read
					// back as the new Obr ref.
					procAddObr.registerOutParameter(++i, Types.NUMERIC);
					procAddObr.execute();
					position.setRef(procAddObr.getLong(i));
					position.resetModified();
					position.resetNew();
				} else {
					Assert.assertNotNull(position.getRef());
					// The issued part is quantity minus remaining. For example, 10 with 4
					// remaining gives 6 issued, which is sent to SPLIT.
					double ilosc = position.getIlosc();
					double iloscPozostala = position.getIloscPozostala();
					double iloscWydana = ilosc - iloscPozostala;
					// This query is created per call rather than prepared once, and is closed by
					// the try-with-resources below.
					NamedFieldQuery query = context.getSession().createNamedFieldQuery(OBR_CHECK_MODIFIED_SQL);
					double dWartSprzZak, dPoprWartSprzZak, dWartSprzBrut;
					try(query){
						query.setLong("REF", position.getRef());
						BoxingResultSet rset = new BoxingResultSet(query.executeQuery());
						Assert.assertTrue(rset.next());
						dWartSprzZak = rset.getDouble("dWartSprzZak");
						dPoprWartSprzZak = rset.getDouble("dPoprWartSprzZak");
						dWartSprzBrut = rset.getDouble("dWartSprzBrut");
						double orgCenaZak = rset.getDouble("cenaZak");
						double orgPoprCenaZak = rset.getDouble("poprCenaZak");
						double orgCenaDet = rset.getDouble("cenaDet");
						double orgIlosc = rset.getDouble("ilosc");
						double cenaZak = position.getCenaZak();
						double poprCenaZak = position.getPoprCenaZak();
						double cenaDet = position.getCenaDet();
						// A stored value is kept unless its derived price or the quantity has
						// changed, so rounding in stored values does not drift. For example, 10.00
						// over 3 units reads back as 3.3333, and 3 × 3.3333 would give 9.9999
						// instead of 10.00. Each of the three values is checked on its own; the
						// comparison is exact on doubles.
						if (orgCenaZak != cenaZak || orgIlosc != ilosc) {
							dWartSprzZak = ilosc * cenaZak;
						}
						if (orgPoprCenaZak != poprCenaZak || orgIlosc != ilosc) {
							dPoprWartSprzZak = ilosc * poprCenaZak;
						}
						if (orgCenaDet != cenaDet || orgIlosc != ilosc) {
							dWartSprzBrut = ilosc * cenaDet;
						}
					}
					double dWartRabat = position.getWartRabat();
					Long supplier = null;
					Long supplyDocPositionId = null;
					Long supplyObrPositionId = null;
					AbstractPosition reverseMagazPosition = position.getReverseMagazPosition();
					// Splitting an existing Obr needs a reverse magazine position; without one the
					// assertion fails. Supply keys are found the same way as for a new Obr.
					if (reverseMagazPosition != null) {
						if (reverseMagazPosition.getRef() == null) {
							updatePositionFields(reverseMagazPosition);
						}
						Assert.assertNotNull(reverseMagazPosition.getRef());
						if (reverseMagazPosition.getPositionType() == AbstractPositionType.DokPoz) {
							Long supplierRef = null;
							Long dokRef = reverseMagazPosition.getParentRef();
							if (dokRef != null) {
								DocumentHeader header = getDocumentHeaderProvider().getFilledDocumentHeader(reverseMagazPosition.getParentRef());
								supplierRef = header.getFirmaRef();
							}
							supplier = supplierRef;
							supplyDocPositionId = reverseMagazPosition.getRef();
							supplyObrPositionId = null;
						} else if (reverseMagazPosition.getPositionType() == AbstractPositionType.Obr) {
							supplier = null;
							supplyDocPositionId = null;
							supplyObrPositionId = reverseMagazPosition.getRef();
						} else {
							Assert.fail();
						}
					} else {
						Assert.fail();
					}
					// Bound by running index in the exact order of OBR_SPLIT_SQL_PROC's 27
					// parameters. The supply keys are passed as NULL in the early slots and given
					// in the last three slots, after the issued quantity.
					int i = 0;
					StoredProc proc = procSplitObr;
					proc.setLong(++i, position.getRef());
					proc.setLong(++i, position.getTowarRef());
					proc.setInt(++i, (int)Math.floor(position.getCzasKsiegPoz()));
					procSplitObr.setLong(++i, null);
					procSplitObr.setLong(++i, null);
					procSplitObr.setDouble(++i, ilosc);
					procSplitObr.setDouble(++i, dWartSprzZak);
					procSplitObr.setDouble(++i, dWartSprzBrut);
					proc.setInt(++i, position.getVat());
					procSplitObr.setDouble(++i, dWartSprzBrut);
					proc.setLong(++i, position.getPromoRef());
					proc.setInt(++i, position.getVat());
					procSplitObr.setDouble(++i, dWartSprzZak);
					proc.setInt(++i, position.getVat());
					procSplitObr.setLong(++i, null);
					procSplitObr.setDouble(++i, dWartRabat);
					proc.setLong(++i, position.getNrWydania());
					procSplitObr.setDouble(++i, dPoprWartSprzZak);
					proc.setInt(++i, position.getVat());
					procSplitObr.setDouble(++i, dPoprWartSprzZak);
					proc.setDouble(++i, position.getStanPoNaDostawie());
					proc.setLong(++i, position.getParagRef());
					proc.setInt(++i, position.getParagPozLp());
					procSplitObr.setDouble(++i, iloscWydana);
					procSplitObr.setLong(++i, supplier);
					procSplitObr.setLong(++i, supplyDocPositionId);
					procSplitObr.setLong(++i, supplyObrPositionId);
					procSplitObr.execute();
					// After the split, the in-memory position keeps only the issued quantity, with
					// nothing remaining. For example, 10 with 4 remaining becomes ilosc 6 and
					// iloscPozostala 0.
					position.setIlosc(iloscWydana);
					position.setIloscPozostala(0.0);
					position.resetModified();
				}
			} else {
				Assert.fail();
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Writes changed info values of a stored DokPoz position. Removed positions and Obr positions
	 * are skipped.
	 */
	private void updatePositionInfo(AbstractPosition position) {
		if(position.isRemoved()) {
			return;
		}
		if (position.getPositionType() != AbstractPositionType.DokPoz) {
			return;
		}
		try {
			for(AbstractPositionInfo info:position.getPositionInfoCollection()) {
				// An empty or null value is treated like a removal. An entry that is both new and
				// removed was never stored, so it is skipped, as is every unmodified entry.
				boolean isRemoved=info.isRemoved()||StringTools.isNullOrEmpty(info.getValue());
				if(!info.isModified()||(info.isNew()&&isRemoved)) {
					continue;
				}
				if(!isRemoved) {
					queryMergeDocumentPositionInfo.setLong    ("position_id",position.getRef());
					queryMergeDocumentPositionInfo.setString  ("guid",info.getTypeId());
					queryMergeDocumentPositionInfo.setString  ("value",info.getValue());
					queryMergeDocumentPositionInfo.executeUpdate();
					// After a merge the entry counts as stored, so a later removal takes the
					// delete path instead of being skipped as new.
					info.resetNew();
					info.resetModified();
				}else {
					queryDeleteDocumentPositionInfo.setLong(   "position_id",position.getRef());
					queryDeleteDocumentPositionInfo.setString( "guid",info.getTypeId());
					queryDeleteDocumentPositionInfo.executeUpdate();
					info.resetModified();
				}
			}
		}catch(SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e),e);
		}
	}

	@Override
	public void updatePositions(Collection<AbstractPosition> positions) {
		HashSet<AbstractPosition> updated = new HashSet<>();

		positions
				.stream()
				.filter(Entity::isNew)
				.forEach(f -> {
					this.updatePosition(f);
					updated.add(f);
				});
		positions
				.stream()
				.filter(f -> !updated.contains(f))
				.forEach(this::updatePosition);
	}
}
