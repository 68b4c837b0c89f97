/*
 * Turns a configuration map element into a field value by walking its child nodes once and
 * collecting the entry elements.
 */
package pl.peltero.business.document.commit.config;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.tools.Assert;
import pl.peltero.tools.XmlUtils;

/**
 * Builds a Map field value from &lt;map&gt;&lt;entry key="k"&gt;value&lt;/entry&gt;...&lt;/map&gt;, keeping document
 * order; keys and values are the raw strings.
 */
public final class MapHandler implements IActionParameterHandler {

	@Override
	public Object handle(Node node) {
		// A LinkedHashMap keeps document order; if a key is repeated, the later value replaces the
		// earlier one but keeps the first position.
		Map<String, String> result = new LinkedHashMap<String, String>();
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node n = nodeList.item(i);
			// For example, entries with key a holding 1 and key b holding 2 give {a=1, b=2}, and
			// getTextContent joins all nested text.
			if (n.getNodeName().equals("entry"))
				result.put(n.getAttributes().getNamedItem("key").getNodeValue(), n.getTextContent());
			else if (!XmlUtils.isInnerText(n) && !XmlUtils.isComment(n))
				Assert.fail("B\u0142\u0119dna konfiguracja MapHandler (handler nie obs\u0142uguje znacznika: " + n.getNodeName() + ").");
		}
		// A map with no entry elements yields an empty map.
		return result;
	}
}
