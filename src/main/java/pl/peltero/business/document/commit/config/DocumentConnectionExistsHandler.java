/*
 * Answers with a Boolean whether the document being committed has a connected document, found
 * among the cached headers by the lookupBy attribute expression. When that document exists, its
 * type must also match every documentType child element. setCachedDataset must run before handle.
 */
package pl.peltero.business.document.commit.config;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.peltero.business.document.commit.dataset.CachedDatasetAware;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.ChooserRestriction;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.tools.Assert;
import pl.peltero.tools.XmlUtils;

public final class DocumentConnectionExistsHandler implements IActionParameterHandler,
		CachedDatasetAware {

	private ICachedDataset cache;

	public Object handle(Node node) {
		boolean	result = false;

		DocumentHeaderChooser chooser =
			new DocumentHeaderChooser(cache.getDocumentHeaderCache());
		
		// The lookupBy attribute must be present, since its value is read from getNamedItem's
		// result without a null check.
		String lookupByExpr = node.getAttributes().getNamedItem("lookupBy").getNodeValue();

		DocumentHeader connectedHeader =
			chooser.choose(cache.getDocumentHeader(), lookupByExpr, ChooserRestriction.NONE);
		
		result = connectedHeader != null;

		// Child elements are only examined when a connected header was found; without one the
		// answer is false regardless of them.
		if(result)
		{
			NodeList nodeList = node.getChildNodes();
			for(int i = 0; i < nodeList.getLength(); i++)
			{
				Node n = nodeList.item(i);
	
				if(n.getNodeName().equalsIgnoreCase("documentType"))
				{
					Integer type = new Integer(n.getFirstChild().getNodeValue());
					// Each documentType child is ANDed in, so children naming types 1 and 2
					// against a header of type 1 give false.
					result &= connectedHeader.getType().getType().equals(type);
				}
				else if(!XmlUtils.isInnerText(n) && !XmlUtils.isComment(n))
					Assert.fail("B\u0142\u0119dna konfiguracja DocumentConnectionExistsHandler (handler nie ons\u0142uguje znacznika: " + n.getNodeName() + ").");
			}
		}
		return new Boolean(result);
	}

	public void setCachedDataset(ICachedDataset cache) {
		this.cache = cache;
	}

}
