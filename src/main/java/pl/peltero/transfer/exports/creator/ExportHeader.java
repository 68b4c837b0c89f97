/*
 * Builds the header subtree of a transfer in its own DOM document; each setter appends new
 * children to root in call order, so repeating a setter adds a duplicate element. ExportCreator
 * clones the finished root into the export.
 */
package pl.peltero.transfer.exports.creator;

import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.peltero.transfer.exports.creator.tools.DateFieldCreator;

public class ExportHeader {
  private Element root;
  private Document _doc;

  public ExportHeader()
    throws ParserConfigurationException {
    DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
    DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
    _doc = docBuilder.newDocument();
    // The header element is never attached to _doc; only getRootElement exposes it, and the caller
    // copies it.
    root = _doc.createElement("header");
  }

  /**
   * Produces source with a nested guid child; setDestinationGuid builds the same shape under
   * destination.
   */
  public ExportHeader setSourceGuid(String guid) {
    Element elementGuid = _doc.createElement("guid");
    elementGuid.setTextContent(guid);

    Element elementSource = _doc.createElement("source");
    elementSource.appendChild(elementGuid);
    root.appendChild(elementSource);
    return this;
  }

  public ExportHeader setDestinationGuid(String guid) {
    Element elementGuid = _doc.createElement("guid");
    elementGuid.setTextContent(guid);

    Element elementDestination = _doc.createElement("destination");
    elementDestination.appendChild(elementGuid);
    root.appendChild(elementDestination);

    return this;
  }

  public ExportHeader setDate(Date date) {
    // The element name and the true flag go to DateFieldCreator, which decides how the date is
    // written.
    root.appendChild(DateFieldCreator.createDateElement(_doc, "date", date, true));
    return this;
  }

  public ExportHeader setProtocolVersion(String version) {
    Element elementVer = _doc.createElement("protocol_version");
    elementVer.setTextContent(version);
    root.appendChild(elementVer);
    return this;
  }

  public Element getRootElement() { return root; }
}
