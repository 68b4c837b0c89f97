/*
 * Writes assortment data for the CGCR import through five named-parameter queries that the
 * constructor prepares once and every later call reuses. Each public method binds its parameters
 * and runs exactly one statement. The two AsortPoz2 merges share one SQL body built by
 * getCommonPartOfMerge and differ only in the columns they update when a row already exists. Two
 * setup values are read once at construction and feed both AsortPoz2 merges: the active flag, and
 * the status used when positions are inactive. The instance must be closed to release its queries.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;

/** Dao for assortment positions */
public class AssortmentDao implements AutoCloseable {

	/**
	 * All queries come from the given session and stay open until close(). The setup values are
	 * read only here, so a change to them affects new instances only.
	 */
	public AssortmentDao(ISession session) throws SQLException {
		qryInsertLinkDostOdb = session.createNamedFieldQuery(getLinkDostOdbSql());
		qryInsertAssortmentPositionOrUpdateItsModificationTime = session.createNamedFieldQuery(getInsertAssortmentPositionOrUpdateItsModificationTimeSql());
		qryInsertAsortPozDost = session.createNamedFieldQuery(getMergeAsortPozDostSql());
		qryDeleteAsortPozDost = session.createNamedFieldQuery(getDeleteProductFromSupplierAssortmentSql());
		qryMergeAssortmentPosition = session.createNamedFieldQuery(getMergeAssortmentPositionSql());
		// Turned into the isActive parameter (1 or 0) of both AsortPoz2 merges.
		asortPozActive = new NewSetupKey().get("Parametry programu", "Importy", "CGCR", "Towar aktywny w asortymencie").getBoolean();
		// Used by the SQL only when isActive is 0. It then replaces whatever activity status the
		// caller passed.
		blockedStatus = new NewSetupKey().get("Parametry programu", "Eksporty", "CNPS", "Eksport towarów", "Status aktywności towaru usuniętego z asortymentu").getInt();
	}

	/**
	 * The merge has no matched branch. An existing supplier–recipient pair is left untouched, so
	 * repeated calls for the same pair insert only once, with baktywny 1.
	 */
	public void insertLinkDostOdb(Long recipientId, Long supplierId) throws SQLException {
		qryInsertLinkDostOdb.setLong("ldostawcaref", supplierId);
		qryInsertLinkDostOdb.setLong("lodbiorcaref", recipientId);

		qryInsertLinkDostOdb.executeUpdate();
	}

	/**
	 * A null status lets the SQL fall back to the product's own nStatusAktywnosci from towar,
	 * provided the position is active.
	 */
	public void insertAssortmentPositionOrUpdateItsModificationTime(Long productId, Long recipientId, Long supplierId) throws SQLException {
		insertAssortmentPositionOrUpdateItsModificationTime(productId, recipientId, supplierId, null);
	}

	/** Ustawia czas modyfikacji pozycji asortymentu na borlandSysdate. Jeśli takiej pozycji brak, zapisuje ją. Nie
	 * aktualizuje pozostałych pól.
	 */
	public void insertAssortmentPositionOrUpdateItsModificationTime(Long productId, Long recipientId, Long supplierId, Integer productActivityStatus) throws SQLException {
		// On a match only dCzasMod changes, so the values bound below shape only a newly inserted
		// row.
		qryInsertAssortmentPositionOrUpdateItsModificationTime.setLong("recipientId", recipientId);
		qryInsertAssortmentPositionOrUpdateItsModificationTime.setLong("productId", productId);
		qryInsertAssortmentPositionOrUpdateItsModificationTime.setInt("isActive", asortPozActive ? 1 : 0);
		qryInsertAssortmentPositionOrUpdateItsModificationTime.setInt("blockedStatus", blockedStatus);//if inActive, then inActive on this status
		qryInsertAssortmentPositionOrUpdateItsModificationTime.setLong("mainSupplierId", supplierId);
		// The status may be null. In the SQL a null :activityStatus selects t.nStatusAktywnosci
		// instead.
		qryInsertAssortmentPositionOrUpdateItsModificationTime.setInt("activityStatus", productActivityStatus);
		// With no class id, the decode in the SQL takes the product's lklasaref from towar.
		qryInsertAssortmentPositionOrUpdateItsModificationTime.setLong("productClassId", null);
		qryInsertAssortmentPositionOrUpdateItsModificationTime.executeUpdate();
	}

