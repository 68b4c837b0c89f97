/*
 * Contract for reading a benefit's promoted quantity and promotion value from its XML parameters,
 * with one implementation per benefit type.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors;

import pl.peltero.tools.XmlParser;

public interface IBenefitDataGetter {
    Double getPromotedQuantity(XmlParser benefit);
    Double getPromotionValue(XmlParser benefit);
}
