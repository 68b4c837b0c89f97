/*
 * Handles conditions that keep their raw XML. After the base reads the Id, the node is serialized
 * into parameters and the subclass's getType code becomes the condition type, so a subclass only
 * has to supply that code.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import org.w3c.dom.Node;

import pl.peltero.transfer.imports.BaseImportEntity;

public abstract class ExtendedConditionParser extends BaseConditionParser {

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode){
        super.parseXmlToEntity(entity, entityNode);
        serializeConditionToParameters(entityNode);
        condition.setTypwarunku(getType());
    }
    abstract Integer getType();
}
