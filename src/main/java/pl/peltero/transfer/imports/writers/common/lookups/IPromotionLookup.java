/*
 * Read-side contract for promotions keyed by GUID, plus reset to forget one cached GUID and close
 * to release resources.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.SQLException;

public interface IPromotionLookup extends AutoCloseable {
    
    Long getPromoId(String promoGuid) throws SQLException;
    boolean isLocallyOverwritten(String promoGuid) throws SQLException;
    boolean isBlockedOnThisOrganizationLevel(String promoGuid) throws SQLException;
    Double getModificationTime(String promoGuid) throws SQLException;
    String getPromotionNumber(String promoGuid) throws SQLException;
    /**
     * After reset, the next call for that GUID must read current data again.
     */
    void reset(String promoGuid);
    
}
