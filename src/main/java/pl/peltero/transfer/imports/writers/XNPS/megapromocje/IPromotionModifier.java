/*
 * Contract for closeable helpers that adjust a promotion entity in place; modifyPromotion may
 * throw any exception.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public interface IPromotionModifier extends ICloseableQuery {
  void modifyPromotion(MegaPromocja mp) throws Exception;
}
