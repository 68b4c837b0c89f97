/*
 * Runs the database side of promotion labels through three stored procedures, which are prepared
 * once when the manager is built and reused on every call. The constructor reads two flags from
 * the setup keys. Those flags decide whether loyalty prices are processed at all and whether
 * post-promotion labels are requested. A label definition is processed by first inserting the
 * matching product references into a temporary table in the same session, then executing the
 * definition procedure. The instance owns the three procedures and close releases them, but the
 * session itself is not closed.
 */
package pl.peltero.business.labels;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.List;

import pl.peltero.IAutoCloseable;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.ResourceCloser;

import static pl.peltero.db.misc.SqlExceptionTranslator.call;

public class LabelPrintoutManager implements IAutoCloseable {

	private final StoredProc proc;
	private final StoredProc promotionLabelDefinitionProc;
	private final StoredProc isMegaPromotionLabelsEnabledProc;
	private final ISession session;

	/**
	 * Both flags start false and stay false unless the setup tree has the "Etykiety" key; they do
	 * not change after construction.
	 */
	private Boolean enabled;
	private Boolean createLabels;

	public LabelPrintoutManager(ISession session) throws SQLException {
		this.session = session;
		proc = session.createStoredProc("{call PromotionManager.processLoyaltyPrices(:promotion_id, :user_id, :create_after_promotion_label)}");
		promotionLabelDefinitionProc = session.createStoredProc("{call PromotionManager.process_promo_label_definition("
				+ ":par_promotion_id, :par_first_header_row, :par_second_header_row, :par_price, :par_first_description_row, "
				+ ":par_second_description_row, :par_third_description_row, :par_fourth_description_row, :par_fifth_description_row, "
				+ ":par_product_sale_limit, :par_percent_discount, "
				+ ":par_promotion_prev_date_from, :par_promotion_prev_date_to, :par_promo_prev_labels_enabled, "
				+ ":par_current_date)}");
		isMegaPromotionLabelsEnabledProc = session.createStoredProc("{:result_value = call PromotionManager.is_mega_promo_labels_enabled("
				+ ":par_promotion_id)}");
		// The function's return value is bound as an INTEGER out parameter once here, so each
		// later call only has to set the promotion id.
		isMegaPromotionLabelsEnabledProc.registerOutParameter("result_value", Types.INTEGER);

		SetupKey productConfig = new NewSetupKey().get("Parametry programu", "Towary");
		enabled = false;
		createLabels = false;

		// Without label configuration both flags stay false, which makes processLoyaltyPrices a
		// no-op.
		if (!productConfig.hasKey("Etykiety")) {
			return;
		}

		SetupKey promotionalLabelKey = productConfig.get("Etykiety", "Etykieta promocyjna z kartą lojalnościową");
		enabled = promotionalLabelKey.get("Włączony").getBoolean();
		createLabels = promotionalLabelKey.get("Dodaj etykiety popromocyjne podczas importu promocji").getBoolean();
	}

	public void processLoyaltyPrices(Long promotionID, Long userId) throws SQLException {
		// While the feature is disabled the procedure is never executed, whatever the promotion.
		if (!enabled) {
			return;
		}
		proc.setLong("promotion_id", promotionID);
		proc.setLong("user_id", userId);
		// Passes the second setup flag, telling the procedure whether to also create
		// post-promotion labels.
		proc.setBoolean("create_after_promotion_label", createLabels);
		proc.execute();
	}

	public Integer isMegaPromotionLabelsEnabled(Long promotionId) throws SQLException {
		isMegaPromotionLabelsEnabledProc.setLong("par_promotion_id", promotionId);
		isMegaPromotionLabelsEnabledProc.execute();
		// getInt yields a primitive, so wasNull is needed to tell a SQL NULL result apart from a
		// real number; a NULL result returns null while a stored 0 returns 0.
		int result = isMegaPromotionLabelsEnabledProc.getInt("result_value");
		if (isMegaPromotionLabelsEnabledProc.wasNull()) {
			return null;
		}
		return result;
	}

	public void processPromotionalDefinitionLabels(PromotionLabelDefinition labelDefinition, Date promotionPreviousDateFrom,
			Date promotionPreviousDateTo, Integer promotionPreviousLabelsEnabled, Date currentDate) throws SQLException {
		// Products are inserted before the procedure executes, so the temporary table already
		// holds them during the call; a null index list inserts nothing.
		addPromotionProductsToTemporaryTable(labelDefinition.productIndexes);

		// The same prepared procedure is reused, so every parameter is set again on each call to
		// avoid carrying over values from the previous definition.
		promotionLabelDefinitionProc.setLong("par_promotion_id", labelDefinition.promotionId);
		promotionLabelDefinitionProc.setString("par_first_header_row", labelDefinition.firstHeaderRow);
		promotionLabelDefinitionProc.setString("par_second_header_row", labelDefinition.secondHeaderRow);
		promotionLabelDefinitionProc.setDouble("par_price", labelDefinition.price);
		promotionLabelDefinitionProc.setString("par_first_description_row", labelDefinition.firstDescriptionRow);
		promotionLabelDefinitionProc.setString("par_second_description_row", labelDefinition.secondDescriptionRow);
		promotionLabelDefinitionProc.setString("par_third_description_row", labelDefinition.thirdDescriptionRow);
		promotionLabelDefinitionProc.setString("par_fourth_description_row", labelDefinition.fourthDescriptionRow);
		promotionLabelDefinitionProc.setString("par_fifth_description_row", labelDefinition.fifthDescriptionRow);
		promotionLabelDefinitionProc.setString("par_product_sale_limit", labelDefinition.productSaleLimit);
		promotionLabelDefinitionProc.setDouble("par_percent_discount", labelDefinition.percentDiscount);
		promotionLabelDefinitionProc.setBorlandDate("par_promotion_prev_date_from", promotionPreviousDateFrom);
		promotionLabelDefinitionProc.setBorlandDate("par_promotion_prev_date_to", promotionPreviousDateTo);
		promotionLabelDefinitionProc.setInt("par_promo_prev_labels_enabled", promotionPreviousLabelsEnabled);
		promotionLabelDefinitionProc.setBorlandDate("par_current_date", currentDate);
		promotionLabelDefinitionProc.execute();
	}

	@Override
	public void close() {
		// Each procedure is closed in its own call, in the order they were created.
		call(() -> ResourceCloser.close(proc));
		call(() -> ResourceCloser.close(promotionLabelDefinitionProc));
		call(() -> ResourceCloser.close(isMegaPromotionLabelsEnabledProc));
	}

	private void addPromotionProductsToTemporaryTable(List<String> productIndexes) throws SQLException {
		if (productIndexes == null) {
			return;
		}
		// Selects ltowarref of every towar row whose sartindex is in the given indexes, using
		// OR-joined IN lists; try-with-resources closes the query even if execute throws.
		try (NamedFieldQuery query = session.createNamedFieldQuery("\n insert into tempraporttowar (ltowarref)\n "
				+ "select ltowarref from towar t where " + SQLTools.createInLists("sartindex in", "or", productIndexes))) {
			query.execute();
		}
	}

}
