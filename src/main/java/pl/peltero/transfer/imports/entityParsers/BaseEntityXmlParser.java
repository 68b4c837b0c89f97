/*
 * Adds typed readers for dates and booleans on top of XmlParser's XPath helpers, and sets the
 * contract every entity parser implements: parseXmlToEntity fills a given import entity from the
 * parsed XML. Subclasses parse from a Reader, wrap a Document they already have, or start empty.
 */
package pl.peltero.transfer.imports.entityParsers;

import java.io.Reader;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import pl.peltero.i18n.Messages;
import pl.peltero.tools.Calendar;
import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.BaseImportEntity;

public abstract class BaseEntityXmlParser extends XmlParser {

  public BaseEntityXmlParser() {
    super();
  }

  public BaseEntityXmlParser(Reader reader) {
    super(reader);
  }

  public BaseEntityXmlParser(Document document) {
    super(document);
  }

  public abstract void parseXmlToEntity(BaseImportEntity entity, final Node entityNode) throws Exception;

  /**
   * Builds a date set to midnight from the Year, Month and Day children of xmlPath. An XPath union
   * matches each child in either capitalisation, and a RuntimeException is thrown if any of the
   * three is null. The month is lowered by one before it is set, so Month 3 reaches the calendar
   * as 2.
   */
  protected Date getNodeDateValue(String xmlPath) {
    Calendar dateCalendar = Calendar.getInstance();

    String yearXmlPath  = xmlPath + "/Year | " + xmlPath + "/year";
    String monthXmlPath = xmlPath + "/Month | " + xmlPath + "/month";
    String dayXmlPath   = xmlPath + "/Day | " + xmlPath + "/day";

    Integer year  = getNodeIntegerValue(yearXmlPath);
    Integer month = getNodeIntegerValue(monthXmlPath);
    Integer day   = getNodeIntegerValue(dayXmlPath);

    if (year != null && month != null && day != null) {
      dateCalendar.set(year, month - 1, day, 0, 0, 0);
      return dateCalendar.getTime();
    } else {
      throw new RuntimeException("Niepoprawny format daty");
    }
  }

  /**
   * Reads optional text as a Boolean. It returns null when the string getter returns null;
   * otherwise it compares case-insensitively, so "TRUE" gives true, and any other text, such as
   * "1", throws.
   */
  protected Boolean getOptNodeBooleanValue(String xmlPath) {
    String boolTextValue = getOptNodeStringValue(xmlPath);
    if (boolTextValue == null) {
      return null;
    }

    if (boolTextValue.equalsIgnoreCase("true")) {
      return true;
    } else if (boolTextValue.equalsIgnoreCase("false")) {
      return false;
    } else {
      throw new RuntimeException(Messages.tr("Niepoprawny format pola typu: BOOLEAN"));
    }
  }

  /**
   * Same rules as getOptNodeBooleanValue, but the result is 1, 0 or null for integer flag fields.
   */
  protected Integer getOptNodeBooleanValueAsInteger(String xmlPath) {
    String boolTextValue = getOptNodeStringValue(xmlPath);
    if (boolTextValue == null) {
      return null;
    }

    if (boolTextValue.equalsIgnoreCase("true")) {
      return 1;
    } else if (boolTextValue.equalsIgnoreCase("false")) {
      return 0;
    } else {
      throw new RuntimeException(Messages.tr("Niepoprawny format pola typu: BOOLEAN"));
    }
  }
}
