/*
 * Lets a handler receive the map of handlers keyed by XML element name, which it uses to evaluate
 * nested nodes.
 */
package pl.peltero.business.document.commit.config;

import java.util.Map;

public interface IActionParameterHandlersAware
{
	public void setActionParameterHandlers(Map<String,IActionParameterHandler> handlers);
}
