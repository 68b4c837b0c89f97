/*
 * Lists the article indexes rewarded by an EnhancedCascadeProfit benefit. It reads the benefit's
 * reward group attachment id and parses the promotion's attachments XML. It then collects the text
 * of each Ix in the allowed set of the ProductSetAttachment with that id.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors;

import java.util.List;
import java.util.stream.Collectors;

import org.w3c.dom.Node;

import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public class EnhancedCascadeProfitProductsGetter {
    private static final String REWARD_GROUP_ID_XPATH = "/EnhancedCascadeProfit/RewardGroups/Item/ProductSetAttachmentId";
    /**
     * The path is relative, and String.format fills %s with the reward group id, so id 7 selects
     * ProductSetAttachment[Id="7"].
     */
    private static final String ARTICLE_INDEXES_XPATH = "Attachments/Item/ProductSetAttachment[Id=\"%s\"]/ProductSet/AllowedSet/ArticleIndexes/Ix";

    public List<String> collect(XmlParser benefit, MegaPromocja promotion) {
        XmlParser promotionParameters = new XmlParser(promotion.getAttachments());
        String rewardGroupId = benefit.getOptNodeStringValue(REWARD_GROUP_ID_XPATH);
        List<String> result = promotionParameters
                .getNodeList(String.format(ARTICLE_INDEXES_XPATH, rewardGroupId))
                .stream()
                .map(Node::getTextContent)
                .collect(Collectors.toList());
        return result;
    }
}
