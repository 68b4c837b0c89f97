/*
 * Maintains assortment lists (asort rows) and their product positions (asortpos rows) for the list
 * import, including splitting lists whose date ranges collide for the same product. The
 * constructor prepares every statement once on the import's session and reads the
 * planogram-clearing setting. Each public method binds parameters and runs one or more of those
 * statements, and close releases them all together with the owned PlanogramDAO. New refs for lists
 * and positions come from AutoIncGetter and are written back into the passed entities, so callers
 * can read them after an insert. Dates are held as doubles produced by DateTime.getTDateTime.
 */
package pl.peltero.transfer.imports.writers.CNPS.asortmentList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedList;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.listyasortymentowe.Naglowek;
import pl.peltero.transfer.imports.entities.listyasortymentowe.PozycjaListy;

public class AsortmentDAO implements AutoCloseable {

	private ISession session;

	/**
	 * Prepared statements are reused across calls; each one is bound afresh before every execution
	 * and released in close.
	 */
	private NamedFieldQuery insertAsortStmt;
	private NamedFieldQuery updateAsortStmt;
	private NamedFieldQuery updateAsortDatesStmt;
	private NamedFieldQuery selectDatesFromAsortStmt;
	private NamedFieldQuery deleteAsortByLasortRefStmt;

	private NamedFieldQuery insertAsortPosStmt;
	private NamedFieldQuery updateAsortPosStmt;
	private NamedFieldQuery deleteAsortPosByLasortRefStmt;
	private NamedFieldQuery deleteAsortPosStmtByLasortPosRefStmt;
	private NamedFieldQuery selectRefFromAsortPosStmt;
	private NamedFieldQuery selectCollidingAsortStmt;
	private NamedFieldQuery duplicateAsortStmt;
	private NamedFieldQuery duplicateAsortPosStmt;
	/**
	 * Created on the same session; deletes of linked planogram positions go through it, and it is
	 * closed together with this DAO.
	 */
	private PlanogramDAO planogramDao;
	/**
	 * Read once at construction from a boolean setup key. When true, every delete path first
	 * removes the planogram positions linked to the affected list or position; when false, those
	 * planogram rows are left in place.
	 */
	private boolean clearPlanograms = new NewSetupKey().get("Parametry programu", "Listy asortymentowe", "Usuwanie powi\u0105zanych pozycji planogram\u00f3w").getBoolean();

	/**
	 * All statements are prepared here, so any SQL error while preparing stops construction.
	 */
	public AsortmentDAO(Import imp) throws Exception {
		session = imp.getSession();
		planogramDao = new PlanogramDAO(imp.getSession());

		insertAsortStmt = session.createNamedFieldQuery(getInsertAsortStmt());
		updateAsortStmt = session.createNamedFieldQuery(getUpdateAsortStmt());
		selectDatesFromAsortStmt = session.createNamedFieldQuery(getSelectDatesFromAsortStmt());

		insertAsortPosStmt = session.createNamedFieldQuery(getInsertAsortPosStmt());
		updateAsortPosStmt = session.createNamedFieldQuery(getUpdateAsortPosStmt());

		updateAsortDatesStmt = session.createNamedFieldQuery(getUpdateAsortDatesStmt());
		deleteAsortByLasortRefStmt = session.createNamedFieldQuery(getDeleteAsortByLasortRefStmt());

		deleteAsortPosByLasortRefStmt = session.createNamedFieldQuery(getDeleteAsortPosByLasortRefStmt());
		deleteAsortPosStmtByLasortPosRefStmt = session.createNamedFieldQuery(getDeleteAsortPosByLasortPosRefStmt());
		selectRefFromAsortPosStmt = session.createNamedFieldQuery(getSelectRefFromAsortPosStmt());
		selectCollidingAsortStmt = session.createNamedFieldQuery(getSelectCollidingAsortStmt());
		duplicateAsortStmt = session.createNamedFieldQuery(getDuplicateAsortStmt());
		duplicateAsortPosStmt = session.createNamedFieldQuery(getDuplicateAsortPosStmt());
	}

