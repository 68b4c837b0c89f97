/*
 * Handles one promotion from building its SES records through to storing them.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public interface ISesPromotionDataManager {
    
    void process(MegaPromocja promotion) throws Exception;
}
