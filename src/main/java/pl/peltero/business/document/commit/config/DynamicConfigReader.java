/*
 * Parses XML into a list of named Boolean configuration items, one per /config/param element in
 * document order. Each param needs a type attribute of confirmation or decision, plus name and
 * value children with value true or false. Any failure aborts the whole read as
 * DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.config;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.XmlParser;

public final class DynamicConfigReader {

	public List<DynamicConfigItem> read(String xml) {
		List<DynamicConfigItem> result = null;
		
		try {
			result = getDynamicConfigItems(new XmlParser(xml));
		} catch (Exception e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		
		return result;
	}

	private List<DynamicConfigItem> getDynamicConfigItems(XmlParser parser) throws Exception {
		List<DynamicConfigItem> result = new LinkedList<DynamicConfigItem>();

		// A param missing a field or holding a bad value is rewrapped with a generic format
		// message, so the cause carries the detail.
		for (Node paramNode: parser.getNodeList("/config/param")) {
			try {
				String type = XmlParser.getNodeStringValue("@type", paramNode);
				String name = XmlParser.getNodeStringValue("name", paramNode);
				String value = XmlParser.getNodeStringValue("value", paramNode);
				result.add(createItem(type, name, value));
			} catch(Exception ex) {
				throw new Exception("B\u0142\u0119dny format konfiguracji dynamicznej", ex);
			}
		}

		return result;
	}

	private DynamicConfigItem createItem(String type, String name, String value) {
		Assert.assertNotNull(type);
		Assert.assertNotNull(name);
		Assert.assertNotNull(value);
		// The type is only validated and not stored, so confirmation and decision items are built
		// identically.
		if (!(type.equals("confirmation") || type.equals("decision")))
			throw new RuntimeException("Brak obs\u0142ugi dla typu: " + type);
		// Matching is exact and case-sensitive, so "True" or " true" is rejected.
		Assert.assertTrue(value.equals("true") || value.equals("false"));
		return new DynamicConfigItem(name, new Boolean(value.equals("true")));
	}
}