	private String getDeleteAsortByLasortRefStmt() {
		return "delete from asort where lasortref = :lasortref";
	}

	private String getDeleteAsortPosByLasortRefStmt() {
		return "delete from asortpos where lasortref = :lasortref";
	}

	private String getDeleteAsortPosByLasortPosRefStmt() {
		return "delete from asortpos where lasortposref = :lasortposref";
	}

	private String getSelectRefFromAsortPosStmt() {
		return "select lAsortPosRef from AsortPos where lAsortRef = :lasortref and lTowarRef = :ltowarref";
	}

	/**
	 * Finds other lists holding the same product whose date range overlaps the given one, with
	 * inclusive bounds. For example, a list 10..20 collides with 15..30 (15 <= 20 and 30 >= 10)
	 * and with 20..25, but not with 21..25. The list itself is excluded by its ref.
	 */
	private String getSelectCollidingAsortStmt() {
		return "\n\tselect a.lAsortRef, a.dataod, a.datado" + "\n\tfrom Asort a, AsortPos ap" + "\n\twhere a.lAsortRef = ap.lAsortRef" + "\n\tand ap.lTowarRef = :lTowarRef" + "\n\tand a.dataOd <= :dataDo" + "\n\tand a.dataDo >= :dataOd" + "\n\tand a.lAsortRef != :lAsortRef";
	}

	private String getUpdateAsortDatesStmt() {
		return "update asort set  dataod = :dataod, \n                  datado = :datado \n         where lasortref = :lasortref";
	}

	private String getSelectDatesFromAsortStmt() {
		return "select lasortref, dataod, datado from Asort where guid = :guid";
	}

	/**
	 * Changes every header column except the ref, which selects the row.
	 */
	private String getUpdateAsortStmt() {
		return "update asort set" + "\n \tsNazwa = :sNazwa" + "\n \t, guid = :guid" + "\n \t, dataOd = :dataOd" + "\n \t, dataDo = :dataDo" + "\n \t, nOffsetDatyDostawy = :nOffsetDatyDostawy" + "\n \t, version = :version" + "\n \t, delivery_schedule_guid = :delivery_schedule_guid" + "\n where lAsortRef = :lAsortRef";
	}

	private String getUpdateAsortPosStmt() {
		return "update asortPos set ltowarref = :ltowarref, lasortref = :lasortref, bnowosc = :bnowosc where lasortposref = :lasortposref";
	}

	private String getInsertAsortStmt() {
		return "\n insert into asort" +
				"\n (" +
				"\n \tlAsortRef" +
				"\n \t, sNazwa" +
				"\n \t, dataOd" +
				"\n \t, dataDo" +
				"\n \t, guid" +
				"\n \t, nOffsetDatyDostawy" +
				"\n \t, version" +
				"\n \t, delivery_schedule_guid" +
				"\n ) " +
				"\n values" +
				"\n (" +
				"\n \t:lAsortRef" +
				"\n \t, :sNazwa" +
				"\n \t, :dataOd" +
				"\n \t, :dataDo" +
				"\n \t, :guid" +
				"\n \t, :nOffsetDatyDostawy" +
				"\n \t, :version" +
				"\n \t, :delivery_schedule_guid" +
				"\n )";
	}

	private String getInsertAsortPosStmt() {
		return "insert into asortPos (lasortposref,lasortref,ltowarref, bnowosc)values (:lasortposref,:lasortref,:ltowarref, :bnowosc)";
	}

