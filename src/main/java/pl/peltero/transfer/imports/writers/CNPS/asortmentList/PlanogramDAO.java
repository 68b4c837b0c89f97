/*
 * Reads and writes planogram headers and their positions through named-parameter statements and
 * one stored procedure, all prepared once in the constructor on a given session and closed
 * together in close. Each public method binds its parameters on the shared statement and then runs
 * it, so every call reuses the same prepared objects. Besides database access, the DAO keeps two
 * pieces of per-instance state. One is the dates and version first seen for each planogram index,
 * which storePlanogramDatesAndVersion uses to reject conflicting positions. The other is the set
 * of planograms already emptied by clearPlanogramIfNeeded, so each planogram is cleared once.
 */
package pl.peltero.transfer.imports.writers.CNPS.asortmentList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.listyasortymentowe.Naglowek;
import pl.peltero.transfer.imports.entities.listyasortymentowe.Warunek;

public class PlanogramDAO implements AutoCloseable {
	
	/**
	 * Each statement is created in the constructor and released in close.
	 */
	private NamedFieldQuery insertPlanogramStmt;
	private NamedFieldQuery updatePlanogramStmt;
	private NamedFieldQuery updatePlanogramDeliveryScheduleGuidStmt;
	private NamedFieldQuery selectPlanogramDataStmt;
	private NamedFieldQuery insertPlanogramPosStmt;
	private NamedFieldQuery updatePlanogramPosStmt;
	private NamedFieldQuery selectPlanogramPosByCodeStmt;
	private NamedFieldQuery deletePlanogramPositionsByPlanogramIdStmt;
	private NamedFieldQuery deletePlanogramPosLinkedWithAssortmentPosStmt;
	private NamedFieldQuery deletePlanogramPositionByAsortPosIdStmt;
	private StoredProc updateMissingLabelReferencesProc;
	
	/**
	 * Dates and version of the first position seen for each planogram index during this DAO's
	 * life; it is never cleared, so conflicts are caught across all positions passed in.
	 */
	private HashMap<String, PlanogramDatesAndVersion> planogramsMap = new HashMap<>();
	/**
	 * Planogram ids already emptied by clearPlanogramIfNeeded during this DAO's life.
	 */
	private HashSet<Long> clearedPlanograms = new HashSet<>();

	/**
	 * Prepares every statement and the stored procedure once on the session; the methods below
	 * rebind parameters on these shared objects for each call.
	 */
	public PlanogramDAO(ISession session) throws Exception {
		insertPlanogramStmt = session.createNamedFieldQuery(getInsertPlanogramStmt());
		updatePlanogramStmt = session.createNamedFieldQuery(getUpdatePlanogramStmt());
		updatePlanogramDeliveryScheduleGuidStmt = session.createNamedFieldQuery(getUpdatePlanogramDeliveryScheduleGuidStmt());
		selectPlanogramDataStmt = session.createNamedFieldQuery(getSelectPlanogramDataStmt());
		insertPlanogramPosStmt = session.createNamedFieldQuery(getInsertPlanogramPosStmt());
		updatePlanogramPosStmt = session.createNamedFieldQuery(getUpdatePlanogramPosStmt());
		selectPlanogramPosByCodeStmt = session.createNamedFieldQuery(getPlanogramPosByCodeStmt());
		deletePlanogramPositionsByPlanogramIdStmt = session.createNamedFieldQuery(getDeletePlanogramPositionsByPlanogramIdStmt());
		deletePlanogramPosLinkedWithAssortmentPosStmt = session.createNamedFieldQuery(getDeletePlanogramPositionsLinkedWithAssortmentListStmt());
		deletePlanogramPositionByAsortPosIdStmt = session.createNamedFieldQuery(getDeletePlanogramPosByAssortPosIdStmt());
		updateMissingLabelReferencesProc = session.createStoredProc("{call UpdateMissingLabelReferences(?)}");
	}
	
