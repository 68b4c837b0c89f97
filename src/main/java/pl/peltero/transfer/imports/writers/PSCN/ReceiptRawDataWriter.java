/*
 * Stores the raw content of each imported receipt in receiptRawData. init prepares a
 * named-parameter MERGE once, and each write decodes the receipt's Base64 payload and binds it as
 * a blob together with its identifying fields. A row already present for the same store, receipt
 * id and transfer number has its date, register, transaction number and content replaced.
 * Otherwise a row is inserted with an id from receiptRawData_seq. init must run before write, and
 * close releases the query.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ReceiptRawData;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ReceiptRawDataWriter implements IEntityWriter {
	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		// The SQL is built once here and reused for every receipt; only parameter values change
		// between writes.
		mergeQuery = imp.getSession().createNamedFieldQuery(getMergeSql());
	}

	@Override
	public void write(Object entity) throws Exception {
		ReceiptRawData rd = (ReceiptRawData)entity;
		
		// Convert the base64 string to a byte array and then to an input stream
		// for processing.
		byte[] rawContent = Base64.decodeBytes(rd.getBase64_encoded_raw_content());
		InputStream rawContentStream = new ByteArrayInputStream(rawContent);
		
		// The store key comes from the import, not the receipt, so all receipts in one import are
		// filed under the same store.
		mergeQuery.setLong("store_id", imp.getSourceFirmaRef());
		mergeQuery.setLong("receipt_id", rd.getReceipt_id());
		mergeQuery.setInt("transfer_number", rd.getTransfer_number());
		mergeQuery.setBorlandDate("receipt_date", rd.getReceipt_date());
		mergeQuery.setInt("cash_register_number", rd.getCash_register_number());
		mergeQuery.setInt("transaction_number", rd.getTransaction_number());
		// The stream wraps the fully decoded byte array, so the whole payload sits in memory
		// during the write.
		mergeQuery.setBlob("raw_content", rawContentStream);
		
		mergeQuery.execute();
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(mergeQuery);
	}
	
	/**
	 * Rows are matched on store, receipt id and transfer number only, so the same receipt sent in
	 * a later transfer gets its own row instead of overwriting the earlier one.
	 */
	private String getMergeSql() {
		StringBuffer sql = new StringBuffer();
		
		sql.append("merge into receiptRawData rrd\n");
		sql.append(" using\n");
		sql.append(" (\n");
		sql.append(" \tselect\n");
		sql.append(" \t\t:store_id store_id\n");
		sql.append(" \t\t, :receipt_id receipt_id\n");
		sql.append(" \t\t, :transfer_number transfer_number\n");
		sql.append(" \t\t, :receipt_date receipt_date\n");
		sql.append(" \t\t, :cash_register_number cash_register_number\n");
		sql.append(" \t\t, :transaction_number transaction_number\n");
		sql.append(" \t\t, :raw_content raw_content\n");
		sql.append(" \tfrom\n");
		sql.append(" \t\tdual\n");
		sql.append(" ) data\n");
		sql.append(" on\n");
		sql.append(" (\n");
		sql.append(" \trrd.storeId = data.store_id\n");
		sql.append(" \tand rrd.receiptId = data.receipt_id\n");
		sql.append(" \tand rrd.transferNumber = data.transfer_number\n");
		sql.append(" )\n");
		sql.append(" when matched then update set\n");
		sql.append(" \trrd.receiptDate = data.receipt_date\n");
		sql.append(" \t, rrd.cashRegisterNumber = data.cash_register_number\n");
		sql.append(" \t, rrd.transactionNumber = data.transaction_number\n");
		sql.append(" \t, rrd.rawContent = data.raw_content\n");
		sql.append(" when not matched then insert\n");
		sql.append(" (\n");
		sql.append(" \treceiptRawDataId\n");
		sql.append(" \t, storeId\n");
		sql.append(" \t, receiptId\n");
		sql.append(" \t, transferNumber\n");
		sql.append(" \t, receiptDate\n");
		sql.append(" \t, cashRegisterNumber\n");
		sql.append(" \t, transactionNumber\n");
		sql.append(" \t, rawContent\n");
		sql.append(" )\n");
		sql.append(" values\n");
		sql.append(" (\n");
		sql.append(" \treceiptRawData_seq.nextVal\n");
		sql.append(" \t, data.store_id\n");
		sql.append(" \t, data.receipt_id\n");
		sql.append(" \t, data.transfer_number\n");
		sql.append(" \t, data.receipt_date\n");
		sql.append(" \t, data.cash_register_number\n");
		sql.append(" \t, data.transaction_number\n");
		sql.append(" \t, data.raw_content\n");
		sql.append(" )");
		
		return sql.toString();
	}
	
	/**
	 * Both fields are set by init and stay null until then.
	 */
	private Import imp = null;
	private NamedFieldQuery mergeQuery = null;
}
