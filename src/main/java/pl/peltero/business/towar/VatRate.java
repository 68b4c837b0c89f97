/*
 * Represents a VAT rate identified by its code, with its value used as a fraction and a list of
 * dated details that decide when it applies. Equality and hashing use only the code. The validity
 * checks pass when any single detail matches. The amount helpers round to the given scale with
 * Tools.round, e.g. net 100 at 0.23 gives gross 123.00.
 */
package pl.peltero.business.towar;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;

public final class VatRate {

	private final int code;
	private final double value;
	private final String string;
	private final Vector<VatRateDetail> details = new Vector<VatRateDetail>();

	public VatRate(int code, double value, String string) {
		this.code = code;
		this.value = value;
		this.string = string;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VatRate && this.code == ((VatRate) o).code;
	}

	@Override
	public int hashCode() {
		return code;
	}

	public int toInt() {
		return code;
	}

	@Override
	public String toString() {
		return string;
	}

	public double doubleValue() {
		return value;
	}

	public void addDetail(VatRateDetail detail) {
		details.add(detail);
	}

	public Collection<VatRateDetail> getDetails() {
		// Returns the details vector itself, not a copy.
		return details;
	}

	public boolean getProductExcluded() {
		for (Iterator<VatRateDetail> i = details.iterator(); i.hasNext();) {
			VatRateDetail detail = i.next();
			if (!detail.getProductExcluded()) {
				return false;
			}
		}
		// True only when every detail excludes products, which includes a rate with no details.
		return true;
	}

	public boolean isValidForDate(Date date) {
		// Converts the date to the integer form the details compare against.
		return isValidForDate(DateTime.getTDateTime(date).intValue());
	}

	public boolean isValidForDate(int borlandDate) {
		for (Iterator<VatRateDetail> i = details.iterator(); i.hasNext();) {
			VatRateDetail detail = i.next();
			if (detail.isValidForDate(borlandDate)) {
				return true;
			}
		}
		return false;
	}

	public boolean isValidForProduct(Date date) {
		return isValidForProduct(DateTime.getTDateTime(date).intValue());
	}

	public boolean isValidForProduct(int borlandDate) {
		for (Iterator<VatRateDetail> i = details.iterator(); i.hasNext();) {
			VatRateDetail detail = i.next();
			if (detail.isValidForProduct(borlandDate)) {
				return true;
			}
		}
		return false;
	}

	public double getGrossFromNet(double net, int scale) {
		return Tools.round(net * (1 + value), scale);
	}

	public double getNetFromGross(double gross, int scale) {
		// Takes the net as gross minus the rounded VAT, with no rounding of its own: at 0.23,
		// gross 123 gives VAT 23.00 and net 100.00.
		return gross - getVatFromGross(gross, scale);
	}

	public double getVatFromGross(double gross, int scale) {
		return Tools.round(gross * value / (1 + value), scale);
	}

	public double getVatFromNet(double net, int scale) {
		return Tools.round(net * value, scale);
	}
}