	/**
	 * Returns every planogram whose sIndex equals the given code, in database order, or an empty
	 * list when none match; a NULL date column comes back as 0.0 from getDouble.
	 */
	public List<PlanogramData> getPlanogramsByCode(String code) throws SQLException {
		selectPlanogramDataStmt.setString("index", code);
		ResultSet rs = selectPlanogramDataStmt.executeQuery();
		List<PlanogramData> planogramList = new LinkedList<>();
		while (rs.next()) {
			PlanogramData planogram = new PlanogramData();
			planogram.setId(rs.getLong("planogram_id"));
			planogram.setBeginDate(rs.getDouble("begin_date"));
			planogram.setEndDate(rs.getDouble("end_date"));
			planogram.setDeliveryScheduleGuid(rs.getString("delivery_schedule_guid"));
			
			planogramList.add(planogram);
		}
		return planogramList;
	}
	
	/**
	 * Overwrites the dates and version of the planogram with the given id; returns true when at
	 * least one row changed, false when no planogram has that id.
	 */
	public boolean updatePlanogram(PlanogramData planogramData, String version) throws SQLException {
		updatePlanogramStmt.setDouble("datefrom", planogramData.getBeginDate());
		updatePlanogramStmt.setDouble("dateto", planogramData.getEndDate());
		updatePlanogramStmt.setLong("planogramid", planogramData.getId());
		updatePlanogramStmt.setString("version", version);
		return updatePlanogramStmt.executeUpdate() > 0;
	}
	
	/**
	 * Replaces only the delivery schedule GUID of the planogram, leaving dates and version
	 * untouched; the update count is ignored.
	 */
	public void updatePlanogramDeliveryScheduleGuid(Long planogramId, String deliveryScheduleGuid) throws SQLException {
		updatePlanogramDeliveryScheduleGuidStmt.setLong("planogram_id", planogramId);
		updatePlanogramDeliveryScheduleGuidStmt.setString("delivery_schedule_guid", deliveryScheduleGuid);
		updatePlanogramDeliveryScheduleGuidStmt.executeUpdate();
	}
	
	/**
	 * Takes a new id from AutoIncGetter and writes it back into the position before inserting, so
	 * the caller's Warunek carries the new row's id afterwards; the product reference is passed
	 * separately rather than read from the position.
	 */
	public void insertPlanogramPos(Warunek planogramPos, Long lTowarRef) throws SQLException {
		
		planogramPos.setLplanogramposref(AutoIncGetter.getInstance().get());
		insertPlanogramPosStmt.setLong("lplanogramposref", planogramPos.getLplanogramposref());
		insertPlanogramPosStmt.setLong("lplanogramref", planogramPos.getLplanogramref());
		insertPlanogramPosStmt.setLong("ltowarref", lTowarRef);
		insertPlanogramPosStmt.setLong("nranking", planogramPos.getNranking());
		insertPlanogramPosStmt.setString("skodlokalizacji", planogramPos.getSkodlokalizacji());
		insertPlanogramPosStmt.setDouble("dfacing", planogramPos.getDfacing());
		insertPlanogramPosStmt.setDouble("dfront", planogramPos.getDfront());
		insertPlanogramPosStmt.setDouble("dmaxzapas", planogramPos.getDzapas());
		insertPlanogramPosStmt.setLong("lasortposref", planogramPos.getLasortposref());
		
		insertPlanogramPosStmt.setString("mandatory_info", planogramPos.getMandatory_info());
		insertPlanogramPosStmt.setBoolean("novelty", planogramPos.getNovelty());
		insertPlanogramPosStmt.setString("removal_info", planogramPos.getRemoval_info());
		
		insertPlanogramPosStmt.executeQuery();
	}
	
