/*
 * Turns one promotion into SES promotion records; an empty list means nothing applies.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

import java.util.List;

import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public interface ISesPromotionDataGetter {
    
    List<SesPromotion> getPromotions(MegaPromocja promotion);
}
