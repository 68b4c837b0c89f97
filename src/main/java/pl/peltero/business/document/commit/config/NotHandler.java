/*
 * Negates the result of an XML element's nested handler nodes, each looked up by element name in
 * the injected handler map. ICondition results are wrapped so the negation happens when checked.
 * Other results are parsed as Boolean from their text and inverted. setActionParameterHandlers
 * must run before handle.
 */
package pl.peltero.business.document.commit.config;

import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.tools.Assert;

public final class NotHandler implements IActionParameterHandler, IActionParameterHandlersAware {

	private Map<String, IActionParameterHandler> handlers;

	public Object handle(Node node)
	{
		// With no non-text child the result stays TRUE; with several, only the last child's
		// negation is returned.
		Object result = Boolean.TRUE;
		
		NodeList nodeList = node.getChildNodes();
		
		for(int i = 0; i < nodeList.getLength(); i++)
		{
			Node child = nodeList.item(i);
			
			// Only #text nodes are skipped, so a comment child would be looked up as a handler
			// named #comment.
			if(!child.getNodeName().equals("#text"))
			{
				IActionParameterHandler handler = handlers.get(child.getNodeName());
				Assert.assertNotNull(handler, "Brak handlera dla node'a: " + child.getNodeName());

				final Object returnedObject = handler.handle(child);
				// An ICondition is negated lazily, each check() re-evaluating the wrapped
				// condition. Any other object whose text is not "true" in some letter case, such
				// as "yes" or "0", becomes TRUE, since Boolean(String) ignores case.
				if(returnedObject instanceof ICondition)
					result = new ICondition()
					{
						@Override
						public boolean check()
						{
							return !((ICondition)returnedObject).check();
						}
					};
				else
					result = new Boolean(!new Boolean(returnedObject.toString()));
			}
		}
		
		return result;
	}

	public void setActionParameterHandlers(Map<String,IActionParameterHandler> handlers)
	{
		this.handlers = handlers;
	}
}
