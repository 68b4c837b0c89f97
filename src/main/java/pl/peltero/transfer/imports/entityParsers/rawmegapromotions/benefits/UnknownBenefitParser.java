package pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits;

import pl.peltero.business.megapromocje.BenefitType;

/**
 * Parser dla korzysci nieznanego typu, czyli takich, dla ktorych
 * nie ma osobnego parsera.
 *
 */
public class UnknownBenefitParser extends ExtendedBenefitParser {

    /**
     * Keeps the full XML with an Unknown type, so nothing of an unmapped benefit is lost.
     */
    @Override
    Integer getType() {
        return BenefitType.Unknown.type();
    }

}
