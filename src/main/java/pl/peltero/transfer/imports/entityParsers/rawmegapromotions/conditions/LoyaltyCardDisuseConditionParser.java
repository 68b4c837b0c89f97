/*
 * Parses a condition for a purchase made without a loyalty card. Only the base Id is read, then
 * the NoLoyaltyCard type code is set. No other child values or parameters are kept.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.transfer.imports.BaseImportEntity;

public class LoyaltyCardDisuseConditionParser extends BaseConditionParser {

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode){
        super.parseXmlToEntity(entity, entityNode);
        condition.setTypwarunku(ConditionType.NoLoyaltyCard.type());
    }
}
