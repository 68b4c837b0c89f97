/*
 * Computes, for each position of a source document, how much quantity can still be claimed in
 * delivery complaints, and locks a document row. The class keeps no state: each method creates its
 * own query on the session passed in and closes it through try-with-resources. The lock taken by
 * lockDocument lasts until the session's transaction ends.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.CommitStatus;
import pl.peltero.business.document.DcDeliveryComplaintPosStatus;
import pl.peltero.business.document.DocumentPositionInfoTypes;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.dao.IDcDeliveryComplaintsDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;

public class DcDeliveryComplaintDao implements IDcDeliveryComplaintsDao {
	@Override
	public Map<Long,Double> getRefreshedMaxQuantities(Long sourceDocumentId, ISession session) throws SQLException {
		// The query is created per call and closed when the block ends, so nothing is left
		// registered between calls.
		try (NamedFieldQuery query = session.createNamedFieldQuery(getMaxQuantitiesQuery())) {
			query.setLong("source_document_id", sourceDocumentId);
			query.setInt("delivery_complaint_doc_type", DocumentTypes.DcDeliveryComplaint.type());
			query.setInt("status_committed", CommitStatus.Committed.status());
			query.setString("delivery_complaint_status_guid", DocumentPositionInfoTypes.dcDeliveryComplaintStatus.getType());
			// The declined status is bound as text because the SQL compares it against the text
			// value column of the position info.
			query.setString("deny_status", DcDeliveryComplaintPosStatus.declined.getStatus().toString());

			ResultSet rs = query.executeQuery();
			// The map is keyed by source position id. A position with no counted complaint appears
			// with its full quantity, because the left join makes its used quantity 0.
			Map<Long,Double> maxQuantities = new HashMap<>();
			while (rs.next()) {
				Long sourcePositionId = rs.getLong("source_position_id");
				// For SQL NULL, JDBC getDouble returns 0, so a null result is stored as 0.0.
				Double maxQuantity = rs.getDouble("max_quantity");

				maxQuantities.put(sourcePositionId, maxQuantity);
			}
			return maxQuantities;
		}
	}

	@Override
	public void lockDocument(Long documentId, ISession session) throws SQLException {
		// The select for update has no nowait, so it waits while another transaction holds the
		// same row.
		try (NamedFieldQuery query = session.createNamedFieldQuery("select 1 from dok d where d.ldokref = :document_id for update")) {
			query.setLong("document_id", documentId);
			// The rows are not read; the call is made only to take the row lock.
			query.executeQuery();
		}
	}

	/**
	 * The inner subquery collects complaint positions that point at a source position through
	 * lsourcepozref. They must be on complaint-type documents with a status up to the committed
	 * value, have dmaxilosc set, and carry a status info of the given guid whose value is not the
	 * declined status. Because those joins are inner joins, a complaint position without such an
	 * info row is not counted. The outer query sums these quantities per source position, and
	 * greatest clamps the remainder at 0. For example, a source quantity of 10 with complaints of
	 * 4 and 3 gives 3, while complaints totalling 12 give 0.
	 */
	private static String getMaxQuantitiesQuery() {
		return "\n	select"
				+ "\n		quantities.source_position_id"
				+ "\n		, greatest(quantities.source_quantity - quantities.used_quantity, 0) max_quantity"
				+ "\n	from"
				+ "\n	("
				+ "\n		select"
				+ "\n			source_document_positions.ldokpozref source_position_id"
				+ "\n			, min(source_document_positions.dilosc) source_quantity"
				+ "\n			, sum(coalesce(complaint_positions.quantity, 0)) used_quantity"
				+ "\n		from"
				+ "\n			dokpoz source_document_positions"
				+ "\n			left join"
				+ "\n			("
				+ "\n				select"
				+ "\n					linked_complaint_positions.lsourcepozref source_position_id"
				+ "\n					, linked_complaint_positions.dilosc quantity"
				+ "\n				from"
				+ "\n					dok linked_complaints"
				+ "\n					join dokpoz linked_complaint_positions"
				+ "\n						on linked_complaint_positions.ldokref = linked_complaints.ldokref"
				+ "\n					join dokpozinfo dpi"
				+ "\n						on dpi.ldokpozref = linked_complaint_positions.ldokpozref"
				+ "\n					join dokpozinfotype dpit"
				+ "\n						on dpi.ldokpozinfotyperef = dpit.ldokpozinfotyperef"
				+ "\n				where"
				+ "\n					linked_complaints.ntyp = :delivery_complaint_doc_type"
				+ "\n					and linked_complaints.nstatusksieg <= :status_committed"
				+ "\n					and linked_complaint_positions.dmaxilosc is not null"
				+ "\n					and dpi.value != :deny_status"
				+ "\n					and dpit.guid = :delivery_complaint_status_guid"
				+ "\n			) complaint_positions"
				+ "\n				on complaint_positions.source_position_id = source_document_positions.ldokpozref"
				+ "\n		where"
				+ "\n			source_document_positions.ldokref = :source_document_id"
				+ "\n		group by source_document_positions.ldokpozref"
				+ "\n	) quantities";
	}
}
