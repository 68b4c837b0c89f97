/*
 * Gives process-wide access to VAT rates keyed by integer code. The rates are loaded lazily from a
 * static DAO on first use and cached until reset swaps the DAO and clears the cache. Lookups go
 * through getCodeMap: by code, by rate type valid on a date (with shortcuts for each type), and
 * the fiscal character code valid on a date.
 */
package pl.peltero.business.towar;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import pl.peltero.business.towar.oracle.DefaultVatRatesDao;
import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.tools.convert.DateTime;

public final class VatRates extends ConnectionDependentSingleton {

    private static VatRates instance;

    private static Map<Integer, VatRate> codeMap;
    private static IVatRatesDao vatRatesDao = new DefaultVatRatesDao();

    /**
     * The first call loads the map from the DAO; later calls reuse it until reset sets it back to
     * null.
     */
    private static Map<Integer, VatRate> getCodeMap() {
        if (codeMap == null)
            codeMap = vatRatesDao.getVatRates();
        return codeMap;
    }

    public static VatRates getInstance() {
        if (instance == null)
            instance = new VatRates();
        return instance;
    }

    @Override
    protected void close() {
    }

    /**
     * Both fields are static, so this affects every caller of the singleton; the next lookup
     * reloads from the new DAO.
     */
    public void reset(IVatRatesDao vatRatesDao) {
        VatRates.vatRatesDao = vatRatesDao;
        codeMap = null;
    }

    /**
     * Returns null for an unknown code, while get throws instead.
     */
    public VatRate tryGet(Integer code) {

        return getCodeMap().get(code);
    }

    public VatRate get(Integer code) {

    	VatRate vatRate = this.tryGet(code);

        if (vatRate == null) throw new RuntimeException("Brak stawki VAT o kodzie " + code + ".");

        return vatRate;
    }

    /**
     * The read-only view wraps the values of the map cached at call time, so after a reset it
     * still shows the old rates.
     */
    public Collection<VatRate> getRates() {
        return Collections.unmodifiableCollection(getCodeMap().values());
    }

    /**
     * Returns true when the code is unknown, the rate is product-excluded, or it is valid on the
     * date; containsKey comes first, so get never throws here.
     */
    public boolean vatRateValid(Integer vatRate, Date date) {
        return !getCodeMap().containsKey(vatRate) || get(vatRate).getProductExcluded() || get(vatRate).isValidForDate(date);
    }

    public VatRate getVatRateByType(VatRateType vatRateType, Date date){

        VatRate vatRate = null;
        // The date is converted to the integer form that VatRateDetail.isValidForDate takes.
        int iDate = DateTime.getTDateTime(date).intValue();

        // Both loop conditions stop once vatRate is set, so the first rate in the map's iteration
        // order with a matching detail valid on the date wins.
        for(Iterator<VatRate> iter = getCodeMap().values().iterator(); iter.hasNext() && vatRate == null; ){
        	VatRate vR = iter.next();
        	for(Iterator<VatRateDetail> iter1 = vR.getDetails().iterator(); iter1.hasNext() && vatRate == null; ){
        		VatRateDetail vRD = iter1.next();
        		if(vRD.isValidForDate(iDate) && vRD.getVatRateType() == vatRateType){
        			vatRate = vR;
        		}
        	}
        }

        if(vatRate == null) throw new RuntimeException("Stawka VAT o typie " + vatRateType +
        " nie obowiązuje dla daty " + date.toString());

        return vatRate;

    }

    public VatRate getBasicVatRate(Date date){
    	return getVatRateByType(VatRateType.BasicVatRateType,date);
    }

    /**
     * The no-argument variants all use the current time.
     */
    public VatRate getBasicVatRate(){
    	return getBasicVatRate(new Date());
    }

    public VatRate getExemptedVatRate(Date date){
    	return getVatRateByType(VatRateType.ExemptedVatRateType,date);
    }

    public VatRate getExemptedVatRate(){
    	return getExemptedVatRate(new Date());
    }

    public VatRate getRRVatRate(Date date){
    	return getVatRateByType(VatRateType.RRVatRateType,date);
    }

    public VatRate getRRVatRate(){
    	return getRRVatRate(new Date());
    }

    public VatRate getRRInvoiceVatRate(Date date){
    	return getVatRateByType(VatRateType.RRInvoiceVatRateType,date);
    }

    public VatRate getRRInvoiceVatRate(){
    	return getRRInvoiceVatRate(new Date());
    }

    public VatRate getZeroVatRate(Date date){
    	return getVatRateByType(VatRateType.ZeroVatRateType,date);
    }

    public VatRate getZeroVatRate(){
    	return getZeroVatRate(new Date());
    }

    public String getFiscalCodeByRateCode(int vatRateCode, Date date){

    	int iDate = DateTime.getTDateTime(date).intValue();

    	// Throws for an unknown code before any detail is checked.
    	VatRate vatRate = get(vatRateCode);

    	// Returns the character code of the first detail valid on the date; if none is valid, it
    	// throws below.
    	for(Iterator<VatRateDetail> iter = vatRate.getDetails().iterator(); iter.hasNext(); ){
    		VatRateDetail detail = iter.next();
    		if(detail.isValidForDate(iDate)){
    			return detail.getCharCode();
    		}
    	}

    	throw new RuntimeException("Stawka VAT o kodzie " + vatRateCode +
        " nie obowiązuje dla daty " + date.toString());
    }

}
