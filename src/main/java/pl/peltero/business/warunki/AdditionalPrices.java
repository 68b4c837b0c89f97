/*
 * Turns a sorted set of prices into pretty-printed XML strings in two layouts: additionalprices
 * wrapping alternativeprices, or a single alternative_prices root. Each layout holds one price
 * element per value, in the set's sorted order. Both methods return null for a null or empty set,
 * so callers never receive a document with no prices.
 */
package pl.peltero.business.warunki;

import java.util.SortedSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.peltero.tools.XmlFormatter;

public class AdditionalPrices
{
    public static String getAdditionalPricesXml(SortedSet<Double> prices) throws Exception
    {
        // Example: the set {10.0, 12.5} gives price texts "10.0" and "12.5", because
        // Double.toString prints 10 as "10.0".
        if (prices == null || prices.isEmpty())
            return null;

        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
        Document doc = docBuilder.newDocument();

        // additionalprices
        Element additionalprices = doc.createElement("additionalprices");
        doc.appendChild(additionalprices);

        // alternativeprices
        Element alternativeprices = doc.createElement("alternativeprices");
        additionalprices.appendChild(alternativeprices);

        // prices
        for (Double price : prices)
        {
            Element priceElement = doc.createElement("price");
            priceElement.setTextContent(price.toString());
            alternativeprices.appendChild(priceElement);
        }

        return XmlFormatter.prettifyNode(doc);
    }

    public static String getAlternativePriceXml(SortedSet<Double> prices) throws Exception
    {
        if (prices == null || prices.isEmpty())
            return null;

        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
        Document doc = docBuilder.newDocument();

        // alternativepricesNode
        Element alternativepricesNode = doc.createElement("alternative_prices");
        doc.appendChild(alternativepricesNode);

        // prices
        for (Double price : prices)
        {
            Element priceNode = doc.createElement("price");
            priceNode.setTextContent(price.toString());
            alternativepricesNode.appendChild(priceNode);
        }

        return XmlFormatter.prettifyNode(doc);
    }
}
