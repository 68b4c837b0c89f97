/*
 * Builds SES promotion records from one promotion, with every varying step passed in through the
 * constructor so one class serves each promotion type. getPromotions first checks the promotion
 * and its required quantity, then reads one SES tag from the promotion's XML tags, and then
 * expands each benefit into one record per collected product index. Benefit parameters supply the
 * promoted quantity and value, and the injected value setter decides how these land on each
 * record. The clock is a supplier that is called once for each record.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors.IBenefitDataGetter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators.RequiredQuantityValidator;

public class SesDataGetter implements ISesPromotionDataGetter {
    private static final Logger log = LoggerFactory.getLogger(SesDataGetter.class);

    /**
     * Stamped on every record built, and logged by name and ordinal.
     */
    private final SesPromotionType type;
    private final Predicate<MegaPromocja> promotionValidator;
    /**
     * Passed to RequiredQuantityValidator to accept or reject the required quantity.
     */
    private final ProductQuantityStrategyType quantityStrategyType;
    private final IBenefitDataGetter benefitDataGetter;
    /**
     * Yields the product indexes for one benefit; each index becomes one record.
     */
    private final BiFunction<XmlParser, MegaPromocja, List<String>> discountProductCollector;
    /**
     * Receives each record with the benefit's promoted value and quantity and fills whichever
     * value fields its strategy needs.
     */
    private final SesPromotedValueSetter promotedValueSetter;
    /**
     * Computes the required quantity once per promotion; the same value is put on all of its
     * records.
     */
    private final Function<MegaPromocja, Double> requiredQuantityCollector;
    private final Supplier<Date> currentTimeGetter;

    public SesDataGetter(SesPromotionType type, Predicate<MegaPromocja> promotionValidator,
            ProductQuantityStrategyType quantityStrategyType, IBenefitDataGetter benefitDataGetter,
            BiFunction<XmlParser, MegaPromocja, List<String>> discountProductCollector,
            SesPromotedValueSetter promotedValueSetter, Function<MegaPromocja, Double> requiredQuantityCollector,
            Supplier<Date> currentTimeGetter) {
        this.type = type;
        this.promotionValidator = promotionValidator;
        this.quantityStrategyType = quantityStrategyType;
        this.benefitDataGetter = benefitDataGetter;
        this.discountProductCollector = discountProductCollector;
        this.promotedValueSetter = promotedValueSetter;
        this.requiredQuantityCollector = requiredQuantityCollector;
        this.currentTimeGetter = currentTimeGetter;
    }

    /**
     * \brief pobiera dane przekazanej promocji jako obiekty typu
     * {@link SesPromotion} w zaleznosci od przekazanej strategii jako argument
     * konstruktora
     * 
     * @param promotion
     * @return all or none found promotions in XML file
     */
    @NonNull
    public List<SesPromotion> getPromotions(@NonNull MegaPromocja promotion) {
        log.debug(MessageFormat.format("Processing promotion with ID {0} as {1} ({2}).",
                promotion.getPromocjaref(), type.toString(), type.ordinal()));

        // Computed before validation because the quantity check needs it; it is evaluated even
        // when the promotion validator then rejects the promotion.
        Double requiredQuantity = requiredQuantityCollector.apply(promotion);

        // Either check failing yields a fresh empty list, which SesPromotionDataOrderManager skips
        // without writing.
        if (!promotionValidator.test(promotion) || !new RequiredQuantityValidator(quantityStrategyType)
                .check(requiredQuantity)) {
            return new ArrayList<SesPromotion>();
        }

        // One tag per promotion, shared by all its records; it is an empty string when no SES tag
        // is found.
        String xmlTag = new XmlTagGetter().getTag(promotion);

        // Each benefit maps to a list of records and flatMap joins them in benefit order; for
        // example, two benefits with 3 and 2 product indexes give 5 records, and a benefit with no
        // indexes adds none.
        List<SesPromotion> ret = promotion.getKorzysci().stream()
            .map(benefit -> {

            XmlParser parameters = benefit.getXmlParameters();

            // Read once per benefit and reused for all of that benefit's product indexes.
            Double promotedQuantity = benefitDataGetter.getPromotedQuantity(parameters);
            Double promotedValue = benefitDataGetter.getPromotionValue(parameters);
            List<String> ids = discountProductCollector.apply(parameters, promotion);

            List<SesPromotion> promos = ids.stream()
                .map(idx -> {
                    SesPromotion p = new SesPromotion();
                    p.setBeginDate(promotion.getSaledatefrom());
                    p.setEndDate(promotion.getSaledateto());
                    p.setProductIndex(idx);
                    p.setPromotionId(promotion.getPromocjaref());
                    p.setPromotionType(type);
                    p.setPromotedQuantity(promotedQuantity);
                    p.setRequiredQunatity(requiredQuantity);
                    // The clock is read per record, so records from one call may carry different
                    // times.
                    p.setModificationTime(currentTimeGetter.get());
                    p.setTag(xmlTag);
                    // Any exception from the setter is rethrown unchecked with its message and
                    // cause, which aborts the whole stream and returns no records.
                    try {
                        promotedValueSetter.set(p, promotedValue, promotedQuantity);
                    } catch (Exception e1) {
                            throw new RuntimeException(e1.getMessage(), e1);
                    }
                return p;
                }).collect(Collectors.toList());

            return promos;
        })
        .flatMap(Collection::stream)
        .collect(Collectors.toList());

        log.debug("Collected {} items.", ret.size());

        return ret;

    }

    /**
     * Extracts the SES tag text from the promotion's XML tag document.
     */
    private static class XmlTagGetter {

        public String getTag(MegaPromocja promotion) {
            log.debug("Getting tags");

            try {
                // The XPath selects Tag elements whose text contains SES_; only the first match in
                // document order is used.
                List<Node> nodelist = promotion.getXmlTags().getNodeList("/Tags/Item/Tag[contains(text(), 'SES_')]");
                int size = nodelist.size();
                log.debug(MessageFormat.format("Got {0} items.", size));

                if (nodelist.size() == 0) {
                    return "";
                }
                return nodelist.get(0).getTextContent();

            } catch (Exception e) {
                // Errors from the XML lookup are wrapped unchecked, keeping message and cause, so
                // getPromotions needs no throws clause.
                throw new RuntimeException(e.getMessage(), e);
            }
        }

    }

}
