/*
 * Records product deletions in the deleted_product table through three named-parameter statements
 * that are prepared once in the constructor and reused by every call. saveDeletion inserts a row
 * through a merge, isDeleted checks whether any row exists for an index, and cancelDeletion
 * removes that row. The statements keep their bound parameters between calls, so each method binds
 * all of its parameters again before executing. close releases all three statements.
 */
package pl.peltero.common.products.market.oracle;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.common.products.IDeletedProductDao;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

import static pl.peltero.db.misc.SqlExceptionTranslator.call;

public class DeletedProductDao implements IDeletedProductDao {

	private final NamedFieldQuery select;
	private final NamedFieldQuery merge;
	private final NamedFieldQuery delete;

	private enum Status {
		scheduledToDelete(1), deleted(2), impossibleToDelete(3);

		private Integer integerVal;

		public Integer intVal() {
			return integerVal;
		}

		Status(Integer intVal) {
			integerVal = intVal;
		}
	}

	public DeletedProductDao(ISession session) throws SQLException {
		select = session.createNamedFieldQuery("\n select 1 from deleted_product dp\n where dp.product_index = :product_index");
		// The merge only inserts when no row has the index, so calling saveDeletion again keeps
		// the first row's status and dates.
		merge = session
				.createNamedFieldQuery("\n merge into deleted_product dp\n using\n (\n \tselect\n\t\t:product_index product_index\n\t\t, :product_status product_status\n\t\t, :row_creation_date row_creation_date\n\t\t, :deletion_date deletion_date\n\tfrom dual\n ) data\n on (dp.product_index = data.product_index)\n when not matched then\n insert\n \t(product_index, product_status, row_creation_date, deletion_date)\n values\n \t(data.product_index, data.product_status, data.row_creation_date, data.deletion_date)");
		delete = session.createNamedFieldQuery("\n delete from deleted_product dp\n where dp.product_index = :product_index");
	}

	@Override
	public boolean isDeleted(String productIndex) {
		select.setStringUnchecked("product_index", productIndex);
		BoxingResultSet rs = new BoxingResultSet(select.executeQuery());
		// Any row counts as deleted, including a row that is only scheduled for deletion.
		return rs.next();
	}

	@Override
	public void saveDeletion(String productIndex, boolean productExists) {
		// A product that still exists is only scheduled (status 1) and gets no deletion date; a
		// missing product is recorded as deleted (status 2) with the current time.
		Status status = productExists ? Status.scheduledToDelete : Status.deleted;
		Date currentDate = new Date();
		merge.setStringUnchecked("product_index", productIndex);
		merge.setIntUnchecked("product_status", status.intVal());
		// Both timestamps use the same Date, so for a missing product row_creation_date and
		// deletion_date are exactly equal.
		call(() -> merge.setTimestamp("row_creation_date", currentDate));
		call(() -> merge.setTimestamp("deletion_date", productExists ? null : currentDate));
		merge.execute();
	}

	@Override
	public void cancelDeletion(String productIndex) {
		delete.setStringUnchecked("product_index", productIndex);
		delete.execute();
	}

	@Override
	public void close() {
		call(() -> ResourceCloser.close(select));
		call(() -> ResourceCloser.close(merge));
		call(() -> ResourceCloser.close(delete));
	}

}
