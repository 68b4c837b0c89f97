/*
 * Holds the state that all condition parsers share: the condition being filled, its XML element
 * and the owning promotion. parseXmlToEntity casts the entity to Warunek, keeps the element and
 * copies its Id child into the condition reference. Subclasses call it first and then read further
 * children from parentElement.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.peltero.tools.XmlFormatter;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;
import pl.peltero.transfer.imports.entityParsers.BaseEntityXmlParser;

public class BaseConditionParser extends BaseEntityXmlParser {

    /**
     * Set on every parse call, even when the node is not an element.
     */
    protected Warunek condition = null;
    /**
     * Subclasses read their own child values from this element after the base call.
     */
    protected Element parentElement = null;
    /**
     * Only set through setPromotion; parsing never fills it.
     */
    protected MegaPromocja promotion = null;

    BaseConditionParser() {}

    @Override
    public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) {
        condition = (Warunek)entity;
        // For a non-element node, parentElement keeps its value from the previous call, or null,
        // and no Id is read.
        if (!(entityNode instanceof Element)) return;
        parentElement = (Element)entityNode;
        condition.setLwarunekref(this.getNodeLongValue("Id", parentElement));
    }

    /**
     * Needs to be called before parsing when a subclass reads the promotion, as
     * LoyaltyConditionParser does for the name.
     */
    public void setPromotion(MegaPromocja promotion) {
        this.promotion = promotion;
    }

    /**
     * Stores the whole node, pretty-printed by XmlFormatter, as the condition's parameters text.
     */
    protected void serializeConditionToParameters(Node entityNode) {
        condition.setParameters(XmlFormatter.prettifyNode(entityNode));
    }
}
