/*
 * Persists SES promotion records into promotion_product_data through two named-parameter queries
 * created once in the constructor and reused for every row. write binds each record's fields,
 * takes a new item id from the sequence getter for each row and executes one insert per record.
 * deletePromotionData removes all rows with a given promotion id. close releases both queries, so
 * the writer must not be used after it.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.db.ISequenceGetter;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class SesPromotionDataWriter implements ISesPromotionDataWriter {

	private NamedFieldQuery insertQuery;
	private NamedFieldQuery deleteQuery;

	/**
	 * Both queries come from the given session and stay open until close.
	 */
	public SesPromotionDataWriter(ISession session) throws SQLException {
		this.insertQuery = session.createNamedFieldQuery(INSERT_SQL);
		this.deleteQuery = session.createNamedFieldQuery(DELETE_SQL);
	}

	public void write(List<SesPromotion> data, ISequenceGetter sequenceGetter) throws SQLException {
		for(SesPromotion item : data) {
			// One sequence value is taken per row; an empty list takes none.
			this.insertQuery.setLong("item_id", sequenceGetter.get());
			this.insertQuery.setString("product_index", item.getProductIndex());
			this.insertQuery.setLong("promotion_id", item.getPromotionId());
			this.insertQuery.setTimestamp("promotion_modification_time", item.getModificationTime());
			this.insertQuery.setDate("promotion_begin_date", item.getBeginDate());
			this.insertQuery.setDate("promotion_end_date", item.getEndDate());
			// Stores the enum's explicit code, not its ordinal.
			this.insertQuery.setInt("promotion_type", item.getPromotionType().type());
			this.insertQuery.setDouble("promoted_quantity", item.getPromotedQuantity());
			this.insertQuery.setDouble("required_quantity", item. getRequiredQunatity());
			this.insertQuery.setDouble("new_price", item.getPrice());
			this.insertQuery.setDouble("discount_percent", item.getPercentageOff());
			// The SES tag text is stored as the layout number.
			this.insertQuery.setString("layout_number", item.getTag());
			this.insertQuery.execute();
		}
	}

	public void deletePromotionData(Long promotionId) throws Exception {
		this.deleteQuery.setLong("promotion_id", promotionId);
		this.deleteQuery.execute();
	}

	/**
	 * The named parameters in this SQL must match, one for one, the names bound in write.
	 */
	private static String INSERT_SQL = "\n insert into promotion_product_data p\n " +
		"(\n " +
		"\titem_id,\n " +
		"\tproduct_index,\n " +
		"\tpromotion_id,\n " +
		"\tpromotion_modification_time,\n " +
		"\tpromotion_begin_date,\n " +
		"\tpromotion_end_date,\n " +
		"\tpromotion_type,\n " +
		"\tpromoted_quantity,\n " +
		"\trequired_quantity,\n " +
		"\tnew_price,\n " +
		"\tdiscount_percent,\n " +
		"\tlayout_number\n " +
		") values\n " +
		"(\n " +
		"\t:item_id,\n " +
		"\t:product_index,\n " +
		"\t:promotion_id,\n " +
		"\t:promotion_modification_time,\n " +
		"\t:promotion_begin_date,\n " +
		"\t:promotion_end_date,\n " +
		"\t:promotion_type,\n " +
		"\t:promoted_quantity,\n " +
		"\t:required_quantity,\n " +
		"\t:new_price,\n " +
		"\t:discount_percent,\n " +
		"\t:layout_number\n " +
		")";

	/**
	 * Removes every row for the promotion, whichever getter produced it.
	 */
	private static String DELETE_SQL = "\n delete from promotion_product_data p\n "+
		"where p.promotion_id = :promotion_id";

		/**
		 * Closes both queries through ResourceCloser, the insert query first.
		 */
		public void close() throws SQLException {
			ResourceCloser.close(this.insertQuery);
			ResourceCloser.close(this.deleteQuery);
		}

}