	/**
	 * Rewrites every column of the position matched by its lplanogramposref, so that id must
	 * already be set on the Warunek; returns false when no row has it.
	 */
	public boolean updatePlanogramPos(Warunek planogramPos, Long lTowarRef) throws SQLException {
		updatePlanogramPosStmt.setLong("lplanogramref", planogramPos.getLplanogramref());
		updatePlanogramPosStmt.setLong("nranking", planogramPos.getNranking());
		updatePlanogramPosStmt.setString("skodlokalizacji", planogramPos.getSkodlokalizacji());
		updatePlanogramPosStmt.setDouble("dfacing", planogramPos.getDfacing());
		updatePlanogramPosStmt.setDouble("dfront", planogramPos.getDfront());
		updatePlanogramPosStmt.setDouble("dmaxzapas", planogramPos.getDzapas());
		updatePlanogramPosStmt.setLong("lplanogramposref", planogramPos.getLplanogramposref());
		updatePlanogramPosStmt.setLong("lasortposref", planogramPos.getLasortposref());
		updatePlanogramPosStmt.setString("mandatory_info", planogramPos.getMandatory_info());
		updatePlanogramPosStmt.setBoolean("novelty", planogramPos.getNovelty());
		updatePlanogramPosStmt.setString("removal_info", planogramPos.getRemoval_info());
		updatePlanogramPosStmt.setLong("ltowarref", lTowarRef);
		return updatePlanogramPosStmt.executeUpdate() > 0;
	}
	
	/**
	 * Allocates the id from AutoIncGetter before inserting and returns it. Name, index and dates
	 * are derived by PlanogramTools, preferring the position and falling back to the header; the
	 * version comes from the position, and the web address and delivery schedule GUID come from
	 * the header.
	 */
	public Long insertPlanogram(Naglowek nag, Warunek planogramPos) throws SQLException {
		Long result = new Long(AutoIncGetter.getInstance().get());
		insertPlanogramStmt.setLong("lplanogramref", result);
		insertPlanogramStmt.setString("snazwa", PlanogramTools.getPlanogramName(nag, planogramPos));
		insertPlanogramStmt.setString("sindex", PlanogramTools.getPlanogramIndex(planogramPos.getSkodlokalizacji()));
		insertPlanogramStmt.setDouble("dataod", PlanogramTools.getPlanogramBeginDate(nag, planogramPos));
		insertPlanogramStmt.setDouble("datado", PlanogramTools.getPlanogramEndDate(nag, planogramPos));
		insertPlanogramStmt.setString("sadreswww", nag.getSadreswww());
		insertPlanogramStmt.setString("version", planogramPos.getVersion());
		insertPlanogramStmt.setString("delivery_schedule_guid", nag.getDelivery_schedule_guid());
		insertPlanogramStmt.executeQuery();
		return result;
	}

	/**
	 * Returns the id of the first position whose location code matches, or null when none does;
	 * with several matches, which one comes first is left to the database.
	 */
	public Long getPlanogramPosByLocationCode(String locationCode) throws SQLException {
		selectPlanogramPosByCodeStmt.setString("locationCode", locationCode);
		ResultSet result = selectPlanogramPosByCodeStmt.executeQuery();
		if (result.next()) {			
			return result.getLong("planogramposid");
		}
		return null;
	}
	
	/**
	 * Runs the UpdateMissingLabelReferences procedure with the assortment list id as its only
	 * parameter.
	 */
	public void updateMissingLabelReferences(Long assortmentListId) throws SQLException {
		updateMissingLabelReferencesProc.setLong(1, assortmentListId);
		updateMissingLabelReferencesProc.execute();
	}
	
	/**
	 * Records the first dates and version seen for a position's planogram index and checks each
	 * later position with the same index against them. Positions with neither date are skipped
	 * entirely; a single date still counts. Example: a first position at AB1234-01 with version 2
	 * is stored under AB1234; a later one at AB1234-02 with version 3 fails equals and throws.
	 */
	public void storePlanogramDatesAndVersion(Warunek planogramPos) {
		if(planogramPos.getDataod() == null && planogramPos.getDatado() == null) return;
		String planogramIndex = PlanogramTools.getPlanogramIndex(planogramPos.getSkodlokalizacji());
		PlanogramDatesAndVersion storedDatesAndVersion = planogramsMap.get(planogramIndex);
			if (storedDatesAndVersion == null) {
				PlanogramDatesAndVersion data = new PlanogramDatesAndVersion();
				data.version = planogramPos.getVersion();
				data.dateFrom = planogramPos.getDataod();
				data.dateTo = planogramPos.getDatado();
				planogramsMap.put(planogramIndex, data);
			} else {
				PlanogramDatesAndVersion currentDatesAndVersion = 
					new PlanogramDatesAndVersion(planogramPos.getDataod(), planogramPos.getDatado(), planogramPos.getVersion());
				// Comparison covers both dates and the version with nulls counting as equal, so a
				// stored null date matches only another null.
				if (!currentDatesAndVersion.equals(storedDatesAndVersion)) {
					throw new RuntimeException(Messages.tr("Próba importu planogramu z indeksem '{0}' w różnych zakresach datowych lub wersjach.", planogramIndex));
				}
			}
	}
	
