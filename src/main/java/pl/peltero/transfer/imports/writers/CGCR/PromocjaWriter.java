/*
 * Stores imported promotions in the PROMOCJA table, with their positions in PROMOCJAPOZ and their
 * benefits in PROMOCJAKORZYSC. init must run first: it takes the session, user ref and import
 * context from the Import and prepares every named query. write then reuses those queries for each
 * entity, and close releases them. For each promotion, write updates the header matched by GUID or
 * inserts a new one. It then reads the header's ref back by GUID into m_PromoRef and rebuilds the
 * child rows under it, deleting the old rows and inserting the entity's lists.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Promocja;
import pl.peltero.transfer.imports.entities.PromocjaKorzysc;
import pl.peltero.transfer.imports.entities.PromocjaPoz;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class PromocjaWriter implements IEntityWriter {

	private ISession session;
	/**
	 * User ref from the Import, bound as LUZYTKREF on every inserted or updated promotion header.
	 */
	private Long lUzytkref = null;
	private Import imp;
	/**
	 * Ref of the promotion being written, reloaded from the database on each write call and used
	 * as LPROMOCJAREF for both deletes and every child row inserted afterwards.
	 */
	private int m_PromoRef = 0;

	/**
	 * Lookups that turn an article index into ltowarref and a payment GUID into lPlatnoscRef for
	 * the child rows.
	 */
	private NamedFieldQuery qryTowarByIndexLookup = null;
	private NamedFieldQuery qryPlatnoscByGuidLookup = null;

	private NamedFieldQuery selectPromocjaByGUIDStmt = null; // wykrywanie
																// istnienia
																// promocji po
																// GUID
	private NamedFieldQuery selectPromocjaByNameStmt = null; // -//- po nazwie
	private NamedFieldQuery insertPromocjaStmt = null;
	private NamedFieldQuery updatePromocjaStmt = null;
	/**
	 * Renames promotions whose name clashes with a new one before it is inserted.
	 */
	private NamedFieldQuery updateChangePromocjaStmt = null;
	private NamedFieldQuery insertPromocjaPoz = null;
	private NamedFieldQuery deletePromocjaPoz = null;
	private NamedFieldQuery insertPromocjaKorz = null;
	private NamedFieldQuery deletePromocjaKorz = null;
	/**
	 * Reads GUID and lPromoRef by GUID; getPromocjaRef uses it both to choose update or insert and
	 * to fetch the ref after writing.
	 */
	private NamedFieldQuery selectPromocjaStmt = null;

	/**
	 * Must be called before write and close, which use the query fields without null checks.
	 */
	@Override
	public void init(Import imp) throws Exception {
		this.session = imp.getSession();
		this.lUzytkref = imp.getUzytkownikRef();
		this.imp = imp;

		this.selectPromocjaByGUIDStmt = session.createNamedFieldQuery(getSelectPromocjaByGUIDStmt());
		this.selectPromocjaByNameStmt = session.createNamedFieldQuery(getSelectPromocjaByNameStmt());
		this.insertPromocjaStmt = session.createNamedFieldQuery(getInsertPromocjaStmt());
		this.updatePromocjaStmt = session.createNamedFieldQuery(getUpdatePromocjaStmt());
		this.updateChangePromocjaStmt = session.createNamedFieldQuery(getUpdateChangePromocjaStmt());
		this.qryTowarByIndexLookup = session.createNamedFieldQuery(getQryTowarByIndexLookup());
		this.qryPlatnoscByGuidLookup = session.createNamedFieldQuery(getQryPlatnoscByGuidLookup());
		this.insertPromocjaPoz = session.createNamedFieldQuery(getInsertPromocjaPoz());
		this.deletePromocjaPoz = session.createNamedFieldQuery(getDeletePromocjaPoz());
		this.insertPromocjaKorz = session.createNamedFieldQuery(getInsertPromocjaKorz());
		this.deletePromocjaKorz = session.createNamedFieldQuery(getDeletePromocjaKorz());
		this.selectPromocjaStmt = session.createNamedFieldQuery(getSelectPromocjaStmt());

	}

	/**
	 * The cast throws ClassCastException for anything other than a Promocja.
	 */
	@Override
	public void write(Object entity) throws Exception {

		Promocja promocja = (Promocja) entity;
		this.imp.getDebugLogger().log("CGCR Przetwarzam promocje " + promocja);

		// Only a positive ref counts as an existing promotion, because getPromocjaRef returns -1
		// when the GUID has no row.
		if (getPromocjaRef(promocja.getGuid()) > 0) {
			setupPromocjaParams(this.updatePromocjaStmt, promocja);
			this.updatePromocjaStmt.executeQuery();
		} else {
			this.imp.getDebugLogger().log("NIE po GUID ");
			// When the GUID is new but the name is already taken, the existing rows with that name
			// are renamed first, so the new header keeps the imported name.
			if (getPromocjaByName(promocja.getSnazwa())) {
				this.imp.getDebugLogger().log("Bedzie zmiana nazwy '" + promocja.getSnazwa() + "' ");
				changePromocjaName(promocja.getSnazwa());
			}
			this.imp.getDebugLogger().log(" Insert promocji ");
			setupPromocjaParams(this.insertPromocjaStmt, promocja);
			this.insertPromocjaStmt.executeQuery();
		}

		// The ref is read back by GUID on both paths, because the insert takes its key from
		// promotionIdSequence inside the SQL and does not return it.
		this.m_PromoRef = getPromocjaRef(promocja.getGuid());

		this.imp.getDebugLogger().log("Usuniecie pozycji");
		// Old positions are removed before the loop, so the stored positions end up exactly
		// matching the entity's list; an empty list leaves none.
		deletePromocjaPoz.setInt("LPROMOCJAREF", this.m_PromoRef);
		deletePromocjaPoz.executeQuery();

		this.imp.getDebugLogger().log("Iteruje po pozycjach");
		for (Iterator<PromocjaPoz> itPoz = promocja.getPromocjaPozList().iterator(); itPoz.hasNext();) {
			PromocjaPoz promocjaPoz = itPoz.next();
			Long towarRef = null;
			Long platnoscRef = null;
			this.imp.getDebugLogger().log("Aktualizacja pozycji" + promocjaPoz.getLpromocjapozref());

			// A null index or payment GUID stores a null ref. An unknown one throws, which stops
			// write after the earlier positions are inserted and before the benefits are touched.
			towarRef = this.getTowarByIndex(promocjaPoz.getSartindex());
			platnoscRef = this.getPlatnoscByGuid(promocjaPoz.getPlatnoscguid());

			setupPromocjaPozParams(this.insertPromocjaPoz, promocjaPoz, this.m_PromoRef, towarRef, platnoscRef);
			this.insertPromocjaPoz.executeUpdate();

		}

		this.imp.getDebugLogger().log("Usuniecie korzysci");
		// Benefits are replaced the same way as positions, under the same m_PromoRef.
		deletePromocjaKorz.setInt("LPROMOCJAREF", this.m_PromoRef);
		deletePromocjaKorz.executeQuery();

		// iterowanie po korzysciach
		this.imp.getDebugLogger().log("Iteruje po korzysciach");
		for (Iterator<PromocjaKorzysc> itKorz = promocja.getPromocjaKorzList().iterator(); itKorz.hasNext();) {
			PromocjaKorzysc promocjaKorz = itKorz.next();
			Long towarRef = null;
			this.imp.getDebugLogger().log("Aktualizacja pozycji" + promocjaKorz.getLpromocjakorzref());
			towarRef = this.getTowarByIndex(promocjaKorz.getSartindex());

			setupPromocjaKorzParams(insertPromocjaKorz, promocjaKorz, this.m_PromoRef, towarRef);
			this.insertPromocjaKorz.executeUpdate();

		}

		this.imp.getDebugLogger().log("Zakończono przetwarzania korzysci");

	}

	/**
	 * Closes every prepared query; calling it before init fails because the fields are still null.
	 */
	@Override
	public void close() throws Exception {
		this.selectPromocjaByGUIDStmt.close();
		this.selectPromocjaByNameStmt.close();
		this.insertPromocjaStmt.close();
		this.updatePromocjaStmt.close();
		this.updateChangePromocjaStmt.close();
		this.qryTowarByIndexLookup.close();
		this.qryPlatnoscByGuidLookup.close();
		this.insertPromocjaPoz.close();
		this.deletePromocjaPoz.close();
		this.insertPromocjaKorz.close();
		this.deletePromocjaKorz.close();
		this.selectPromocjaStmt.close();
	}

	/**
	 * Fills the parameters shared by the insert and update statements; the update also matches on
	 * GUID in its where clause. Dates are converted to doubles by DateTime.getTDateTime, and
	 * CZASMOD is always the current time.
	 */
	private void setupPromocjaParams(NamedFieldQuery qry, Promocja promocja) throws Exception {

		qry.setString("GUID", promocja.getGuid());
		qry.setString("SNAZWA", promocja.getSnazwa());
		qry.setLong("LUZYTKREF", lUzytkref);
		qry.setDouble("DSALEDATEFROM", DateTime.getTDateTime(promocja.getSaledatefrom()));
		qry.setDouble("DSALEDATETO", DateTime.getTDateTime(promocja.getSaledateto()));
		qry.setDouble("CZASMOD", DateTime.getTDateTime(new Date()));
		qry.setInt("NSTATUS", promocja.getNstatus());
		qry.setString("SKOMUNIKAT", promocja.getSkomunikat());
		qry.setDouble("DMINILOSC", promocja.getDminilosc());
		qry.setDouble("DMINWARTOSC", promocja.getDminwartosc());
		qry.setInt("NPRIORYTET", promocja.getNpriorytet());

	}

	/**
	 * LCENTRALAREF takes the position's own ref from the imported entity, while the row key
	 * LPROMOCJAPOZREF comes from NewRef() in the SQL.
	 */
	private void setupPromocjaPozParams(NamedFieldQuery qry, PromocjaPoz promocjaPoz, int promoRef, Long towarRef, Long platnoscRef)
			throws Exception {

		qry.setInt("LPROMOCJAREF", promoRef);
		qry.setLong("LTOWARREF", towarRef);
		qry.setLong("LPLATNOSCREF", platnoscRef);
		qry.setString("SGRINDEX", promocjaPoz.getSgrindex());
		qry.setString("SKOD", promocjaPoz.getSkod());
		qry.setDouble("DILOSCPREMIOWANA", promocjaPoz.getDiloscpremiowana());
		qry.setDouble("DWARTOSCPREMIOWANA", promocjaPoz.getDwartoscpremiowana());
		qry.setBoolean("BWYMAGANY", promocjaPoz.getBwymagany());
		qry.setInt("NTYP", promocjaPoz.getNtyp());
		qry.setLong("LCENTRALAREF", promocjaPoz.getLpromocjapozref());

	}

	/**
	 * LPREZENTREF is always bound to null. The row key comes from promotionIdSequence, the same
	 * sequence the promotion insert uses.
	 */
	private void setupPromocjaKorzParams(NamedFieldQuery qry, PromocjaKorzysc promocjaKorz, int promoRef, Long towarRef) throws Exception {
		qry.setInt("LPROMOCJAREF", promoRef);
		qry.setInt("NTYPKORZ", promocjaKorz.getNtypkorz());
		qry.setDouble("DWARTOSC", promocjaKorz.getDwartosc());
		qry.setDouble("DILOSC", promocjaKorz.getDilosc());
		qry.setLong("LTOWARREF", towarRef);
		qry.setLong("LPREZENTREF", null);
		qry.setInt("NPRIORYTET", promocjaKorz.getNpriorytet());
		qry.setLong("LCENTRALAREF", promocjaKorz.getLpromocjakorzref());
	}

	/**
	 * Returns null for a null index without querying. Otherwise it returns ltowarref from the
	 * first row, or logs a warning and throws RuntimeException when no row matches or its first
	 * column is null.
	 */
	private Long getTowarByIndex(String artIndex) throws Exception {
		if (artIndex == null) {
			return null;
		}

		qryTowarByIndexLookup.setString("sartindex", artIndex);

		ResultSet rs = null;
		try {
			rs = qryTowarByIndexLookup.executeQuery();
			if (!rs.next() || rs.getString(1) == null) {

				String msg = new String("Błąd podczas wstawiania warunku promocji dla towaru : '" + artIndex
						+ "' (brak towaru w bazie danych)!");
				imp.getLogger().logWarning(msg);
				throw new RuntimeException(msg);
			}

			return new Long(rs.getLong("ltowarref"));
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * Same contract as getTowarByIndex, for payments: the null check is on the first selected
	 * column, GUID, and the result comes from lPlatnoscRef.
	 */
	private Long getPlatnoscByGuid(String platnoscGuid) throws Exception {
		if (platnoscGuid == null) {
			return null;
		}

		qryPlatnoscByGuidLookup.setString("GUID", platnoscGuid);

		ResultSet rs = null;
		try {
			rs = qryPlatnoscByGuidLookup.executeQuery();
			if (!rs.next() || rs.getString(1) == null) {

				String msg = new String("Błąd podczas wstawiania warunku promocji dla płatności : '" + platnoscGuid
						+ "' (brak płatności w bazie danych)!");
				imp.getLogger().logWarning(msg);
				throw new RuntimeException(msg);
			}

			return new Long(rs.getLong("lPlatnoscRef"));
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * True when at least one promotion row has exactly this name.
	 */
	public boolean getPromocjaByName(String name) throws Exception {
		selectPromocjaByNameStmt.setString("SNAZWA", name);
		ResultSet rs = null;
		boolean result = false;
		try {
			rs = selectPromocjaByNameStmt.executeQuery();
			result = (rs.next()) && (rs.getString(1) != null);
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
		return result;
	}

	/**
	 * Returns lPromoRef of the first row with this GUID, or -1 when none exists; getInt yields 0
	 * for a SQL null ref.
	 */
	private int getPromocjaRef(String sGuid) throws Exception {
		selectPromocjaStmt.setString("GUID", sGuid);
		ResultSet rs = null;
		try {
			rs = selectPromocjaStmt.executeQuery();
			boolean result = (rs.next()) && (rs.getString(1) != null);
			return result ? rs.getInt("lPromoRef") : -1;
		} finally {
			if (rs != null) {
				rs.close();
			}
		}

	}

	private void changePromocjaName(String name) throws Exception {
		updateChangePromocjaStmt.setString("SNAZWA", name);
		updateChangePromocjaStmt.executeUpdate();
	}

	private String getUpdateChangePromocjaStmt() {
		// Appends each matching row's LPROMOREF to its trimmed name, so rows sharing a name all
		// get distinct names; for example, 'Lato ' with ref 17 becomes 'Lato17'.
		return ("update PROMOCJA P set P.SNAZWA = trim(P.SNAZWA) || P.LPROMOREF\n" + " where P.SNAZWA = :SNAZWA");
	}

	private String getSelectPromocjaByGUIDStmt() {
		return ("select 1 from PROMOCJA P where P.GUID = :GUID");
	}

	private String getSelectPromocjaByNameStmt() {
		return ("select 1 from PROMOCJA P where P.SNAZWA = :SNAZWA");
	}

	private String getInsertPromocjaStmt() {
		// Every named parameter here is bound by setupPromocjaParams, which the update statement
		// shares.
		return ("insert into PROMOCJA (LPROMOREF, GUID, SNAZWA, LUZYTKREF, CZASMOD, "
				+ " DSALEDATEFROM, DSALEDATETO, SKOMUNIKAT, DMINILOSC, DMINWARTOSC, NPRIORYTET, NSTATUS)"
				+ " values (promotionIdSequence.nextval, :GUID, :SNAZWA, :LUZYTKREF, :CZASMOD, "
				+ " :DSALEDATEFROM, :DSALEDATETO, :SKOMUNIKAT, :DMINILOSC, "
				+ " :DMINWARTOSC, :NPRIORYTET, :NSTATUS)");
	}

	private String getUpdatePromocjaStmt() {
		return ("update PROMOCJA set\n GUID = :GUID,\n SNAZWA = :SNAZWA,\n LUZYTKREF = :LUZYTKREF,\n CZASMOD = :CZASMOD,\n "
				+ "DSALEDATEFROM = :DSALEDATEFROM,\n DSALEDATETO = :DSALEDATETO,\n NSTATUS = :NSTATUS,\n SKOMUNIKAT = :SKOMUNIKAT,\n "
				+ "DMINILOSC = :DMINILOSC,\n DMINWARTOSC = :DMINWARTOSC,\n NPRIORYTET = :NPRIORYTET\n where GUID = :GUID");
	}

	private String getQryTowarByIndexLookup() {
		return ("select t.ltowarref from Towar t " + " where t.sartindex = :sartindex");
	}

	private String getInsertPromocjaPoz() {
		return (" insert into PROMOCJAPOZ (LPROMOCJAPOZREF, LPROMOCJAREF, \n"
				+ " \tLTOWARREF, LPLATNOSCREF, SGRINDEX, SKOD, \n "
				+ "\tDILOSCPREMIOWANA, DWARTOSCPREMIOWANA, BWYMAGANY, NTYP,\n\tLCENTRALAREF)"
				+ " \n values (NewRef(), :LPROMOCJAREF, :LTOWARREF, :LPLATNOSCREF, "
				+ "\n \t:SGRINDEX, :SKOD, :DILOSCPREMIOWANA, :DWARTOSCPREMIOWANA, "
				+ "\n \t:BWYMAGANY, :NTYP, :LCENTRALAREF) ");
	}

	private String getDeletePromocjaPoz() {
		return ("delete PROMOCJAPOZ \n where LPROMOCJAREF = :LPROMOCJAREF");
	}

	private String getInsertPromocjaKorz() {

		return ("insert into PROMOCJAKORZYSC (LPROMOCJAKORZREF, LPROMOCJAREF, \n "
				+ "\tNTYPKORZ, DWARTOSC, DILOSC, LTOWARREF, LPREZENTREF, \n"
				+ "\tNPRIORYTET, LCENTRALAREF) values (promotionIdSequence.nextval, "
				+ ":LPROMOCJAREF, :NTYPKORZ, :DWARTOSC, \n\t:DILOSC, :LTOWARREF, "
				+ ":LPREZENTREF, :NPRIORYTET,\n"
				+ "\t:LCENTRALAREF)");

	}

	private String getDeletePromocjaKorz() {
		return ("delete PROMOCJAKORZYSC \n where LPROMOCJAREF = :LPROMOCJAREF");
	}

	private String getSelectPromocjaStmt() {
		return ("select GUID, lPromoRef from Promocja \n where GUID = :GUID");
	}

	private String getQryPlatnoscByGuidLookup() {
		return ("select GUID, lPlatnoscRef from Platnosc \n where GUID = :GUID");
	}
}