	/**
	 * Unlike the method above, an existing row gets every listed column rewritten: status, active
	 * flag, modification time, main supplier, forecast margin, class and the batr columns copied
	 * from towar. A null mainSupplierId falls back to towar.lglownydostawcaref, and a null
	 * productClassId falls back to towar.lklasaref.
	 */
	public void mergeAssortmentPosition(Long productId, Long recipientId, Long mainSupplierId, Long productClassId, Integer productActivityStatus) throws SQLException {
		qryMergeAssortmentPosition.setLong("recipientId", recipientId);
		qryMergeAssortmentPosition.setLong("productId", productId);
		qryMergeAssortmentPosition.setInt("isActive", asortPozActive ? 1 : 0);
		qryMergeAssortmentPosition.setInt("blockedStatus", blockedStatus);//if inActive, then inActive on this status
		qryMergeAssortmentPosition.setLong("mainSupplierId", mainSupplierId);
		qryMergeAssortmentPosition.setInt("activityStatus", productActivityStatus);
		qryMergeAssortmentPosition.setLong("productClassId", productClassId);
		qryMergeAssortmentPosition.executeUpdate();
	}

	/**
	 * Inserts a row with bAktywna 1 only when the recipient/product/supplier triple is missing. On
	 * a match it assigns bAktywna to itself, so an existing row keeps its flag.
	 */
	public void insertAsortPozDost(Long productId, Long recipientId, Long supplierId) throws SQLException {
		qryInsertAsortPozDost.setLong("lOdbiorcaRef", recipientId);
		qryInsertAsortPozDost.setLong("lTowarRef", productId);
		qryInsertAsortPozDost.setLong("lDostawcaRef", supplierId);

		qryInsertAsortPozDost.executeUpdate();
	}

	/**
	 * Removes the product's rows for every recipient and supplier, because only lTowarRef is
	 * filtered.
	 */
	public void deleteAsortPozDost(Long productId) throws SQLException {
		qryDeleteAsortPozDost.setLong("productId", productId);

		qryDeleteAsortPozDost.executeUpdate();
	}

	@Override
	public void close() throws SQLException {
		// Each query is handed to ResourceCloser in creation order.
		ResourceCloser.close(qryInsertLinkDostOdb);
		ResourceCloser.close(qryInsertAssortmentPositionOrUpdateItsModificationTime);
		ResourceCloser.close(qryInsertAsortPozDost);
		ResourceCloser.close(qryDeleteAsortPozDost);
		ResourceCloser.close(qryMergeAssortmentPosition);
	}

	private String getDeleteProductFromSupplierAssortmentSql() {
		// @formatter:off
		return "\n delete from AsortPozDost"
				+"\n where lTowarRef = :productId"
				;
		// @formatter:on
	}

	private String getMergeAsortPozDostSql() {
		// @formatter:off
		return "\n merge into AsortPozDost apd"
			+ "\n using"
			+ "\n ("
			+ "\n \tselect"
			+ "\n \t:lOdbiorcaRef lOdbiorcaRef"
			+ "\n \t, :lTowarRef lTowarRef"
			+ "\n \t, :lDostawcaRef lDostawcaRef"
			+ "\n \t, 1 bAktywna"
			+ "\n \tfrom dual"
			+ "\n ) dataset"
			+ "\n on (apd.lOdbiorcaRef = dataset.lOdbiorcaRef "
			+ "\n \tand apd.lTowarRef = dataset.lTowarRef "
			+ "\n \tand apd.lDostawcaRef = dataset.lDostawcaRef)"
			+ "\n when matched then update set apd.bAktywna = apd.bAktywna"
			+ "\n when not matched then insert values("
			+ "\n \tdataset.lOdbiorcaRef"
			+ "\n \t, dataset.lTowarRef"
			+ "\n \t, dataset.lDostawcaRef"
			+ "\n \t, dataset.bAktywna"
			+ "\n \t, null)"
			;
		// @formatter:on
	}

	private String getInsertAssortmentPositionOrUpdateItsModificationTimeSql() {
		// Supplies the text placed after "update set", so a matched row gets only a new
		// modification time.
		return getCommonPartOfMerge("\n \tap.dCzasMod = dataset.modificationTime");
	}

	private String getMergeAssortmentPositionSql() {
		// The update list mirrors the insert column list, except that the recipient and product
		// keys are left out because they form the match condition.
		return getCommonPartOfMerge("\n\t\tap.nStatusAktywnosci = dataset.activityStatus,\n\t\tap.bAktywna = dataset.isActive"
				+ ",\n\t\tap.dCzasMod = dataset.modificationTime,\n\t\tap.lGlownyDostawcaRef = dataset.mainSupplierId"
				+ ",\n\t\tap.dPrzewidywanaMarza = dataset.forecastedMargin,\n\t\tap.lklasaref = dataset.classId"
				+ ",\n\t\tap.batrmask1 = dataset.batrmask1,\n\t\tap.batrmask2 = dataset.batrmask2,\n\t\tap.batrmask3 = dataset.batrmask3"
				+ ",\n\t\tap.batrwart1 = dataset.batrwart1,\n\t\tap.batrwart2 = dataset.batrwart2,\n\t\tap.batrwart3 = dataset.batrwart3");
	}