	/**
	 * The copy keeps the source's name, guid, end date, offset, version and delivery schedule guid;
	 * only the ref and start date are replaced.
	 */
	private String getDuplicateAsortStmt() {
		// The copy's start date is the split value bound to :dataod, so the copy runs from the
		// split to the source's original end.
		return "\n\tinsert into asort (lasortref, snazwa, dataod, datado, guid, noffsetdatydostawy, version, delivery_schedule_guid)" +
				"\n\tselect :lasortref lasortref, snazwa, :dataod dataod, datado, guid, noffsetdatydostawy, version, delivery_schedule_guid" +
				"\n\tfrom asort where lasortref = :loldasortref";
	}

	/**
	 * Copies every position of the old list into the new one except those for the given product,
	 * so after a split that product is absent from the later part.
	 */
	private String getDuplicateAsortPosStmt() {
		return "\n\tinsert into asortpos (lasortposref, lasortref, ltowarref, bnowosc)" +
				"\n\tselect newref lasortposref, :lasortref lasortref, ltowarref, bnowosc" +
				"\n\tfrom asortpos where lasortref = :loldasortref and ltowarref != :ltowarref";
	}

	/**
	 * Returns the ref from the first matching row when the product already has a position on this
	 * list, otherwise null.
	 */
	public Long checkLAsortPosRef(Long lAsortRef, Long lTowarRef) throws SQLException {
		selectRefFromAsortPosStmt.setLong("lasortref", lAsortRef);
		selectRefFromAsortPosStmt.setLong("ltowarref", lTowarRef);
		ResultSet rs = selectRefFromAsortPosStmt.executeQuery();
		if(rs.next()) {
			return rs.getLong(1);
		}
		return null;
	}

	/**
	 * Writes only the date range of the list identified by asort.ref; splitCollidingAsort uses it
	 * to shorten a colliding list.
	 */
	public void updateAsortDates(RefAndDates asort) throws SQLException {
		updateAsortDatesStmt.setDouble("dataod", asort.beginDate);
		updateAsortDatesStmt.setDouble("datado", asort.endDate);
		updateAsortDatesStmt.setLong("lasortref", asort.ref);
		updateAsortDatesStmt.executeQuery();
	}

	/**
	 * Collects every list sharing the guid, with its ref and date range; an unknown guid gives an
	 * empty list, never null.
	 */
	public LinkedList<RefAndDates> getAsortByGuid(String guid) throws SQLException {
		selectDatesFromAsortStmt.setString("guid", guid);
		LinkedList<RefAndDates> resultArray = new LinkedList<RefAndDates>();
		ResultSet rs = selectDatesFromAsortStmt.executeQuery();
		while(rs.next()) {
			resultArray.add(new RefAndDates(rs.getLong("lasortref"), rs.getDouble("dataod"), rs.getDouble("datado")));
		}
		return resultArray;
	}

	/**
	 * Takes a fresh ref from AutoIncGetter and stores it on nag before binding, so
	 * nag.getLasortmentref() holds the new ref for later position inserts and collision checks.
	 */
	public void insertAsort(Naglowek nag) throws SQLException {
		nag.setLasortmentref(AutoIncGetter.getInstance().get());

		insertAsortStmt.setLong("lAsortRef", nag.getLasortmentref());
		insertAsortStmt.setString("sNazwa", nag.getSnazwa());
		insertAsortStmt.setString("guid", nag.getGuid());
		insertAsortStmt.setDouble("dataOd", DateTime.getTDateTime(nag.getDataod()));
		insertAsortStmt.setDouble("dataDo", DateTime.getTDateTime(nag.getDatado()));
		insertAsortStmt.setLong("nOffsetDatyDostawy", nag.getNoffsetdatydostawy());
		insertAsortStmt.setString("version", nag.getVersion());
		insertAsortStmt.setString("delivery_schedule_guid", nag.getDelivery_schedule_guid());

		insertAsortStmt.executeQuery();
	}

