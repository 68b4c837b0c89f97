/*
 * Formats a committed document header as a pretty-printed XML string. The root element is
 * DocumentCommitInfo, holding Id, DocumentNumber and PurchaseValue elements.
 */
package pl.peltero.business.document.commit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.tools.XmlFormatter;

public class XmlDocumentCommitInfoFormatter implements IDocumentCommitInfoFormatter {
  @Override
  public String format(DocumentHeader documentHeader) {
    try {
      return createXmlString(documentHeader);
    } catch (Exception e) {
      return "";
    }
  }

  private static String createXmlString(DocumentHeader documentHeader) throws ParserConfigurationException {
    DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
    DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
    Document doc = docBuilder.newDocument();
    Element infoElement = doc.createElement("DocumentCommitInfo");
    doc.appendChild(infoElement);
    Element element = doc.createElement("Id");
    element.setTextContent(documentHeader.getDokRef().toString());
    infoElement.appendChild(element);
    Element element1 = doc.createElement("DocumentNumber");
    element1.setTextContent(documentHeader.getNumer());
    infoElement.appendChild(element1);
    Element element2 = doc.createElement("PurchaseValue");
    // The PurchaseValue element is always present, and it is left empty when the net purchase
    // value is null.
    if (documentHeader.getNettoZak() != null)
      element2.setTextContent(documentHeader.getNettoZak().toString());
    infoElement.appendChild(element2);
    return XmlFormatter.prettifyNode(doc);
  }
}
