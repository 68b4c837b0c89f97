/*
 * Extends the base product group writer so that updates also write attribute masks and values,
 * comparison-unit data and a markup-level reference. The markup level is looked up by guid in
 * PoziomNarzutu for each update. Group paths come from CgcrGroupPath, built from the importing
 * user and the session.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.GrupaTowarowa;
import pl.peltero.transfer.imports.writers.common.BaseProductGroupWriter;
import pl.peltero.transfer.imports.writers.common.GroupPath;

public class GrupaTowarowaWriter extends BaseProductGroupWriter {

	private NamedFieldQuery qryPoziomLookupByGUID;

	@Override
	public void init(Import imp) throws Exception {
		super.init(imp);

		// The column is aliased as id, which getOverheadLevelId reads.
		qryPoziomLookupByGUID = imp
				.getSession()
				.createNamedFieldQuery(
						"select lPoziomNarzutuRef id from PoziomNarzutu where guid = :guid");
	}

	@Override
	protected String getAdditionalUpdateColumns() {
		// The fragment starts with a comma because it follows the base update columns. Its
		// parameter names must match those bound in setAdditionalFieldsUpdate.
		return "\n" + " , bAtrMask1 = :attribute_mask_1,\n"
				+ " bAtrMask2 = :attribute_mask_2,\n"
				+ " bAtrMask3 = :attribute_mask_3,\n"
				+ " bAtrWart1 = :attribute_value_1,\n"
				+ " bAtrwart2 = :attribute_value_2,\n"
				+ " bAtrWart3 = :attribute_value_3,\n"
				+ " dPrzelJmPorown = :conversion_measure_unit,\n"
				+ " nJmPorown = :comparision_unit,\n"
				+ " lPoziomNarzutuRef = :overhead_level_id";
	}

	@Override
	protected GroupPath getGroupPath(Import imp) throws SQLException {
		return new CgcrGroupPath(imp.getUzytkownikRef(), imp.getSession());
	}

	@Override
	protected boolean createGroup(GrupaTowarowa grupa) throws SQLException {
		// Returns the result of groupPath.create unchanged, with null passed as its second
		// argument.
		if (!this.groupPath.create(grupa.getSgrindex(), null)) {
			return false;
		}
		return true;
	}

	@Override
	protected void setAdditionalFieldsUpdate(NamedFieldQuery query,
			GrupaTowarowa grupa) throws SQLException {
		query.setLong("attribute_mask_1", grupa.getBatrmask1());
		query.setLong("attribute_mask_2", grupa.getBatrmask2());
		query.setLong("attribute_mask_3", grupa.getBatrmask3());

		query.setLong("attribute_value_1", grupa.getBatrwart1());
		query.setLong("attribute_value_2", grupa.getBatrwart2());
		query.setLong("attribute_value_3", grupa.getBatrwart3());

		query.setDouble("conversion_measure_unit", grupa.getDprzeljmporown());
		query.setInt("comparision_unit", grupa.getNjmporown());

		// This yields null when no PoziomNarzutu row has the guid, and that null is passed to
		// setLong.
		query.setLong("overhead_level_id",
				getOverheadLevelId(grupa.getPoziomnarzutuguid()));

	}

	private Long getOverheadLevelId(String guid) throws SQLException {
		qryPoziomLookupByGUID.setString("guid", guid);
		// try-with-resources closes only the result set; the query is reused until close.
		try (ResultSet rs = qryPoziomLookupByGUID.executeQuery()) {
			BoxingResultSet brs = new BoxingResultSet(rs);

			if (!brs.next()) {
				return null;
			}

			return brs.getLong("id");
		}
	}

	@Override
	public void close() throws Exception {
		super.close();

		// Closed after super.close, so the base writer's resources go first.
		ResourceCloser.close(qryPoziomLookupByGUID);
	}
}
