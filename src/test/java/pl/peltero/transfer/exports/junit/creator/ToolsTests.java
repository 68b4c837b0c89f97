/*
 * Checks the export helpers: date elements from DateFieldCreator, NumberFormatter's
 * fixed-precision output, and the XML that ExportCreator builds. Dates are compared through
 * text(), which joins the element's child nodes. The whole export is compared as one string after
 * prettifyNode, with whitespace between tags and the XML declaration stripped.
 */
package pl.peltero.transfer.exports.junit.creator;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.peltero.tools.XmlFormatter;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.exports.creator.ExportHeader;
import pl.peltero.transfer.exports.creator.entities.Cancelation;
import pl.peltero.transfer.exports.creator.entities.ReferenceSale;
import pl.peltero.transfer.exports.creator.tools.DateFieldCreator;
import pl.peltero.transfer.exports.creator.tools.NumberFormatter;

@RunWith(JUnit4.class)
public class ToolsTests {

	@Test
	public void dateFieldHasOneBasedMonthAndUnpaddedTime() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// GregorianCalendar month 0 is January, but the element holds 1. The time parts are not
		// zero-padded, so 9:05:03 becomes "9:5:3". With false, the time child is absent.
		Element date = DateFieldCreator.createDateElement(doc, "date", new GregorianCalendar(2024, 0, 5, 9, 5, 3).getTime(), true);
		assertEquals("2024|1|5|9:5:3", text(date));
		assertEquals("2024|1|5", text(DateFieldCreator.createDateElement(doc, "date", new GregorianCalendar(2024, 0, 5).getTime(), false)));
	}

	@Test
	public void numbersHaveADotAndTheirPrecisionWhateverTheLocale() {
		Locale locale = Locale.getDefault();
		// The Polish locale uses a comma as decimal separator, so a dot in the output shows the
		// formatter ignores the default locale. The finally block restores the previous default so
		// other tests are unaffected.
		Locale.setDefault(new Locale("pl", "PL"));
		try {
			assertEquals("1234.50", NumberFormatter.formatPrice(1234.5));
			// Prices get two decimals, purchase prices four (2.125 becomes "2.1250") and
			// quantities three (1/3 becomes "0.333"). A null value gives an empty string.
			assertEquals("2.1250", NumberFormatter.formatPurchasePrice(2.125));
			assertEquals("0.333", NumberFormatter.formatQuantity(1.0 / 3));
			assertEquals("", NumberFormatter.formatValue(null));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void entitiesAreGroupedByTypeAfterTheHeader() throws Exception {
		ExportCreator creator = new ExportCreator("XNPS").addExportHeader(new ExportHeader().setSourceGuid("{A}").setProtocolVersion("1"));
		creator.addEntity(new Cancelation().setCancelationNumber("K/1"));
		ReferenceSale sale = new ReferenceSale();
		sale.addPosition().setProductIndex("T1").setQuantity(2.0);
		creator.addEntity(sale);
		// K/1 and K/2 land in one "document cancellations" group placed before the reference sale,
		// even though the sale was added between them. Quantity 2.0 prints as 2.000.
		creator.addEntity(new Cancelation().setCancelationNumber("K/2"));
		assertEquals("<transfer type=\"XNPS\"><header><source><guid>{A}</guid></source><protocol_version>1</protocol_version></header><body>"
				+ "<entities type=\"document cancellations\"><cancellation><cancellationnumber>K/1</cancellationnumber></cancellation>"
				+ "<cancellation><cancellationnumber>K/2</cancellationnumber></cancellation></entities>"
				+ "<entities type=\"reference sale\"><referencesale><positions><position><productindex>T1</productindex>"
				+ "<quantity>2.000</quantity></position></positions></referencesale></entities></body></transfer>",
				XmlFormatter.prettifyNode(creator.create()).replaceAll(">\\s+<", "><").replaceAll("<\\?xml[^>]*>", "").trim());
	}

	/**
	 * Each child node's text content is separated by '|', e.g. year, month, day and time give
	 * "2024|1|5|9:5:3".
	 */
	private static String text(Element element) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < element.getChildNodes().getLength(); i++)
			sb.append(i > 0 ? "|" : "").append(element.getChildNodes().item(i).getTextContent());
		return sb.toString();
	}
}
