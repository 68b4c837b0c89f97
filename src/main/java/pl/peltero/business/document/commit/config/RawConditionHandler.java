/*
 * Reads an XML node's first child value as a Boolean: no child gives false, and otherwise only
 * text matching "true" in any letter case gives true.
 */
package pl.peltero.business.document.commit.config;

import org.w3c.dom.Node;

final public class RawConditionHandler implements IActionParameterHandler {

    @Override
    public Object handle(final Node node) {
        Boolean result = Boolean.FALSE;
        final Node child = node.getFirstChild();
        if (child != null) {
            result = new Boolean(child.getNodeValue());
        }
        return result;
    }
}