	/**
	 * Deletes the planogram's positions only on the first call for a given id; for example,
	 * calling with 7, inserting positions, then calling with 7 again keeps those new positions.
	 */
	public void clearPlanogramIfNeeded(Long planogramId) throws SQLException {
		if(clearedPlanograms.contains(planogramId)) return;
		deletePlanogramPositionsByPlanogramId(planogramId);
		// The id is recorded after the delete, so a failed delete leaves it unrecorded and a later
		// call retries it.
		clearedPlanograms.add(planogramId);
	}

	/**
	 * Deletes all positions of a planogram unconditionally; clearPlanogramIfNeeded wraps it to run
	 * once per id.
	 */
	public void deletePlanogramPositionsByPlanogramId(Long planogramId) throws SQLException {
		deletePlanogramPositionsByPlanogramIdStmt.setLong("planogramId", planogramId);
		deletePlanogramPositionsByPlanogramIdStmt.executeUpdate();
	}
	
	/**
	 * Deletes planogram positions whose lasortposref points at any asortpos row belonging to the
	 * given assortment list.
	 */
	public void deletePlanogramPositionsLinkedWithAssortmentList(Long assortmentId) throws SQLException {
		deletePlanogramPosLinkedWithAssortmentPosStmt.setLong("assortmentId", assortmentId);
		deletePlanogramPosLinkedWithAssortmentPosStmt.executeUpdate();
	}
		
	/**
	 * Deletes every planogram position linked to one assortment position.
	 */
	public void deletePlanogramPositionByAssortPosId(Long assortmentPosId) throws SQLException {
		deletePlanogramPositionByAsortPosIdStmt.setLong("assortmentPosId", assortmentPosId);
		deletePlanogramPositionByAsortPosIdStmt.executeUpdate();
	}

	/**
	 * The column aliases here are the names getPlanogramsByCode reads, so renaming one side breaks
	 * the other.
	 */
	private String getSelectPlanogramDataStmt() {
		return 
			"\n select"
			+ "\n 	lPlanogramRef planogram_id"
			+ "\n 	, dataOd begin_date"
			+ "\n 	, dataDo end_date"
			+ "\n 	, delivery_schedule_guid"
			+ "\n from planogram"
			+ "\n where sIndex = :index";
	}

	/**
	 * Parameter names after the colons must match those bound in updatePlanogram; the same holds
	 * for each statement builder below and its calling method.
	 */
	private String getUpdatePlanogramStmt() {
		return 
			"\n update planogram"
			+ "\n set"
			+ "\n 	dataod = :datefrom"
			+ "\n 	, datado = :dateto"
			+ "\n 	, version = :version"
			+ "\n where lplanogramref = :planogramid";
	}

	private String getUpdatePlanogramDeliveryScheduleGuidStmt() {
		return 
			"\n update planogram"
			+ "\n set delivery_schedule_guid = :delivery_schedule_guid"
			+ "\n where lPlanogramRef = :planogram_id";
	}

	private String getInsertPlanogramPosStmt() {
		return 
			"\n insert into planogramPos"
			+ "\n ("
			+ "\n 	lplanogramposref"
			+ "\n 	, lplanogramref"
			+ "\n 	, ltowarref"
			+ "\n 	, nranking"
			+ "\n 	, skodlokalizacji"
			+ "\n 	, dfacing"
			+ "\n 	, dfront"
			+ "\n 	, dmaxzapas"
			+ "\n 	, lasortposref"
			+ "\n 	, mandatory_info"
			+ "\n 	, novelty"
			+ "\n 	, removal_info"
			+ "\n )"
			+ "\n values"
			+ "\n ("
			+ "\n 	:lplanogramposref"
			+ "\n 	, :lplanogramref"
			+ "\n 	, :ltowarref"
			+ "\n 	, :nranking"
			+ "\n 	, :skodlokalizacji"
			+ "\n 	, :dfacing"
			+ "\n 	, :dfront"
			+ "\n 	, :dmaxzapas"
			+ "\n 	, :lasortposref"
			+ "\n 	, :mandatory_info"
			+ "\n 	, :novelty"
			+ "\n 	, :removal_info"
			+ "\n )";
	}