	/**
	 * Matches the row on nag's existing ref; returns false when no row has that ref, meaning
	 * nothing was updated.
	 */
	public boolean updateAsort(Naglowek nag) throws SQLException {
		updateAsortStmt.setLong("lAsortRef", nag.getLasortmentref());
		updateAsortStmt.setString("sNazwa", nag.getSnazwa());
		updateAsortStmt.setString("guid", nag.getGuid());
		updateAsortStmt.setDouble("dataOd", DateTime.getTDateTime(nag.getDataod()));
		updateAsortStmt.setDouble("dataDo", DateTime.getTDateTime(nag.getDatado()));
		updateAsortStmt.setLong("nOffsetDatyDostawy", nag.getNoffsetdatydostawy());
		updateAsortStmt.setString("version", nag.getVersion());
		updateAsortStmt.setString("delivery_schedule_guid", nag.getDelivery_schedule_guid());
		return updateAsortStmt.executeUpdate() > 0;
	}

	/**
	 * asortPos must already carry its list ref; the new position ref is generated here and set on
	 * asortPos.
	 */
	public void insertAsortPos(PozycjaListy asortPos, Long lTowarRef) throws SQLException {
		asortPos.setLasortposref(AutoIncGetter.getInstance().get());
		insertAsortPosStmt.setLong("lasortposref", asortPos.getLasortposref());
		insertAsortPosStmt.setLong("lasortref", asortPos.getLasortref());
		insertAsortPosStmt.setLong("ltowarref", lTowarRef);
		insertAsortPosStmt.setBoolean("bnowosc", asortPos.getNowoscWithDefault());
		insertAsortPosStmt.executeQuery();
	}

	/**
	 * Rewrites the product, list and flag of the position that has asortPos's existing ref; false
	 * means no row had that ref.
	 */
	public boolean updateAsortPos(PozycjaListy asortPos, Long lTowarRef) throws SQLException {
		updateAsortPosStmt.setLong("ltowarref", lTowarRef);
		updateAsortPosStmt.setLong("lasortref", asortPos.getLasortref());
		updateAsortPosStmt.setLong("lasortposref", asortPos.getLasortposref());
		updateAsortPosStmt.setBoolean("bnowosc", asortPos.getNowoscWithDefault());
		return updateAsortPosStmt.executeUpdate() > 0;
	}

	/**
	 * Removes one position; when clearPlanograms is set, its planogram positions are deleted
	 * first, before the position row itself.
	 */
	public void deleteAsortPosByAsortPosRef(Long asortPosRef) throws SQLException {
		if(clearPlanograms) {
			planogramDao.deletePlanogramPositionByAssortPosId(asortPosRef);
		}
		deleteAsortPosStmtByLasortPosRefStmt.setLong("lasortposref", asortPosRef);
		deleteAsortPosStmtByLasortPosRefStmt.executeQuery();
	}
	
	/**
	 * Removes all positions of one list and leaves the asort row itself in place.
	 */
	public void deleteAsortPosByAsortRef(Long ref) throws SQLException {
		if(clearPlanograms) {
			planogramDao.deletePlanogramPositionsLinkedWithAssortmentList(ref);
		}
		deleteAsortPosByLasortRefStmt.setLong("lasortref", ref);
		deleteAsortPosByLasortRefStmt.executeQuery();
	}
	
	/**
	 * Deletes the asort row by ref; this statement does not touch its asortpos rows.
	 */
	public void deleteAsortByAsortRef(Long ref) throws SQLException {
		if(clearPlanograms) {
			planogramDao.deletePlanogramPositionsLinkedWithAssortmentList(ref);
		}
		deleteAsortByLasortRefStmt.setLong("lasortref", ref);
		deleteAsortByLasortRefStmt.executeQuery();
	}
	
