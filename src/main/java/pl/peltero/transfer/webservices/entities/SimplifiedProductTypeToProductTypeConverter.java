/*
 * Translates the product type names used by the web-service import into the integer codes of
 * TowarType. Convert builds a shared static lookup table on first use, then looks up the given
 * name. A name that is not in the table causes InvalidDataException. The table is created once per
 * class loader and is never changed after it is filled.
 */
package pl.peltero.transfer.webservices.entities;

import java.util.Hashtable;

import pl.peltero.business.towar.TowarType;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

public class SimplifiedProductTypeToProductTypeConverter {
    /**
     * Stays null until the first Convert call fills it. Keys are the exact, case-sensitive type
     * names accepted from import data.
     */
    private static Hashtable<String, Integer> simplifiedProductTypeToTowarEnum = null;

    /**
     * Example: "Product" returns TowarType.ZWYKLY.integerVal(); "product" with a lowercase p is
     * rejected. A null name makes Hashtable.containsKey throw NullPointerException rather than
     * InvalidDataException.
     */
    public static Integer Convert(String simplifiedProductType) {
        initializeHashtableIfNecessary();
        return convertTypeOrThrowExceptionWhenNotFound(simplifiedProductType);
    }

    private static Integer convertTypeOrThrowExceptionWhenNotFound(String simplifiedProductType) {
        // The containsKey check is needed because Hashtable.get would return null for an unknown
        // name. Throwing instead means callers never receive a null code.
        if(simplifiedProductTypeToTowarEnum.containsKey(simplifiedProductType))
            return simplifiedProductTypeToTowarEnum.get(simplifiedProductType);
        else
            throw new InvalidDataException("Niepoprawny typ towaru.");
    }

    /**
     * Synchronized so that two threads starting at once do not both build the table. The null
     * check makes every later call return immediately.
     */
    private static synchronized void initializeHashtableIfNecessary() {
        if(simplifiedProductTypeToTowarEnum != null) return;

        simplifiedProductTypeToTowarEnum = new Hashtable<String, Integer>();
        // Holds 21 names. Two of them map to the same code, so the reverse mapping from code to
        // name is not one-to-one.
        simplifiedProductTypeToTowarEnum.put("Package", TowarType.OPAKOWANIE.integerVal());
        simplifiedProductTypeToTowarEnum.put("Set", TowarType.ZESTAW.integerVal());
        simplifiedProductTypeToTowarEnum.put("Substitute", TowarType.ZASTEPCZY.integerVal());
        simplifiedProductTypeToTowarEnum.put("Product", TowarType.ZWYKLY.integerVal());
        simplifiedProductTypeToTowarEnum.put("Special", TowarType.SPECJALNY.integerVal());
        simplifiedProductTypeToTowarEnum.put("Press", TowarType.PRASA.integerVal());
        simplifiedProductTypeToTowarEnum.put("Service", TowarType.USLUGA.integerVal());
        simplifiedProductTypeToTowarEnum.put("SplittableSet", TowarType.ZESTAWROZBIJANY.integerVal());
        simplifiedProductTypeToTowarEnum.put("GroupedProduct", TowarType.TOWARGRUPUJACY.integerVal());
        simplifiedProductTypeToTowarEnum.put("Commission", TowarType.PROWIZJA.integerVal());
        simplifiedProductTypeToTowarEnum.put("Prepaid", TowarType.PREPAID.integerVal());
        simplifiedProductTypeToTowarEnum.put("UnknownPrepaid", TowarType.PREPAIDNIEZNANY.integerVal());
        simplifiedProductTypeToTowarEnum.put("Carrier", TowarType.NOSNIK.integerVal());
        simplifiedProductTypeToTowarEnum.put("Cost", TowarType.KOSZTOWY.integerVal());
        simplifiedProductTypeToTowarEnum.put("CustomizedSet", TowarType.ZESTAWKOMPONOWANY.integerVal());
        simplifiedProductTypeToTowarEnum.put("Fuel", TowarType.PALIWO.integerVal());
        simplifiedProductTypeToTowarEnum.put("GiftCard", TowarType.KARTAPODARUNKOWA.integerVal());
        simplifiedProductTypeToTowarEnum.put("Insurance", TowarType.INSURANCE.integerVal());
        simplifiedProductTypeToTowarEnum.put("FinancialTransaction", TowarType.FINANCIALTRANSACTION.integerVal());
        simplifiedProductTypeToTowarEnum.put("FinancialTransactionCommission", TowarType.FINANCIALTRANSACTIONCOMMISSION.integerVal());
        // Collateral is mapped to the package type
        simplifiedProductTypeToTowarEnum.put("Collateral", TowarType.OPAKOWANIE.integerVal());
    }
}
