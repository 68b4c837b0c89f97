/*
 * Writes logistic settings from import DTOs onto towar rows, with one update for product groups
 * and one for products. The constructor prepares both named-parameter statements once on the given
 * session. Each update call binds every parameter from its DTO and executes, so the statements are
 * reused across calls, and close releases them. A failure while preparing surfaces as an unchecked
 * RuntimeException, while a failure while executing is thrown as SQLException.
 */
package pl.peltero.transfer.imports.writers.CNPS.LogisticData.dao;

import java.sql.SQLException;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.ProductGroupLogisticData;
import pl.peltero.transfer.imports.entities.ProductLogisticData;

@Slf4j
public class LogisticDataDao implements ILogisticDataDao {

	private NamedFieldQuery updateGroupCommand;
	private NamedFieldQuery updateProductCommand;

    /**
     * Only group rows that match the index and have byCode below 6 are changed; a group index
     * matching no such row updates nothing and raises no error.
     */
    private static final String updateGroupSql = "\n update towar product_group set" + 
    	"\n \tproduct_group.sale_period = :sale_period" +
    	"\n \t, product_group.schedule_date_offset = :schedule_date_offset" +
    	"\n \t, product_group.planogram_quantity_multiplier = :planogram_quantity_multiplier" +
		"\n where" +
		"\n \tproduct_group.sgrindex = :group_index" +
		"\n \tand product_group.byCode < 6";

    /**
     * Rows are keyed by sartindex; the DTO's purchase_unit_capacity goes into dsztukwopak and
     * ordering_method into nsposobzam.
     */
    private static final String updateProductSql = "\n update towar product set" + 
    	"\n \tproduct.nsposobzam = :ordering_method" +
    	"\n \t, product.complement_to_min_sale_u_stock = :complement_to_min_sale_u_stock" +
    	"\n \t, product.min_stock_in_sale_unit = :min_stock_in_sale_unit" +
    	"\n \t, product.dsztukwopak = :purchase_unit_capacity" +
		"\n where product.sartindex = :product_index";

	public LogisticDataDao(@NonNull ISession session) {
		init(session);
	}

	@Override
	public void updateProductGroupLogisticData(ProductGroupLogisticData data) throws SQLException {
		log.debug("Calling updateProductGroupLogisticData with DTO {}", data);
		// Every named parameter is rebound on each call, so no value from the previous DTO carries
		// over into this update.
		updateGroupCommand.setString("group_index", data.getGroup_index());
		updateGroupCommand.setInt("sale_period", data.getSale_period());
		updateGroupCommand.setInt("schedule_date_offset", data.getSchedule_date_offset());
		updateGroupCommand.setInt("planogram_quantity_multiplier", data.getPlanogram_quantity_multiplier());
		updateGroupCommand.execute();
	}

	@Override
	public void updateProductLogisticData(ProductLogisticData data) throws SQLException {
		log.debug("Calling updateProductLogisticData with DTO {}", data);
		updateProductCommand.setString("product_index", data.getProduct_index());
		updateProductCommand.setInt("ordering_method", data.getOrdering_method());
		updateProductCommand.setInt("complement_to_min_sale_u_stock", data.getComplement_to_min_stock_in_sale_unit());
		// Minimum stock is bound as a double, unlike the integer settings around it, so fractional
		// sale-unit quantities are kept.
		updateProductCommand.setDouble("min_stock_in_sale_unit", data.getMin_stock_in_sale_unit());
		updateProductCommand.setInt("purchase_unit_capacity", data.getPurchase_unit_capacity());
		updateProductCommand.execute();
	}

	private void init(@NonNull ISession session) {
		try {
			updateGroupCommand = session.createNamedFieldQuery(updateGroupSql);
			updateProductCommand = session.createNamedFieldQuery(updateProductSql);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(updateGroupCommand);
		ResourceCloser.close(updateProductCommand);
	}

}
