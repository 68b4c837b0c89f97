/*
 * Reads article indexes out of a promotion condition's XML by selecting the Ix nodes under the
 * ArticlePurchase product set's allowed set and taking their text.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors;

import java.util.List;
import java.util.stream.Collectors;

import org.w3c.dom.Node;

import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

/**
 * Collects article indexes from an ArticlePurchase condition's product set. Other conditions
 * yield none.
 */
public class ArticlePurchaseProductGetter {

    /**
     * The promotion argument is not read here; each matched Ix node adds its text content as one
     * string, so repeated indexes stay repeated.
     */
    public List<String> collect(XmlParser condition, MegaPromocja promotion) {
        return condition
                .getNodeList("/ArticlePurchase/ProductSet/AllowedSet/ArticleIndexes/Ix")
                .stream()
                .map(Node::getTextContent)
                .collect(Collectors.toList());
    }
}
