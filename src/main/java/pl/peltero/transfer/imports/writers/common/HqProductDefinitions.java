/*
 * Reads and upserts rows of the HqProductDefinition table, keyed by productId. The constructor
 * prepares one select and one merge statement on the given session. Each later call rebinds
 * parameters on those same statements, so an instance holds open statements until close() releases
 * both and must not be used afterwards. Reads map one row into an HqProductDefinition. Saves send
 * every column of the object through a single merge statement.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

/**
 * DAO for HQ product definitions table.
 */
public class HqProductDefinitions implements AutoCloseable {

	/**
	 * Returns product definition for product id.
	 * @param productId Product id
	 * @return Product definition if exists, otherwise null.
	 * @throws SQLException
	 */
	public HqProductDefinition getProductDefinition(Long productId) throws SQLException {
		// Stays null when the select returns no row, which is how callers learn that no definition
		// is stored.
		HqProductDefinition productDefinition = null;
		// The prepared query is reused across calls, so the id is rebound every time and replaces
		// the previous call's value.
		productDefinitionQuery.setLong("productId", productId);
		BoxingResultSet rs = new BoxingResultSet(productDefinitionQuery.executeQuery());
		try {
		// Only the first row is read; the select filters on productId alone.
		if (rs.next()) {
			productDefinition = new HqProductDefinition();
			// The columns other than productId are read with the *Object getters of
			// BoxingResultSet and passed straight to the matching setters.
			productDefinition.setProductId(rs.getLong("productId"));
			productDefinition.setActivityStatus(rs.getIntObject("activityStatus"));
			productDefinition.setName(rs.getString("name"));
			productDefinition.setVatRateId(rs.getIntObject("vatRateId"));
			productDefinition.setSaleMeasureUnitId(rs.getIntObject("saleMeasureUnitId"));
			productDefinition.setLabelMeasureUnitId(rs.getIntObject("labelMeasureUnitId"));
			productDefinition.setLabelMeasureUnitFactor(rs.getDoubleObject("labelMeasureUnitFactor"));
			productDefinition.setPrimaryPluCode(rs.getString("primaryPluCode"));
		}
		} finally {
			// Closed in finally so the result set is released even when a getter throws; the
			// prepared query itself stays open for the next call.
			rs.close();
		}
		return productDefinition;
	}

	/**
	 * Save product definition to DB.
	 * @param productDefinition Product definition
	 * @throws SQLException
	 */
	public void saveProductDefinition(HqProductDefinition productDefinition) throws SQLException {
		// All eight columns are bound on every save, so a field left unset on the object is
		// written over the stored value.
		saveProductDefinition.setLong("productId", productDefinition.getProductId());
		saveProductDefinition.setInt("activityStatus", productDefinition.getActivityStatus());
		saveProductDefinition.setString("name", productDefinition.getName());
		saveProductDefinition.setInt("vatRateId", productDefinition.getVatRateId());
		saveProductDefinition.setInt("saleMeasureUnitId", productDefinition.getSaleMeasureUnitId());
		saveProductDefinition.setInt("labelMeasureUnitId", productDefinition.getLabelMeasureUnitId());
		saveProductDefinition.setDouble("labelMeasureUnitFactor", productDefinition.getLabelMeasureUnitFactor());
		saveProductDefinition.setString("primaryPluCode", productDefinition.getPrimaryPluCode());
		// The merge matches on productId, so saving the same id twice updates the existing row
		// instead of adding a second one.
		saveProductDefinition.executeUpdate();
	}

	/**
	 * Both statements are created once here; the SQL text is built by the private helpers below.
	 */
	public HqProductDefinitions(ISession session) throws SQLException {
		productDefinitionQuery = session.createNamedFieldQuery(sqlSelectProductDefinition());
		saveProductDefinition = session.createNamedFieldQuery(sqlMergeProductDefinition());
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(productDefinitionQuery);
		ResourceCloser.close(saveProductDefinition);
	}

	/**
	 * Lists the same eight columns that getProductDefinition reads by name, so a column renamed
	 * here must be renamed there too.
	 */
	private String sqlSelectProductDefinition() {
		return "" +
		"\n select" +
		"\n \thq.productId" +
		"\n \t, hq.activityStatus" +
		"\n \t, hq.name" +
		"\n \t, hq.vatRateId" +
		"\n \t, hq.saleMeasureUnitId" +
		"\n \t, hq.labelMeasureUnitId" +
		"\n \t, hq.labelMeasureUnitFactor" +
		"\n \t, hq.primaryPluCode" +
		"\n from HqProductDefinition hq" +
		"\n where hq.productId = :productId";
	}

	/**
	 * Puts the bound values into a one-row source from dual, then updates every non-key column
	 * when productId matches and inserts the full row otherwise.
	 */
	private String sqlMergeProductDefinition() {
		return "" +
		"\n merge into HqProductDefinition hpd" +
		"\n using" +
		"\n (" +
		"\n \tselect" +
		"\n \t\t:productId productId" +
		"\n \t\t, :activityStatus activityStatus" +
		"\n \t\t, :name name" +
		"\n \t\t, :vatRateId vatRateId" +
		"\n \t\t, :saleMeasureUnitId saleMeasureUnitId" +
		"\n \t\t, :labelMeasureUnitId labelMeasureUnitId" +
		"\n \t\t, :labelMeasureUnitFactor labelMeasureUnitFactor" +
		"\n \t\t, :primaryPluCode primaryPluCode" +
		"\n \tfrom dual" +
		"\n ) npd" +
		"\n on (hpd.productId = npd.productId)" +
		"\n when matched then" +
		"\n \tupdate set" +
		"\n \t\thpd.activityStatus = npd.activityStatus" +
		"\n \t\t, hpd.name = npd.name" +
		"\n \t\t, hpd.vatRateId = npd.vatRateId" +
		"\n \t\t, hpd.saleMeasureUnitId = npd.saleMeasureUnitId" +
		"\n \t\t, hpd.labelMeasureUnitId = npd.labelMeasureUnitId" +
		"\n \t\t, hpd.labelMeasureUnitFactor = npd.labelMeasureUnitFactor" +
		"\n \t\t, hpd.primaryPluCode = npd.primaryPluCode" +
		"\n when not matched then" +
		"\n \tinsert" +
		"\n \t(" +
		"\n \t\tproductId" +
		"\n \t\t, activityStatus" +
		"\n \t\t, name" +
		"\n \t\t, vatRateId" +
		"\n \t\t, saleMeasureUnitId" +
		"\n \t\t, labelMeasureUnitId" +
		"\n \t\t, labelMeasureUnitFactor" +
		"\n \t\t, primaryPluCode" +
		"\n \t)" +
		"\n \tvalues" +
		"\n \t(" +
		"\n \t\tnpd.productId" +
		"\n \t\t, npd.activityStatus" +
		"\n \t\t, npd.name" +
		"\n \t\t, npd.vatRateId" +
		"\n \t\t, npd.saleMeasureUnitId" +
		"\n \t\t, npd.labelMeasureUnitId" +
		"\n \t\t, npd.labelMeasureUnitFactor" +
		"\n \t\t, npd.primaryPluCode" +
		"\n \t)";
	}

	private NamedFieldQuery productDefinitionQuery;
	private NamedFieldQuery saveProductDefinition;

}
