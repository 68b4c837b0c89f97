/*
 * Supplies the Unknown type code, so an unrecognized condition still keeps its Id and raw XML.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import pl.peltero.business.megapromocje.ConditionType;

public class UnknownConditionParser extends ExtendedConditionParser {

    @Override
    Integer getType() {
        return ConditionType.Unknown.type();
    }
}
