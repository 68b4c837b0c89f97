/*
 * Groups one bank's exchange-rate table: the bank guid, the table date and number, two numeric
 * ids, and the list of ExchangeRate entries that make up the table. The list starts as an empty
 * ArrayList and is handed out and replaced by reference, so callers fill it through
 * getExchangerates() and share it with anyone else holding it.
 */
package pl.peltero.transfer.imports.entities.currency;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class OfficialExchangeRate extends BaseImportEntity {

	private String bankguid;
	private Date exchangeratedate;      /* data tabeli kursów */
	private String tablenumber;       /* numer tabeli kursów */
	private List<ExchangeRate> exchangerates = new ArrayList<>();

	private Long bankid; /* id banku */
	private Long exchangeratetableid; /* id tabeli kursów */

	/**
	 * Nulls the scalar fields but empties the list in place, so the getter keeps returning a list;
	 * this also empties a list passed in through setExchangerates, which must be non-null and
	 * modifiable.
	 */
	@Override
	public void clear() {
		bankguid = null;
		exchangeratedate = null;
		tablenumber = null;
		bankid = null;
		exchangeratetableid = null;
		exchangerates.clear();
	}

	public String getBankguid() {
		return bankguid;
	}
	public void setBankguid(String bankGUID) {
		this.bankguid = bankGUID;
	}
	public Long getBankid() {
		return bankid;
	}
	public void setBankid(Long bankID) {
		this.bankid = bankID;
	}
	public Date getExchangeratedate() {
		return exchangeratedate;
	}
	public void setExchangeratedate(Date exchangeRateDate) {
		this.exchangeratedate = exchangeRateDate;
	}
	public String getTablenumber() {
		return tablenumber;
	}
	public void setTablenumber(String tableNumber) {
		this.tablenumber = tableNumber;
	}
	public List<ExchangeRate> getExchangerates() {
		return exchangerates;
	}
	public void setExchangerates(List<ExchangeRate> exchangeRates) {
		this.exchangerates = exchangeRates;
	}
	public Long getExchangeratetableid() {
		return exchangeratetableid;
	}
	public void setExchangeratetableid(Long exchangeRateTableID) {
		this.exchangeratetableid = exchangeRateTableID;
	}
}
