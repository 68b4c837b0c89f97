/*
 * Answers per-GUID questions about a promotion: its id, modification time, local-overwrite flag,
 * blockade level and number. It uses one prepared query and a per-instance cache. The first
 * question about a GUID runs the query once and stores the whole row. Later questions about that
 * GUID read the cache until reset removes the entry. GUIDs with no row are cached too, as an entry
 * with null id, time and number.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.SQLException;
import java.util.HashMap;

import pl.peltero.business.firma.ModificationBlockade;
import pl.peltero.common.ILogger;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;

public class BasePromotionLookup implements IPromotionLookup {
    /**
     * Holds an entry for each GUID asked about, including ones not found, so each GUID is queried
     * at most once between resets.
     */
    private HashMap<String, PromotionInfo> promotionMap = new HashMap<String, PromotionInfo>();
    private NamedFieldQuery selectPromotion;
    
    public BasePromotionLookup(ISession session) throws SQLException {
        // getSelectPromotionSql runs during construction. An override must keep the :guid
        // parameter and the column names read in getPromoFromDb.
        selectPromotion = session.createNamedFieldQuery(getSelectPromotionSql());
    }
    
    @Override
    public Long getPromoId(String promoGuid) throws SQLException {
        return getPromotionInfo(promoGuid).promotionId;
    }
    
    /**
     * Applies a policy for unknown GUIDs on top of getPromoId. When ignoreUnknownPromotions is
     * false it throws. When it is true it logs a warning and returns null, so callers must still
     * handle null.
     */
    public Long tryGetPromotionId(String promoGuid, boolean ignoreUnknownPromotions, ILogger logger) throws SQLException {
        Long promoId = getPromoId(promoGuid);
        
        if (promoId == null) {
            if (!ignoreUnknownPromotions) {
                throw new RuntimeException(Messages.tr("Nieznana promocja (GUID: {0})", promoGuid));
            } else
                logger.logWarning(Messages.tr("Pominięto nieznaną promocję (GUID: {0})", promoGuid));
        }
        
        return promoId;
    }
    
    @Override
    public boolean isLocallyOverwritten(String promoGuid) throws SQLException {
        return getPromotionInfo(promoGuid).isLocallyOverwritten;
    }
    
    @Override
    public boolean isBlockedOnThisOrganizationLevel(String promoGuid) throws SQLException {
        // A GUID with no row has blockade 0, taken from the placeholder entry.
        ModificationBlockade modBlockade = new ModificationBlockade(getPromotionInfo(promoGuid).modificationBlockade);
        return modBlockade.isBlockedOnThisOrganizationLevel();
    }

    @Override
    public Double getModificationTime(String promoGuid) throws SQLException {
        return getPromotionInfo(promoGuid).modificationTime;
    }
    
    @Override
    public String getPromotionNumber(String promoGuid) throws SQLException {
        return getPromotionInfo(promoGuid).promotionNumber;
    }
    
    private PromotionInfo getPromotionInfo(String promoGuid) throws SQLException {
        // Uses containsKey rather than a null check, because not-found GUIDs are stored as entries
        // and must not trigger a new query.
        if (!promotionMap.containsKey(promoGuid)) {
            getPromoFromDb(promoGuid);
        }
         
        return promotionMap.get(promoGuid);
    }

    protected String getSelectPromotionSql() {
        // The coalesce calls turn null flags into 0, so the reader gets false and 0 for them
        // rather than a null.
        return "\n" +
               " select\n" +
               " \tlPromocjaRef promotionId\n" +
               " \t, dCzasModyfikacji modificationTime\n" +
               " \t, coalesce(locally_overwritten, 0) locally_overwritten\n" +
               " \t, coalesce(modification_blockade, 0) modification_blockade\n" +
               " \t, sNrPromocji promotion_number\n" +
               " from Promocja where sGuid = :guid";
    }
    
    private void getPromoFromDb(String promoGuid) throws SQLException {
        selectPromotion.setString("guid", promoGuid);

        BoxingResultSet bs = new BoxingResultSet(selectPromotion.executeQuery());            

        // Only the first matching row is used; any further rows with the same GUID are ignored.
        if (bs.next()) {
            promotionMap.put(promoGuid, new PromotionInfo(bs.getLongObject("promotionId"), 
                                                          bs.getBoolean("locally_overwritten"), 
                                                          bs.getDoubleObject("modificationTime"), 
                                                          bs.getInt("modification_blockade"),
                                                          bs.getString("promotion_number")));
        } else {
            // Placeholder for a GUID with no row: null id, not overwritten, no time, blockade 0
            // and no number.
            promotionMap.put(promoGuid, new PromotionInfo(null, false, null, 0, null));
        }    
    }

    @Override
    public void reset(String promoGuid) {
        promotionMap.remove(promoGuid);
    }
    
    @Override
    public void close() throws Exception {
        selectPromotion.close();
    }
    
    /**
     * Snapshot of one promotion row as it was when it was read.
     */
    private class PromotionInfo {
        public Long promotionId;
        public boolean isLocallyOverwritten;
        public Integer modificationBlockade;
        public Double modificationTime;
        public String promotionNumber;
        
        public PromotionInfo(Long pId, boolean iLO, Double mT, Integer mB, String promotionNumber) {
            promotionId = pId;
            isLocallyOverwritten = iLO;
            modificationTime = mT;
            modificationBlockade = mB;
            this.promotionNumber = promotionNumber;
        }
    }
}
