/*
 * Parses a loyalty-card condition: after the base Id, it sets the LoyaltyCard type and copies the
 * CardOrTicketNumberAcceptanceRegExp child into the card mask.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.transfer.imports.BaseImportEntity;

public class LoyaltyCardUsageConditionParser extends BaseConditionParser {

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode){
        super.parseXmlToEntity(entity, entityNode);
        condition.setTypwarunku(ConditionType.LoyaltyCard.type());
        // Read with getNodeStringValue, whereas PaymentUsageConditionParser reads this same child
        // with getOptNodeStringValue.
        condition.setMaskakarty(this.getNodeStringValue("CardOrTicketNumberAcceptanceRegExp", this.parentElement));
    }
}
