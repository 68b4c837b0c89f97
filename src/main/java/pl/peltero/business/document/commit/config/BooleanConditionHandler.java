/*
 * Evaluates child elements through the shared handler map; each must yield a Boolean, which is
 * mapped to ICondition.TRUE_CONDITION or FALSE_CONDITION. When there are several children, the
 * last one decides the result.
 */
package pl.peltero.business.document.commit.config;

import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.tools.Assert;

public final class BooleanConditionHandler implements IActionParameterHandler, IActionParameterHandlersAware {

	private Map<String, IActionParameterHandler> handlers;

	@Override
	public Object handle(
		Node node
	) {

		// With no element children the result is Boolean.TRUE itself, not an ICondition.
		Object result = Boolean.TRUE;

		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node child = nodeList.item(i);
			// Only "#text" nodes are skipped; a comment node is named "#comment", has no handler,
			// and so fails the assert.
			if (!child.getNodeName().equals("#text")) {
				IActionParameterHandler handler = handlers.get(child.getNodeName());
				Assert.assertNotNull(handler, "Brak handlera dla node'a: " + child.getNodeName());
				Object returnedObject = handler.handle(child);
				if (!(returnedObject instanceof Boolean)) {
					throw new DocumentCommitCriticalError("Nieprawidłowy parametr dla BooleanCondition.");
				}
				if (((Boolean) returnedObject).booleanValue()) {
					result = ICondition.TRUE_CONDITION;
				} else {
					result = ICondition.FALSE_CONDITION;
				}
			}
		}

		return result;

	}

	@Override
	public void setActionParameterHandlers(
		Map<String, IActionParameterHandler> handlers
	) {

		this.handlers = handlers;

	}

}
