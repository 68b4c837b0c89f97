/*
 * Parses a basket-value condition: after the base Id, it sets the BasketValue type and copies the
 * receipt value threshold and its offset as doubles.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.transfer.imports.BaseImportEntity;

public class ReceiptValueConditionParser extends BaseConditionParser {

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode){
        super.parseXmlToEntity(entity, entityNode);
        condition.setTypwarunku(ConditionType.BasketValue.type());
        condition.setProgwartosci(this.getNodeDoubleValue("ReceiptValueThreshold", this.parentElement));
        // The offset comes from its own child element and is stored apart from the threshold.
        condition.setOffsetwartosci(this.getNodeDoubleValue("ReceiptValueThresholdOffset", this.parentElement));
    }
}
