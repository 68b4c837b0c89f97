/*
 * Maps the type name of a condition or benefit from imported megapromotion XML to the parser that
 * fills the matching entity. The static block fills both maps once, when the class is initialised.
 * Each getter returns the instance stored there, so every caller asking for a given type shares
 * one parser object. Names absent from a map, including null, resolve to the parser stored under
 * UNKNOWN. Benefit parsers are created here without an accomplishment type DAO, so a caller whose
 * parser reads AccomplishmentType from XML must set one on the returned instance first.
 */
package pl.peltero.transfer.imports.entityParsers.rawmegapromotions;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.ArticleConsumingDiscountBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.ArticleNonConsumingDiscountBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.BaseBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.CashierCommuniqueBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.DiscountForReceiptBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.EnhancedCascadeProfitBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.ExtendedPrintoutBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.OneTimeUseCouponBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.PromotionPrintingBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.ScreenMessageBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.UnknownBenefitParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.ArticlePurchaseConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.AttributeExpressionConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.BaseConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.CreditCardPaymentConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.LoyaltyCardDisuseConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.LoyaltyCardUsageConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.LoyaltyConditionExpressionConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.LoyaltyConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.NUEReceiptConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.PaymentUsageConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.ReceiptValueConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.TicketUsageConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.UEReceiptConditionParser;
import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.conditions.UnknownConditionParser;

/**
 * Fabryka parserow XML-->BaseImportEntity dla importowanych promocji megapromocje.
 *
 */
public class RawMegaPromotionParsersFactory {

    /**
     * @param conditionType
     * @return mapowany parser dla podanego typu warunku
     */
    public static BaseConditionParser getConditionParser(String conditionType) {
        // HashMap permits a null key, so a null conditionType simply misses here and falls through
        // to the UNKNOWN parser instead of throwing.
        BaseConditionParser parser = conditionsParserMap.get(conditionType);
        // This fallback never yields null because the static block always registers UNKNOWN; for
        // example "Foo" returns the UnknownConditionParser instance.
        if (parser == null)
            return conditionsParserMap.get(UNKNOWN);

        return parser;
    }

    /**
     * @param benefitType
     * @return mapowany parser dla podanego typu korzysci
     */
    public static BaseBenefitParser getBenefitParser(String benefitType) {
        // Same lookup as for conditions: an unregistered name such as "Foo" returns the
        // UnknownBenefitParser, which still stores the whole node as parameters.
        BaseBenefitParser parser = benefitsParserMap.get(benefitType);
        if (parser == null)
            return benefitsParserMap.get(UNKNOWN);

        return parser;
    }

    /**
     * The static block below relies on these maps already existing; static initialisers run in
     * source order, so these declarations must stay above it.
     */
    private static Map<String, BaseConditionParser> conditionsParserMap = new HashMap<String, BaseConditionParser>();
    /**
     * Holds one benefit parser per type and hands the same instance to every caller, so its
     * benefit and parentElement fields carry over from one parse to the next.
     */
    private static Map<String, BaseBenefitParser> benefitsParserMap = new HashMap<String, BaseBenefitParser>();
    /**
     * Key for both fallback parsers; an XML type literally named "UNKNOWN" also resolves to them.
     */
    private static final String UNKNOWN = "UNKNOWN";

    static {
        // warunki
        conditionsParserMap.put("PaymentUsage",
                new PaymentUsageConditionParser());
        conditionsParserMap.put("LoyaltyCardUsage",
                new LoyaltyCardUsageConditionParser());
        conditionsParserMap.put("TicketUsage", new TicketUsageConditionParser());
        conditionsParserMap.put("ReceiptValue",
                new ReceiptValueConditionParser());
        conditionsParserMap.put("LoyaltyCondition",
        		new LoyaltyConditionParser());
        conditionsParserMap.put("LoyaltyCardDisuse",
                new LoyaltyCardDisuseConditionParser());
        conditionsParserMap.put("ArticlePurchase",
                new ArticlePurchaseConditionParser());
        conditionsParserMap.put("CreditCardUsage",
                new CreditCardPaymentConditionParser());
        conditionsParserMap.put("AttributeExpression",
                new AttributeExpressionConditionParser());
        conditionsParserMap.put("LoyaltyConditionExpression",
                new LoyaltyConditionExpressionConditionParser());
        conditionsParserMap.put("NonDutyFreeReceipt",
        		new UEReceiptConditionParser());
        conditionsParserMap.put("DutyFreeReceipt",
        		new NUEReceiptConditionParser());
        // Both getters return this entry without a null check, so it must stay registered.
        conditionsParserMap.put(UNKNOWN, new UnknownConditionParser());

        // korzysci
        benefitsParserMap.put("DiscountForReceipt",
                new DiscountForReceiptBenefitParser());
        // The consuming and non-consuming discount parsers differ in how they choose the
        // accomplishment type: the consuming one always uses Immediate, and the non-consuming one
        // requires an AccomplishmentType node in the XML.
        benefitsParserMap.put("ArticleConsumingDiscount",
                new ArticleConsumingDiscountBenefitParser());
        benefitsParserMap.put("ArticleNonConsumingDiscount",
                new ArticleNonConsumingDiscountBenefitParser());
        // Coupons always use the Ticket accomplishment type, so this parser never needs the DAO.
        benefitsParserMap.put("OneTimeUseCoupon",
                new OneTimeUseCouponBenefitParser());
        // Printout is served by the extended parser, which stores the full benefit XML, while
        // Communique and PrintedCommunique below set only the Id and the benefit type.
        benefitsParserMap.put("Printout", new ExtendedPrintoutBenefitParser());
        benefitsParserMap.put("ScreenMessage",
                new ScreenMessageBenefitParser());
        benefitsParserMap.put("EnhancedCascadeProfit",
                new EnhancedCascadeProfitBenefitParser());
        benefitsParserMap.put("Communique",
                new CashierCommuniqueBenefitParser());
        benefitsParserMap.put("PrintedCommunique",
                new PromotionPrintingBenefitParser());
        benefitsParserMap.put(UNKNOWN, new UnknownBenefitParser());

    }

}
