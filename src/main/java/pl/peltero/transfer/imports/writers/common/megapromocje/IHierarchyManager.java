/*
 * Contract for resolving a group path to a promotion group id and widening group sale dates; init
 * must precede the other calls.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public interface IHierarchyManager extends AutoCloseable
{
    void init(final Import imp) throws Exception;

    Long getPromotionGroupId(String hierarchy) throws Exception;

    void updatePromotionGroupDuration(MegaPromocja promotion) throws Exception;
}