	private String getUpdatePlanogramPosStmt() {
		return 
			"\n update planogramPos"
			+ "\n set"
			+ "\n 	lplanogramref = :lplanogramref"
			+ "\n 	, nranking = :nranking"
			+ "\n 	, skodlokalizacji = :skodlokalizacji"
			+ "\n 	, dfacing = :dfacing"
			+ "\n 	, dfront = :dfront"
			+ "\n 	, dmaxzapas = :dmaxzapas"
			+ "\n 	, lasortposref = :lasortposref"
			+ "\n 	, ltowarref = :ltowarref"
			+ "\n 	, mandatory_info = :mandatory_info"
			+ "\n 	, novelty = :novelty"
			+ "\n 	, removal_info = :removal_info"
			+ "\n where lplanogramposref = :lplanogramposref";
	}

	private String getInsertPlanogramStmt() {
		return 
			"\n insert into planogram"
			+ "\n ("
			+ "\n 	lplanogramref"
			+ "\n 	, snazwa"
			+ "\n 	, sindex"
			+ "\n 	, dataod"
			+ "\n 	, datado"
			+ "\n 	, sadreswww"
			+ "\n 	, version"
			+ "\n 	, delivery_schedule_guid"
			+ "\n )"
			+ "\n values"
			+ "\n ("
			+ "\n 	:lplanogramref"
			+ "\n 	, :snazwa"
			+ "\n 	, :sindex"
			+ "\n 	, :dataod"
			+ "\n 	, :datado"
			+ "\n 	, :sadreswww"
			+ "\n 	, :version"
			+ "\n 	, :delivery_schedule_guid"
			+ "\n )";
	}

	/**
	 * The alias planogramposid is the column name getPlanogramPosByLocationCode reads.
	 */
	private String getPlanogramPosByCodeStmt() {
		return 
			"\n select lplanogramposref planogramposid from planogrampos"
			+ "\n where skodLokalizacji = :locationCode";
	}

	private String getDeletePlanogramPositionsByPlanogramIdStmt() {
		return 
			"\n delete from planogrampos where lplanogramref = :planogramId";
	}

	private String getDeletePlanogramPositionsLinkedWithAssortmentListStmt() {
		return 
			"\n delete from planogrampos pp"
			+ "\n where exists (select 1 from asortpos ap where pp.lasortposref= ap.lasortposref and ap.lasortref = :assortmentId)";
	}
	
	private String getDeletePlanogramPosByAssortPosIdStmt() {
		return 
			"\n delete from planogrampos pp"
			+ "\n where pp.lasortposref = :assortmentPosId";
	}

	/**
	 * Closes every prepared statement and the procedure through ResourceCloser; the cached dates
	 * and cleared ids are left as they are.
	 */
	@Override
	public void close() throws Exception {
		ResourceCloser.close(updatePlanogramStmt);
		ResourceCloser.close(updatePlanogramDeliveryScheduleGuidStmt);
		ResourceCloser.close(insertPlanogramPosStmt);
		ResourceCloser.close(updatePlanogramPosStmt);
		ResourceCloser.close(insertPlanogramStmt);
		ResourceCloser.close(selectPlanogramDataStmt);
		ResourceCloser.close(selectPlanogramPosByCodeStmt);
		ResourceCloser.close(deletePlanogramPositionsByPlanogramIdStmt);
		ResourceCloser.close(deletePlanogramPosLinkedWithAssortmentPosStmt);
		ResourceCloser.close(deletePlanogramPositionByAsortPosIdStmt);
		ResourceCloser.close(updateMissingLabelReferencesProc);
	}
}
