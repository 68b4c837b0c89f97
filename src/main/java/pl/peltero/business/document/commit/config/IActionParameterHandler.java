/*
 * Contract for turning one XML configuration node into an action parameter value.
 */
package pl.peltero.business.document.commit.config;

import org.w3c.dom.Node;

public interface IActionParameterHandler
{
	public Object handle(Node node);
}
