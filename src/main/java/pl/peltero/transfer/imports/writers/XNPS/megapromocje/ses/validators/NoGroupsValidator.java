/*
 * Rejects promotions that reference product groups anywhere. It searches the XML parameters of
 * each benefit and each condition, and also the promotion's attachments XML, for GroupIndexes Ix
 * nodes in a product set's allowed set. Each step is logged at debug level, and the promotion
 * passes only when all three searches find no such node.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators;

import java.util.List;
import java.util.stream.Stream;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.w3c.dom.Node;

import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;

@Slf4j
public class NoGroupsValidator {

    public boolean test(@NonNull MegaPromocja promotion) {
        log.debug("Testing promotion {} with GUID {}", promotion.getNrpromocji(), promotion.getGuid());
        log.debug("Checking benefits");
        boolean areBenefitsCorrect = promotion
                .getKorzysci()
                .stream()
                .map(Korzysc::getXmlParameters) // wyciągnij pola
                .flatMap(this::selectGroupIndexes) // jest tam jakaś grupa?
                .count() == 0; // nie?

        log.debug("Checking conditions");
        // All three searches run even when an earlier one has failed, so the summary below reports
        // every result.
        boolean areConditionsCorrect = promotion
                .getWarunki()
                .stream()
                .map(Warunek::getXmlParameters) // wyciągnij pola
                .flatMap(this::selectGroupIndexes) // jest tam jakaś grupa?
                .count() == 0; // nie?

        log.debug("Checking attachments");
        boolean areAttachmentsCorrect = selectGroupIndexes(getXmlParser(promotion.getAttachments()))
                .count() == 0;
        
        // Each flag prints either an empty string or " not", giving for example "benefits are not
        // correct".
        log.debug("Conditions are{} correct, benefits are{} correct, attachments are{} correct",
                areConditionsCorrect ? "" : " not",
                areBenefitsCorrect ? "" : " not",
                areAttachmentsCorrect ? "" : " not");
        return areBenefitsCorrect && areConditionsCorrect && areAttachmentsCorrect;
    }

    /**
     * This parser factory is package-private, so a subclass in the same package can change how the
     * attachments XML is parsed.
     */
    XmlParser getXmlParser(String xml) {
        return new XmlParser(xml);
    }

    Stream<Node> selectGroupIndexes(@NonNull XmlParser parser) {
        // The leading // matches a ProductSet at any depth, unlike the rooted paths used by the
        // collectors.
        List<Node> nodes = parser.getNodeList("//ProductSet/AllowedSet/GroupIndexes/Ix");
        log.debug("Got {} group indexes nodes", nodes.size());
        return nodes.stream();
    }
}
