/*
 * Parses a token or ticket condition. After the base Id, it sets the Token type, copies the
 * acceptance regular expression into the card mask and also keeps the node's raw XML as
 * parameters.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import org.w3c.dom.Node;

import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.transfer.imports.BaseImportEntity;

public class TicketUsageConditionParser extends BaseConditionParser {

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode){
        super.parseXmlToEntity(entity, entityNode);
        condition.setTypwarunku(ConditionType.Token.type());
        condition.setMaskakarty(this.getNodeStringValue("CardOrTicketNumberAcceptanceRegExp", this.parentElement));
        // This also stores the raw XML, as the extended parsers do, but here it runs after the
        // type and mask are set.
        serializeConditionToParameters(entityNode);
    }
}
