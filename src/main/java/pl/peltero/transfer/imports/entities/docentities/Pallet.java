/*
 * Describes one pallet by numeric id, pallet number and first scanning time. The Date is stored
 * and returned by reference, so mutating the Date a caller passed in or got back changes this
 * pallet's value; clear() nulls all three fields.
 */
package pl.peltero.transfer.imports.entities.docentities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Pallet extends BaseImportEntity {

	private Long palletid;
	private String palletnumber;
	private Date firstscanningtime;

	@Override
	public void clear() {
		palletid = null;
		palletnumber = null;
		firstscanningtime = null;
	}

	public Long getPalletid() {
		return palletid;
	}
	public String getPalletnumber() {
		return palletnumber;
	}
	public Date getFirstscanningtime() {
		return firstscanningtime;
	}

	public void setPalletid(Long palletid) {
		this.palletid = palletid;
	}
	public void setPalletnumber(String palletnumber) {
		this.palletnumber = palletnumber;
	}
	public void setFirstscanningtime(Date firstscanningtime) {
		this.firstscanningtime = firstscanningtime;
	}

}
