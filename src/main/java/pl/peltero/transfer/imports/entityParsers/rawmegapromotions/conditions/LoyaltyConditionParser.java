/*
 * Parses a profiled loyalty condition: after the base Id, it sets the Profiled type, copies the
 * Guid child and names the condition after its promotion.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.transfer.imports.BaseImportEntity;

public class LoyaltyConditionParser extends BaseConditionParser {

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode){
        super.parseXmlToEntity(entity, entityNode);
        condition.setTypwarunku(ConditionType.Profiled.type());
        condition.setGuid(this.getNodeStringValue("Guid", this.parentElement));
        // Reads promotion, so setPromotion has to be called before this parse; otherwise promotion
        // is null here.
        condition.setNazwa(promotion.getNazwa());
    }

}