	/**
	 * Binds nag's dates and ref, so nag must hold its ref, either from insertAsort or from an
	 * existing list, before this is called.
	 */
	public LinkedList<RefAndDates> getCollidingAsorts(Long lTowarRef, Naglowek nag) throws SQLException {
		LinkedList<RefAndDates> resultArray = new LinkedList<RefAndDates>();
		selectCollidingAsortStmt.setLong("lTowarRef", lTowarRef);
		selectCollidingAsortStmt.setDouble("dataOd", DateTime.getTDateTime(nag.getDataod()));
		selectCollidingAsortStmt.setDouble("dataDo", DateTime.getTDateTime(nag.getDatado()));
		selectCollidingAsortStmt.setLong("lAsortRef", nag.getLasortmentref());
		ResultSet rs = selectCollidingAsortStmt.executeQuery();
		while(rs.next()) {
			resultArray.add(new RefAndDates(rs.getLong("lAsortRef"), rs.getDouble("dataod"), rs.getDouble("datado")));
		}
		return resultArray;
	}

	/**
	 * Splits a list that collides with an incoming one at splitDate. When the split falls inside
	 * the list's range, a copy is inserted that runs from the split to the old end and holds all
	 * positions except those for lTowarRef. The old list then ends one unit before the split. For
	 * example, with range 100..120 and split 110, the copy covers 110..120 and the old list
	 * 100..109. If the shortened range is empty, as with split 100 giving 100..99, the old list is
	 * deleted instead.
	 */
	public void splitCollidingAsort(RefAndDates collidingAsort, Date splitDate, Long lTowarRef) throws SQLException {
		// getTDateTime gives the same double scale as the stored dataod and datado, so the split
		// value can be compared directly with the list's range.
		double borlandSplitDate = DateTime.getTDateTime(splitDate);
		if(collidingAsort.beginDate <= borlandSplitDate && borlandSplitDate <= collidingAsort.endDate) {
			Long newAsortRef = new Long(AutoIncGetter.getInstance().get());
			duplicateAsortStmt.setLong("lasortref", newAsortRef);
			duplicateAsortStmt.setDouble("dataod", borlandSplitDate);
			duplicateAsortStmt.setLong("loldasortref", collidingAsort.ref);
			duplicateAsortStmt.executeQuery();
			duplicateAsortPosStmt.setLong("lasortref", newAsortRef);
			duplicateAsortPosStmt.setLong("ltowarref", lTowarRef);
			duplicateAsortPosStmt.setLong("loldasortref", collidingAsort.ref);
			duplicateAsortPosStmt.executeQuery();
		}
		// collidingAsort is changed in place, so the caller's object also sees the new end date.
		collidingAsort.endDate = borlandSplitDate - 1;
		// jesli zmieniona nie ma dnia, w ktorym obowiazuje to niech nie istnieje.
		if(collidingAsort.beginDate <= collidingAsort.endDate) {
			updateAsortDates(collidingAsort);
		} else {
			if(clearPlanograms) {
				planogramDao.deletePlanogramPositionsLinkedWithAssortmentList(collidingAsort.ref);
			}
			deleteAsortByAsortRef(collidingAsort.ref);
		}
	}

	@Override
	public void close() throws Exception {
		// Closes each prepared statement and then the PlanogramDAO created in the constructor.
		ResourceCloser.close(deleteAsortByLasortRefStmt);
		ResourceCloser.close(deleteAsortPosByLasortRefStmt);
		ResourceCloser.close(deleteAsortPosStmtByLasortPosRefStmt);
		ResourceCloser.close(updateAsortDatesStmt);
		ResourceCloser.close(insertAsortStmt);
		ResourceCloser.close(updateAsortStmt);
		ResourceCloser.close(insertAsortPosStmt);
		ResourceCloser.close(updateAsortPosStmt);
		ResourceCloser.close(selectDatesFromAsortStmt);
		ResourceCloser.close(selectRefFromAsortPosStmt);
		ResourceCloser.close(selectCollidingAsortStmt);
		ResourceCloser.close(duplicateAsortStmt);
		ResourceCloser.close(duplicateAsortPosStmt);
		planogramDao.close();
	}
}
