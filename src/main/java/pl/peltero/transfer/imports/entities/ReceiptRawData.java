/*
 * Holds one receipt's identifying numbers, its date and its raw content as a Base64 text string,
 * all nullable and reset together by clear().
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ReceiptRawData extends BaseImportEntity {
	
	/**
	 * Long, unlike the three Integer numbers below, so ids beyond the int range still fit.
	 */
	private Long receipt_id;
	private Integer transfer_number;
	private Date receipt_date;
	private Integer cash_register_number;
	private Integer transaction_number;
	/**
	 * Kept exactly as received; nothing in this class encodes, decodes or checks it.
	 */
	private String base64_encoded_raw_content;
	
	/**
	 * Nulls all six fields; a field left out here would carry its value into the next receipt read
	 * into the same instance.
	 */
	@Override
	public void clear() {
		receipt_id = null;
		transfer_number = null;
		receipt_date = null;
		cash_register_number = null;
		transaction_number = null;
		base64_encoded_raw_content = null;
	}

	public Long getReceipt_id() {
		return receipt_id;
	}

	public void setReceipt_id(Long receipt_id) {
		this.receipt_id = receipt_id;
	}

	public Integer getTransfer_number() {
		return transfer_number;
	}

	public void setTransfer_number(Integer transfer_number) {
		this.transfer_number = transfer_number;
	}

	public Date getReceipt_date() {
		return receipt_date;
	}

	public void setReceipt_date(Date receipt_date) {
		this.receipt_date = receipt_date;
	}

	public Integer getCash_register_number() {
		return cash_register_number;
	}

	public void setCash_register_number(Integer cash_register_number) {
		this.cash_register_number = cash_register_number;
	}

	public Integer getTransaction_number() {
		return transaction_number;
	}

	public void setTransaction_number(Integer transaction_number) {
		this.transaction_number = transaction_number;
	}

	public String getBase64_encoded_raw_content() {
		return base64_encoded_raw_content;
	}

	public void setBase64_encoded_raw_content(String base64_encoded_raw_content) {
		this.base64_encoded_raw_content = base64_encoded_raw_content;
	}

}
