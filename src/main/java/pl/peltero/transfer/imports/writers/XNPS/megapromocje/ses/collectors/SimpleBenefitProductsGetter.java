/*
 * Collects the text of each article index Ix in a benefit's allowed product set, under any root
 * element, and rethrows failures as RuntimeException.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors;

import java.util.List;
import java.util.stream.Collectors;

import org.w3c.dom.Node;

import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public class SimpleBenefitProductsGetter {

    public List<String> collect(XmlParser benefit, MegaPromocja promotion) {
        try {
            List<String> vals = benefit
                    .getNodeList(indexesXpath)
                    .stream()
                    .map(Node::getTextContent)
                    .collect(Collectors.toList());
            return vals;
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private String indexesXpath = "/*/ProductSet/AllowedSet/ArticleIndexes/Ix";
}
