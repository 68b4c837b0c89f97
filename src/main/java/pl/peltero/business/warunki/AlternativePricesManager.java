/*
 * Holds alternative prices in a TreeSet, which keeps them sorted and drops duplicates. The set is
 * filled either from XML in the layout generateXml produces or from a given set. Add and remove
 * calls edit it before AdditionalPrices.getAlternativePriceXml writes it back.
 */
package pl.peltero.business.warunki;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.w3c.dom.Node;

import pl.peltero.tools.StringTools;
import pl.peltero.tools.XmlParser;

public class AlternativePricesManager {

   public AlternativePricesManager(String xml) {
      // Null or empty xml leaves the set empty instead of failing.
      if (StringTools.isNullOrEmpty(xml)) {
         return;
      }
      XmlParser xmlParser = new XmlParser(xml);
      // Each price element's text must parse as a double, or Double.parseDouble throws
      // NumberFormatException.
      prices.addAll(xmlParser.getNodeList("alternative_prices/price").stream().map(Node::getTextContent).map(Double::parseDouble)
            .collect(Collectors.toList()));
   }

   public AlternativePricesManager(Set<Double> prices) {
      addPrices(prices);
   }

   /**
    * Returns null while the set is empty.
    */
   public  String generateXml() throws Exception {
      return AdditionalPrices.getAlternativePriceXml(prices);
   }

   public void addPrice(Double price) {
      prices.add(price);
   }

   public void addPrices(Set<Double> prices) {
      this.prices.addAll(prices);
   }

   public void removePrice(Double price) {
      prices.remove(price);
   }

   /**
    * Returns the live set, so changes the caller makes alter what generateXml writes.
    */
   public SortedSet<Double> getAlternativePrices(){
      return prices;
   }

   public boolean containsAllPrices(Set<Double> prices) {
      return this.prices.containsAll(prices);
   }

   private final SortedSet<Double> prices = new TreeSet<Double>();
}
