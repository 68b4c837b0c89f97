/*
 * Checks that a promotion's conditions and benefits cover the same products. It runs the condition
 * getter on each condition's XML parameters and the benefit getter on each benefit's, handing both
 * the whole promotion as well. The results are flattened into two sets and compared. The caller
 * supplies the getters, so any collector with a matching signature can be plugged in.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators;

import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;

public class SameProductsValidator {

    /**
     * For example, new SimpleBenefitProductsGetter()::collect fits this shape, and so does new
     * EnhancedCascadeProfitProductsGetter()::collect.
     */
    private BiFunction<XmlParser, MegaPromocja, List<String>> benefitProductGetter;
    private BiFunction<XmlParser, MegaPromocja, List<String>> conditionProductGetter;

    public SameProductsValidator(BiFunction<XmlParser, MegaPromocja, List<String>> benefitProductGetter, BiFunction<XmlParser, MegaPromocja, List<String>> conditionProductGetter) {
        this.benefitProductGetter = benefitProductGetter;
        this.conditionProductGetter = conditionProductGetter;
    }

    public boolean test(MegaPromocja promotion) {
        Set<String> productsFromConditions = promotion
                .getWarunki()
                .stream()
                .flatMap(c -> mapCondition(c, promotion))
                .collect(Collectors.toSet());
    
        Set<String> productsFromBenefits = promotion
                .getKorzysci()
                .stream()
                .flatMap(b -> mapBenefit(b, promotion))
                .collect(Collectors.toSet());
        
        // Only membership counts: duplicates and order are ignored. A promotion that yields no
        // products on either side passes, while one extra index on either side fails.
        return productsFromBenefits.equals(productsFromConditions);
    }
    
    private Stream<String> mapCondition(Warunek condition, MegaPromocja promotion) {
        return conditionProductGetter.apply(condition.getXmlParameters(), promotion).stream();
    }
    
    private Stream<String> mapBenefit(Korzysc benefit, MegaPromocja promotion) {
        return benefitProductGetter.apply(benefit.getXmlParameters(), promotion).stream();
    }
}
