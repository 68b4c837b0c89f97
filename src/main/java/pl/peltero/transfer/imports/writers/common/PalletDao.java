/*
 * Adds pallet rows, giving each one an id taken from the pallet_seq sequence. The insert statement
 * and the sequence getter are created once in the constructor, reused by every insertPallet call
 * and released together by close().
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.db.ISequenceGetter;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;

/**
 * DAO for pallet table
 */
public class PalletDao implements AutoCloseable {

	/**
	 * Adds new pallet to DB.
	 * @param palletNumber Pallet number
	 * @param firstScanningTime First scanning time of pallet
	 * @return New pallet id
	 * @throws SQLException
	 */
	public Long insertPallet(String palletNumber, Date firstScanningTime) throws SQLException {
		// The id is drawn from the sequence before the insert, so the caller gets it back without
		// querying the row again.
		Long palletId = palletIdGetter.get();
		insertPallet.setLong("pallet_id", palletId);
		insertPallet.setString("pallet_number", palletNumber);
		// The time is stored as the double returned by DateTime.getTDateTime, not as a SQL date.
		insertPallet.setDouble("first_scanning_time", DateTime.getTDateTime(firstScanningTime));
		insertPallet.executeUpdate();
		return palletId;
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(insertPallet);
		ResourceCloser.close(palletIdGetter);
	}

	public PalletDao(ISession session) throws SQLException {
		insertPallet = session.createNamedFieldQuery(""
			+ "\n insert into pallet (pallet_id, pallet_number, first_scanning_time)"
			+ "\n values (:pallet_id, :pallet_number, :first_scanning_time)");
		// The getter holds its own resources on the session, which is why close() releases it as
		// well as the statement.
		palletIdGetter = new SequenceGetter(session, "pallet_seq");
	}

	private final NamedFieldQuery insertPallet;
	private final ISequenceGetter palletIdGetter;
}
