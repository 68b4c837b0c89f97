/*
 * Holds one immutable dated entry of a VAT rate: its register and character codes, its rate type,
 * the product exclusion and euSaleVatRate flags, and the integer date range it covers.
 */
package pl.peltero.business.towar;

import java.util.Objects;

import pl.peltero.transfer.imports.entities.util.BeanUtils;

public class VatRateDetail {

	public VatRateDetail(int dosCashRegistercode, String charCode, boolean productExcluded, VatRateType vatRateType,
			int dateFrom, int dateTo, boolean euSaleVatRate) {
		this.dosCashRegistercode = dosCashRegistercode;
		this.charCode = charCode;
		this.productExcluded = productExcluded;
		this.vatRateType = vatRateType;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.euSaleVatRate = euSaleVatRate;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof VatRateDetail)) {
			return false;
		}
		VatRateDetail vrd = (VatRateDetail) object;
		// euSaleVatRate is left out, so two details that differ only in that flag are equal and
		// share a hash code.
		return dosCashRegistercode == vrd.dosCashRegistercode && Objects.equals(charCode, vrd.charCode)
				&& productExcluded == vrd.productExcluded && vatRateType == vrd.vatRateType && dateFrom == vrd.dateFrom
				&& dateTo == vrd.dateTo;
	}

	@Override
	public int hashCode() {
		return Objects.hash(dosCashRegistercode, charCode, productExcluded, vatRateType, dateFrom, dateTo);
	}

	@Override
	public String toString() {
		return BeanUtils.beanToString(this).toString();
	}

	public int getDateFrom() {
		return dateFrom;
	}

	public int getDateTo() {
		return dateTo;
	}

	public VatRateType getVatRateType() {
		return vatRateType;
	}

	public String getCharCode() {
		return charCode;
	}

	public boolean getProductExcluded() {
		return productExcluded;
	}

	public boolean getEuSaleVatRate() {
		return euSaleVatRate;
	}

	public boolean isValidForDate(int date) {
		// Both ends are inclusive: with a range of 100 to 200, dates 100 and 200 pass and 201
		// fails.
		return dateFrom <= date && date <= dateTo;
	}

	public boolean isValidForProduct(int borlandDate) {
		// An excluded detail never applies to products, whatever the date.
		return !productExcluded && isValidForDate(borlandDate);
	}

	private final int dosCashRegistercode;
	private final String charCode;
	private final boolean productExcluded;
	private final VatRateType vatRateType;
	private final int dateFrom;
	private final int dateTo;
	private final boolean euSaleVatRate;
}
