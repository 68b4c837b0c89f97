/*
 * Turns a price list GUID into its id. When no price list exists it creates an incomplete one
 * through the DAO, so later references to that GUID resolve. Results are cached per instance. In
 * both constructors, close closes the DAO.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.db.IPriceListDao;
import pl.peltero.transfer.imports.db.PriceList;
import pl.peltero.transfer.imports.db.PriceListDao;

public class PriceListLookup implements AutoCloseable {
    private ILogger logger;
    private IPriceListDao priceListDao;
    
    public PriceListLookup(ILogger logger, ISession session) throws SQLException {
        this.logger = logger;
        priceListDao = new PriceListDao(session);
    }
    
    /**
     * Uses a DAO supplied by the caller; close will close that DAO too.
     */
    public PriceListLookup(ILogger logger, IPriceListDao priceListDao) {
        this.logger = logger;
        this.priceListDao = priceListDao;
    }
    
    @Override
    public void close() throws Exception {
        ResourceCloser.close(priceListDao);
    }

    public Long getPriceListId(String priceListGuid) throws SQLException {
        // A null or empty GUID returns null and is not cached.
        if (StringTools.isNullOrEmpty(priceListGuid)) {
            return null;
        }
        // Uses containsKey so that a cached null also returns without touching the DAO.
        if (priceLists.containsKey(priceListGuid)) {
            return priceLists.get(priceListGuid);
        } 
        Long priceListId = priceListDao.getPriceListId(priceListGuid);
        if (priceListId == null) {
            logger.logWarning(Messages.tr("Brak cennika o GUIDzie: {0}. Zostanie stworzony niekompletny cennik.", priceListGuid));
            saveIncompletePriceList(priceListGuid);
            // The id is read again by GUID after the save. If that still gives null, the null is
            // cached.
            priceListId = priceListDao.getPriceListId(priceListGuid);
        }
        priceLists.put(priceListGuid, priceListId);
        return priceListId;
    }
    
    private void saveIncompletePriceList(String guid) throws SQLException {
        PriceList priceList = new PriceList();
        priceList.setGuid(guid);
        // The fixed name and the incomplete flag mark the row as a placeholder.
        priceList.setName("Niekompletny cennik");
        priceList.setIncomplete(true);
        
        priceListDao.savePriceList(priceList);
    }
    
    /**
     * Initialised when the object is constructed, like any field, so it exists before any method
     * runs.
     */
    private Map<String, Long> priceLists = new HashMap<>();
}
