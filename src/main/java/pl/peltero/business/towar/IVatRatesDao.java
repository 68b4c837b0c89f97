package pl.peltero.business.towar;

import java.util.Map;

/**
 * Implementations return all known rates at once, keyed by rate code.
 */
public interface IVatRatesDao {
	/**
	 * @return map of (VatRateCode, VatRate)
	 */
	public Map<Integer, VatRate> getVatRates();	
}
