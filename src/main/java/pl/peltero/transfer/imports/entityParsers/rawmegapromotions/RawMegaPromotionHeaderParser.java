/*
 * Reads the header of a SaveMegaPromotion document into a MegaPromocja: identifiers, name, cashier
 * message, repeat flag, time-of-day window and sale dates, plus fixed values for the local and
 * flyer flags. It then packs the time window and any DaysOfWeek restriction into a small XML
 * string, stored as the promotion parameters.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions;

import java.io.Reader;
import java.util.Optional;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import lombok.NonNull;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.peltero.tools.XmlFormatter;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entityParsers.BaseEntityXmlParser;

/**
 * Konwersja danych nagłówkowych na nasz format xml
 */
public class RawMegaPromotionHeaderParser extends BaseEntityXmlParser {

  public RawMegaPromotionHeaderParser(Reader xmlReader) {
    super(xmlReader);
  }

  public RawMegaPromotionHeaderParser(Document rootDocument) {
    super(rootDocument);
  }

  @Override
  public void parseXmlToEntity(BaseImportEntity entity, Node entityNode) throws Exception {
    MegaPromocja megaPromotion = (MegaPromocja) entity;
    /** Naglowek **/
    String xmlPath = "//SaveMegaPromotion";

    // ExternalGuid, Name and Id use the non-optional getters; the other text and number fields use
    // the optional ones.
    megaPromotion.setGuid(getNodeStringValue(xmlPath   + "/ExternalGuid"));
    megaPromotion.setNrpromocji(getOptNodeStringValue(xmlPath   + "/ExternalId"));
    megaPromotion.setKomunikatkasjera(getOptNodeStringValue(xmlPath   + "/Communique"));
    megaPromotion.setNazwa(getNodeStringValue(xmlPath   + "/Name"));
    megaPromotion.setPromocjaref(getNodeLongValue(xmlPath   + "/Id"));
    megaPromotion.setLokalna(0);
    // Repeatability becomes 1 for true, 0 for false and null when absent.
    megaPromotion.setWielokrotna(getOptNodeBooleanValueAsInteger(xmlPath   + "/Repeatability"));
    megaPromotion.setFlyer(0);
    // These seconds-from-midnight values must be set before buildPromotionParameters runs, because
    // it reads them back from the entity.
    megaPromotion.setSecod(getOptNodeIntegerValue(xmlPath   + "/BeginTimeFromMidnightInSeconds"));
    megaPromotion.setSecdo(getOptNodeIntegerValue(xmlPath   + "/EndTimeFromMidnightInSeconds"));
    // Both dates need Year, Month and Day children; a missing part throws and aborts the header
    // parse.
    megaPromotion.setSaledatefrom(getNodeDateValue(xmlPath  + "/BeginDate"));
    megaPromotion.setSaledateto(getNodeDateValue(xmlPath    + "/EndDate"));
    // Both purchase dates are set to the sale start date.
    megaPromotion.setPurchasedateto(megaPromotion.getSaledatefrom());
    megaPromotion.setPurchasedatefrom(megaPromotion.getSaledatefrom());
    megaPromotion.setRecipientid(null);
    
    Optional<Node> availabilityDaysNode = Optional.ofNullable(getNode("//SaveMegaPromotion/DaysOfWeek", getRootDocument()));
    megaPromotion.setParameters(buildPromotionParameters(availabilityDaysNode, megaPromotion));
  }

  /** 
   * Tworzy parametry promocji.
   *
   * @param availabilityDaysNode Node zawierający ograniczenia pozwalające ograniczyć promocję do wybranych dni tygodnia
   * @param promotion Encja, z której brane są godziny obowiązywania
   * @return String zawierający parametry promocji w postaci xmla lub null, gdy brak ograniczeń dni
   * @throws ParserConfigurationException
   */
  public String buildPromotionParameters(@NonNull Optional<Node> availabilityDaysNode, @NonNull MegaPromocja promotion) throws ParserConfigurationException {
    // Parameters are built only when DaysOfWeek exists and has at least one child node of any
    // kind; otherwise null is returned. Lombok's @NonNull makes a null argument throw
    // NullPointerException.
    if (availabilityDaysNode.isPresent() && (availabilityDaysNode.get().getChildNodes().getLength() != 0)) {
      DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      Document xmlDocument = docBuilder.newDocument();
      Element xmlRootElement = xmlDocument.createElement("xml");
      xmlDocument.appendChild(xmlRootElement);
      
      Node beginTimeNode = xmlDocument.createElement("BeginTimeFromMidnightInSeconds");
      beginTimeNode.setTextContent(String.valueOf(promotion.getSecod()));
      xmlRootElement.appendChild(beginTimeNode);
      
      Node endTimeNode = xmlDocument.createElement("EndTimeFromMidnightInSeconds");
      endTimeNode.setTextContent(String.valueOf(promotion.getSecdo()));
      xmlRootElement.appendChild(endTimeNode);

      // The DaysOfWeek subtree is deep-copied with importNode because a DOM node owned by the
      // source document cannot be appended to this new one. With secod 3600 and secdo 7200, the
      // result is an xml root holding BeginTimeFromMidnightInSeconds 3600,
      // EndTimeFromMidnightInSeconds 7200 and the copied DaysOfWeek.
      Node newNode = xmlDocument.importNode(availabilityDaysNode.get(), true);
      Element documentElement = xmlDocument.getDocumentElement();
      documentElement.appendChild(newNode);
      return XmlFormatter.prettifyNode(xmlDocument);
    } else {
      return null;
    }
  }
}
