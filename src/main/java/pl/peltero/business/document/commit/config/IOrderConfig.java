/*
 * Read-only order settings: a payment date shift, a counter and a number mask.
 */
package pl.peltero.business.document.commit.config;

public interface IOrderConfig {

	public int getPaymentDateShift();
	public int getCounter();
	public String getMask();
}
