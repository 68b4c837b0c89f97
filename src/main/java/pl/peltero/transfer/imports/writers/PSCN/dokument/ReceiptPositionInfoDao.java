/*
 * Stores one text value per receipt position and info type in receipt_position_info, inserting a
 * new row or overwriting the existing value. The MERGE statement is prepared once in the
 * constructor. Each mergeReceiptPositionInfo call binds all six named parameters and executes it,
 * and close releases it.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class ReceiptPositionInfoDao implements AutoCloseable {
    private NamedFieldQuery mergeReceiptPositionInfo;

    public ReceiptPositionInfoDao(ISession session) throws SQLException {
        // A one-row source selected from dual carries the parameters, and it matches on receipt,
        // position, transfer number, company and type id. The type id is looked up by GUID, so an
        // unknown GUID yields NULL. NULL never satisfies the equality in the ON clause, so that
        // case goes to the insert branch with a NULL type id. A GUID matching more than one type
        // makes the scalar subquery fail.
        mergeReceiptPositionInfo = session.createNamedFieldQuery(""
                + "\n merge into receipt_position_info rpi"
                + "\n using"
                + "\n ("
                + "\n 	select"
                + "\n 		:receipt_id receipt_id"
                + "\n 		, :position_number position_number"
                + "\n 		, :transfer_number transfer_number"
                + "\n 		, :company_id company_id"
                + "\n 		, (select receipt_position_info_type_id from receipt_position_info_type where guid = :guid) id"
                + "\n 		, :value value"
                + "\n 	from dual"
                + "\n ) x"
                + "\n on (rpi.receipt_id = x.receipt_id"
                + "\n 	and rpi.position_number = x.position_number"
                + "\n 	and rpi.transfer_number = x.transfer_number"
                + "\n 	and rpi.receipt_position_info_type_id = x.id"
                + "\n  	and rpi.company_id = x.company_id)"
                + "\n when matched"
                + "\n then update set value = x.value"
                + "\n when not matched"
                + "\n then insert (receipt_id, position_number, transfer_number, company_id, receipt_position_info_type_id, value)"
                + "\n  	values (x.receipt_id, x.position_number, x.transfer_number, x.company_id, x.id, x.value)");
    }

    /**
     * Calling again with the same receipt, company, position, transfer number and GUID updates the
     * value instead of adding a row, so the last value written wins.
     */
    public void mergeReceiptPositionInfo(Long receiptId,
                                         Long companyId,
                                         Integer positionNumber,
                                         Integer transferNumber,
                                         String guid,
                                         String value) throws Exception {
        mergeReceiptPositionInfo.setLong("receipt_id", receiptId);
        mergeReceiptPositionInfo.setLong("company_id", companyId);
        mergeReceiptPositionInfo.setInt("position_number", positionNumber);
        mergeReceiptPositionInfo.setInt("transfer_number", transferNumber);
        mergeReceiptPositionInfo.setString("guid", guid);
        mergeReceiptPositionInfo.setString("value", value);
        mergeReceiptPositionInfo.execute();
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(mergeReceiptPositionInfo);
    }
}
