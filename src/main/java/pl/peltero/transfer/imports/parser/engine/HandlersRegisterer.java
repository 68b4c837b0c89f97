/*
 * Holds the child node handlers that one node handler registers, each wrapped in a NodeHandler and
 * registered at once, so the whole static tree is built when its parent registers. Lookup prefers
 * handlers tied to an attribute value and falls back to those registered by element name alone.
 */
package pl.peltero.transfer.imports.parser.engine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class HandlersRegisterer implements IHandlerRegisterer {

	public void register(String elementName, INodeHandler handler)
			throws Exception {
		NodeHandler nodeHandler = new NodeHandler(handler);
		nodeHandler.register();
		nodeHandlersMap.put(elementName, nodeHandler);
	}

	public void register(String elementName, String attribName,
			String attribValue, INodeHandler handler) throws Exception {
		NodeHandler nodeHandler = new NodeHandler(handler);
		nodeHandler.register();

		// Several attribute-bound handlers per element are kept in registration order; registering
		// the same pair twice keeps both, and the earlier one wins.
		if (nodeHandlersWithAttribMap.containsKey(elementName)) {
			List<Object[]> lista = nodeHandlersWithAttribMap.get(elementName);
			lista.add(new Object[] { attribName, attribValue, nodeHandler });
		} else {
			List<Object[]> lista = new LinkedList<Object[]>();
			lista.add(new Object[] { attribName, attribValue, nodeHandler });
			nodeHandlersWithAttribMap.put(elementName, lista);
		}
	}

	public NodeHandler getNodeHandler(String elementName, Attributes atts) {
		// Without attributes only the plain map is consulted.
		if (atts.getLength() == 0) {
			NodeHandler handler = nodeHandlersMap.get(elementName);
			return handler;
		} else {
			List<Object[]> lista = nodeHandlersWithAttribMap.get(elementName);
			if (lista != null) {
				Iterator<Object[]> it = lista.iterator();
				while (it.hasNext()) {
					Object[] handlerDesc = it.next();
					String handlerAttName = (String) handlerDesc[0];
					String handlerAttValue = (String) handlerDesc[1];
					NodeHandler handler = (NodeHandler) handlerDesc[2];
					String sValue = atts.getValue(handlerAttName);
					// First match in registration order wins: with (type, A, h1) registered, <item
					// type="A"> gives h1 and <item type="B"> falls back to the plain handler for
					// item, or null.
					if (sValue != null && sValue.equals(handlerAttValue))
						return handler;
				}
			}

			// nie znaleziono handlera z atrybutami, szukam bez atrybutow
			NodeHandler handler = nodeHandlersMap.get(elementName);
			return handler;
		}
	}

	HandlersRegisterer() {
		nodeHandlersMap = new HashMap<String, NodeHandler>();
		nodeHandlersWithAttribMap = new HashMap<String, List<Object[]>>();
	}

	/**
	 * elementName, handler
	 */
	private HashMap<String, NodeHandler> nodeHandlersMap = null;

	/**
	 * elementName, [atributName, atributValue, handler]
	 */
	private HashMap<String, List<Object[]>> nodeHandlersWithAttribMap = null;
}