	/**
	 * The using set selects from towar by productId, so a product missing from towar yields no
	 * source row and the merge neither inserts nor updates. Activity status: if isActive is 0 the
	 * result is blockedStatus. If isActive is 1 and status is null, it is t.nStatusAktywnosci. If
	 * isActive is 1 and status is 5, it is 5. fieldsToBeUpdated replaces the single %s, so the
	 * template itself must not hold any other % sign.
	 */
	private String getCommonPartOfMerge(String fieldsToBeUpdated) {
		// @formatter:off
		return String.format("\n merge into AsortPoz2 ap"
			+ "\n using"
			+ "\n ("
			+ "\n\tselect"
			+ "\n\t\t:recipientId recipientId"
			+ "\n\t\t, :productId productId"
			+ "\n\t\t, decode(:isActive, 0, :blockedStatus, decode(:activityStatus, null, t.nStatusAktywnosci, :activityStatus)) activityStatus"
			+ "\n\t\t, :isActive isActive"
			+ "\n\t\t, borlandSysdate modificationTime"
			+ "\n\t\t, coalesce(:mainSupplierId, t.lglownydostawcaref) mainSupplierId"
			+ "\n\t\t, t.nMarza forecastedMargin"
			+ "\n\t\t, decode(:productClassId, null, t.lklasaref, :productClassId) classId"
			+ "\n \t\t, t.batrmask1"
			+ "\n \t\t, t.batrmask2"
			+ "\n \t\t, t.batrmask3"
			+ "\n \t\t, t.batrwart1"
			+ "\n \t\t, t.batrwart2"
			+ "\n \t\t, t.batrwart3"
			+ "\n\tfrom towar t where t.ltowarRef = :productId"
			+ "\n ) dataset"
			+ "\n on (ap.lOdbiorcaRef = dataset.recipientId and ap.lTowarRef = dataset.productId)"
			+ "\n when matched then update set%s"
			+ "\n when not matched then insert"
			+ "\n\t(lOdbiorcaRef, lTowarRef, nStatusAktywnosci, bAktywna, dCzasMod, lGlownyDostawcaRef, dPrzewidywanaMarza"
			+ "\n\t\t, lklasaref, batrmask1, batrmask2, batrmask3, batrwart1, batrwart2, batrwart3)"
			+ "\n values("
			+ "\n\tdataset.recipientId"
			+ "\n\t, dataset.productId"
			+ "\n\t, dataset.activityStatus"
			+ "\n\t, dataset.isActive"
			+ "\n\t, dataset.modificationTime"
			+ "\n\t, dataset.mainSupplierId"
			+ "\n\t, dataset.forecastedMargin"
			+ "\n\t, dataset.classId"
			+ "\n\t, dataset.batrmask1"
			+ "\n\t, dataset.batrmask2"
			+ "\n\t, dataset.batrmask3"
			+ "\n\t, dataset.batrwart1"
			+ "\n\t, dataset.batrwart2"
			+ "\n\t, dataset.batrwart3"
			+ "\n\t)", fieldsToBeUpdated);
		// @formatter:on
	}

	/**
	 * With only a not-matched branch, an existing link's baktywny is never changed.
	 */
	private String getLinkDostOdbSql() {
		// @formatter:off
		return "\n merge into linkdostodb ldb"
		+"\n using (select :ldostawcaref ldostawcaref, :lodbiorcaref lodbiorcaref from dual) dataset"
		+"\n on (ldb.ldostawcaref = dataset.ldostawcaref and ldb.lodbiorcaref = dataset.lodbiorcaref)"
		+"\n when not matched then insert (ldostawcaref, lodbiorcaref, baktywny)"
		+"\n values (dataset.ldostawcaref, dataset.lodbiorcaref, 1)";
		// @formatter:on
	}

	
	/**
	 * These stay null until the constructor assigns them.
	 */
	private NamedFieldQuery qryInsertLinkDostOdb = null;
	private NamedFieldQuery qryInsertAssortmentPositionOrUpdateItsModificationTime = null;
	private NamedFieldQuery qryInsertAsortPozDost = null;
	private NamedFieldQuery qryDeleteAsortPozDost = null;
	private NamedFieldQuery qryMergeAssortmentPosition = null;
	private boolean asortPozActive;
	private int blockedStatus;
	
}
