/*
 * Combines the results of the child elements with the logical operator named by the type
 * attribute, "and" or "or" in any letter case.
 */
package pl.peltero.business.document.commit.config;

import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.tools.Assert;

public final class ConditionGroupHandler implements IActionParameterHandler, IActionParameterHandlersAware {

	private Map<String, IActionParameterHandler> handlers;

	@Override
	public Object handle(
		Node node
	) {

		Assert.assertNotNull(handlers);

		Boolean result = null;
		// The type attribute is required; without it getNamedItem returns null and the call throws
		// NullPointerException.
		String type = node.getAttributes().getNamedItem("type").getNodeValue();

		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node n = nodeList.item(i);
			if (!n.getNodeName().equals("#text")) {
				IActionParameterHandler handler = handlers.get(n.getNodeName());
				// There is no assert here: an unknown element name gives a null handler and a
				// NullPointerException.
				Object returnedObject = handler.handle(n);
				boolean value;
				// An ICondition is evaluated at once; any other result is read through its
				// toString, where only "true" in any case counts as true.
				if (returnedObject instanceof ICondition) {
					value = ((ICondition) returnedObject).check();
				} else {
					value = new Boolean(returnedObject.toString());
				}
				// There is no short circuit, so every child is evaluated; the first value seeds
				// the result. For "or" over false, true, false the result goes false, true, true.
				if (type.equalsIgnoreCase("or")) {
					result = new Boolean(
						result != null
							? result.booleanValue() || value
							: value
					);
				} else if (type.equalsIgnoreCase("and")) {
					result = new Boolean(
						result != null
							? result.booleanValue() && value
							: value
					);
				} else {
					Assert.fail("Brak obsługi ConditionGroup (type: "+type+").");
				}
			}
		}

		// Null when the group has no element children.
		return result;

	}

	@Override
	public void setActionParameterHandlers(
		Map<String, IActionParameterHandler> handlers
	) {

		this.handlers = handlers;

	}

}
