/*
 * Builds the fixed list of SES promotion data getters, one SesDataGetter per SesPromotionType
 * handled here. Each getter gets an acceptance predicate for a MegaPromocja, a product quantity
 * strategy, a benefit value getter, a product collector, a callback that writes the value into a
 * product, a required-quantity function and a time supplier. The no-argument create delegates to
 * the overload with a clock-backed supplier, and every getter built in one call shares that
 * supplier. Predicates are folded from checker method references with Predicate.and, so a
 * promotion matches a getter only when every listed checker passes, tested left to right.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.business.megapromocje.RebateType;
import pl.peltero.business.megapromocje.RewardType;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors.ArticleConsumingDiscountValueGetter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors.ArticlePurchaseProductGetter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors.ArticlePurchaseRequiredQuantityGetter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors.EnhancedCascadeProfitDiscountValuesGetter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors.EnhancedCascadeProfitProductsGetter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors.IBenefitDataGetter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.collectors.SimpleBenefitProductsGetter;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators.BenefitTypeChecker;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators.ConditionChecker;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators.DiscountTypeChecker;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators.NoGroupsValidator;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators.NonzeroRewardValueValidator;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators.RewardTypeChecker;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators.SameProductsValidator;
import pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses.validators.ZeroRewardValueValidator;

/**
 * Holds only static factory methods and keeps no fields, so each create call builds fresh checker,
 * collector and getter instances and shares nothing with earlier calls except the supplier passed
 * in.
 */
public final class SesPromotionGettersFactory {

	/**
	 * Normal entry point: binds the time source to the system clock and hands the rest of the work
	 * to create(Supplier).
	 */
	public static List<ISesPromotionDataGetter> create() {
		// Date::new makes a new Date each time the supplier is called, so a getter sees the time
		// at the moment it asks, not the time create ran.
		Supplier<Date> currentTimeSupplier = Date::new;
		return create(currentTimeSupplier);
	}

	/**
	 * Pozwala na podmianę suppliera aktualnego czasu.
	 */
	public static List<ISesPromotionDataGetter> create(Supplier<Date> currentTimeSupplier) {

		// Filled in a fixed order, one braced block per promotion type, 23 getters in all. Each
		// block has its own braces so the local names valueGetter and getter can be reused without
		// clashing.
		List<ISesPromotionDataGetter> result = new ArrayList<>();

		{
			// Receipt-only new-price promotion with the Ue condition: accepted when the benefit
			// type is ArticleConsumingDiscount, ConditionChecker accepts UeReceipt alone, the
			// rebate type is NewPrice and NoGroupsValidator passes.
			IBenefitDataGetter valueGetter = new ArticleConsumingDiscountValueGetter();
			// The reduce starts from an always-true identity and chains with Predicate.and, which
			// short-circuits, so a checker runs only if every checker before it returned true; an
			// empty list would accept every promotion. Each (new X(...))::method reference creates
			// its checker once, here, and the getter keeps that single instance. The setter
			// ignores quantity and stores the value as the product price. The required-quantity
			// function always returns null, because the checkers here allow no ArticlePurchase
			// condition.
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.UeReceipt, 
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.ArticleConsumingDiscount))::test,
						(new ConditionChecker(ConditionType.UeReceipt))::check,
						(new DiscountTypeChecker(RebateType.NewPrice))::check,
						(new NoGroupsValidator())::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.irrelevant, 
					valueGetter,
					(new SimpleBenefitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price), 
					(x) -> null,
					currentTimeSupplier
				);
			// The list neither sorts nor removes duplicates, so two getters whose predicates
			// accept the same promotion both stay in it, in the order added.
			result.add(getter);

		}

		{
			// Same filters, value getter, setter and null required quantity as the first getter;
			// only the receipt condition passed to ConditionChecker changes, from UeReceipt to
			// NueReceipt.
			IBenefitDataGetter valueGetter = new ArticleConsumingDiscountValueGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.NueReceipt, 
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.ArticleConsumingDiscount))::test,
						(new ConditionChecker(ConditionType.NueReceipt))::check,
						(new DiscountTypeChecker(RebateType.NewPrice))::check,
						(new NoGroupsValidator())::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.irrelevant, 
					valueGetter,
					(new SimpleBenefitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price), 
					(x) -> null,
					currentTimeSupplier
				);
			result.add(getter);

		}
		
		{
			// Buy-X-pay-less with the Ue receipt: ConditionChecker is given ArticlePurchase as
			// well, and SameProductsValidator compares the products collected from the benefit
			// with the products collected from the ArticlePurchase condition.
			IBenefitDataGetter valueGetter = new ArticleConsumingDiscountValueGetter();
			// Because an ArticlePurchase condition is present, the required quantity now comes
			// from ArticlePurchaseRequiredQuantityGetter instead of a constant null. The value is
			// still stored unchanged as price, with no division by quantity, and the quantity
			// strategy stays irrelevant.
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXPayLessUe, 
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.ArticleConsumingDiscount))::test,
						(new ConditionChecker(ConditionType.UeReceipt, ConditionType.ArticlePurchase))::check,
						(new DiscountTypeChecker(RebateType.NewPrice))::check,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new SimpleBenefitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.irrelevant, 
					valueGetter,
					(new SimpleBenefitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier
				);
			// This is the third entry, after the two receipt-only getters.
			result.add(getter);

		}

		{
			// Nue counterpart of BuyXPayLessUe; the filter list differs only in the receipt
			// condition given to ConditionChecker.
			IBenefitDataGetter valueGetter = new ArticleConsumingDiscountValueGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXPayLessNue, 
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.ArticleConsumingDiscount))::test,
						(new ConditionChecker(ConditionType.NueReceipt, ConditionType.ArticlePurchase))::check,
						(new DiscountTypeChecker(RebateType.NewPrice))::check,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new SimpleBenefitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.irrelevant, 
					valueGetter,
					(new SimpleBenefitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier
				);
			result.add(getter);

		}

		{
			// Percentage rebate with the Ue receipt: DiscountTypeChecker now requires the
			// Percentage rebate type, so the setter stores the value as percentageOff rather than
			// as price.
			IBenefitDataGetter valueGetter = new ArticleConsumingDiscountValueGetter();
			// The filter list here is the same as for BuyXForYPercentLessUe further down; only the
			// quantity strategy, oneProductOnly here versus multipleProductsOnly there, tells the
			// two getters apart. A change to one filter list that is not repeated in the other
			// would make them accept different promotions.
			SesDataGetter getter = new SesDataGetter(
				SesPromotionType.PercentageRebateUe, 
				Stream.<Predicate<MegaPromocja>>of(
					(new BenefitTypeChecker(BenefitType.ArticleConsumingDiscount))::test,
					(new ConditionChecker(ConditionType.UeReceipt, ConditionType.ArticlePurchase))::check,
					(new DiscountTypeChecker(RebateType.Percentage))::check,
					(new NoGroupsValidator())::test,
					(new SameProductsValidator(
							(new SimpleBenefitProductsGetter())::collect,
							(new ArticlePurchaseProductGetter())::collect
						))::test
				).reduce((MegaPromocja x) -> true, Predicate::and),
				ProductQuantityStrategyType.oneProductOnly, 
				valueGetter,
				(new SimpleBenefitProductsGetter())::collect,
				(p, percentageOff, quantity) -> p.setPercentageOff(percentageOff), 
				(new ArticlePurchaseRequiredQuantityGetter())::get,
				currentTimeSupplier
			);
			result.add(getter);
		}

		{
			// Nue counterpart of PercentageRebateUe, with the same oneProductOnly strategy and
			// percentageOff setter.
			IBenefitDataGetter valueGetter = new ArticleConsumingDiscountValueGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.PercentageRebateNue, 
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.ArticleConsumingDiscount))::test,
						(new ConditionChecker(ConditionType.NueReceipt, ConditionType.ArticlePurchase))::check,
						(new DiscountTypeChecker(RebateType.Percentage))::check,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new SimpleBenefitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.oneProductOnly, 
					valueGetter,
					(new SimpleBenefitProductsGetter())::collect,
					(p, percentageOff, quantity) -> p.setPercentageOff(percentageOff), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier
				);
			// Closes the run of percentage getters using oneProductOnly for the article-consuming
			// benefit.
			result.add(getter);

		}
		
		{
			// Buy X for Y percent less with the Ue receipt: same filters, value getter and
			// percentageOff setter as PercentageRebateUe, with multipleProductsOnly as the
			// strategy.
			IBenefitDataGetter valueGetter = new ArticleConsumingDiscountValueGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXForYPercentLessUe, 
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.ArticleConsumingDiscount))::test,
						(new ConditionChecker(ConditionType.UeReceipt, ConditionType.ArticlePurchase))::check,
						(new DiscountTypeChecker(RebateType.Percentage))::check,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new SimpleBenefitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.multipleProductsOnly, 
					valueGetter,
					(new SimpleBenefitProductsGetter())::collect,
					(p, percentageOff, quantity) -> p.setPercentageOff(percentageOff), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier
				);
			result.add(getter);

		}

		{
			// Nue counterpart of BuyXForYPercentLessUe; this is the last getter that uses
			// ArticleConsumingDiscountValueGetter.
			IBenefitDataGetter valueGetter = new ArticleConsumingDiscountValueGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXForYPercentLessNue, 
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.ArticleConsumingDiscount))::test,
						(new ConditionChecker(ConditionType.NueReceipt, ConditionType.ArticlePurchase))::check,
						(new DiscountTypeChecker(RebateType.Percentage))::check,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new SimpleBenefitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.multipleProductsOnly, 
					valueGetter,
					(new SimpleBenefitProductsGetter())::collect,
					(p, percentageOff, quantity) -> p.setPercentageOff(percentageOff), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier
				);
			result.add(getter);

		}

		{
			// From here on the benefit type is EnhancedCascadeProfit. Values come from
			// EnhancedCascadeProfitDiscountValuesGetter, RewardTypeChecker replaces
			// DiscountTypeChecker, and EnhancedCascadeProfitProductsGetter collects the benefit
			// products both inside SameProductsValidator and as the getter's own product
			// collector.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			// Cascade percentage rebate with the Nue receipt: accepts the PercentageOffBasket
			// reward type and stores the value as percentageOff. Its filters match
			// BuyXForYPercentLessCascadeNue exactly; oneProductOnly is the only difference.
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.PercentageRebateCascadeNue,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.NueReceipt, ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.PercentageOffBasket))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.oneProductOnly,
					valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, percentageOff, quantity) -> p.setPercentageOff(percentageOff),
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier
				);
			result.add(getter);
		}

		{
			// Cascade buy X for Y percent less with the Nue receipt: same filters and setter as
			// the previous getter, with multipleProductsOnly as the strategy.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXForYPercentLessCascadeNue,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.NueReceipt, ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.PercentageOffBasket))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.multipleProductsOnly, valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, percentageOff, quantity) -> p.setPercentageOff(percentageOff), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}

		{
			// Cascade buy-X-pay-less with the Nue receipt: RewardTypeChecker requires
			// BasketNewPrice, which sets this getter apart from the two PercentageOffBasket
			// getters before it.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			// This setter divides the value by quantity before storing it as price, unlike the
			// other price setters in this method, which store the value unchanged. For example, a
			// value of 30 with a quantity of 3 stores a price of 10.
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXPayLessCascadeNue,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.NueReceipt, ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.BasketNewPrice))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.irrelevant, 
					valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price / quantity), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			// Ends the Nue cascade trio; the Ue trio that follows repeats it in the same order
			// with UeReceipt in place of NueReceipt.
			result.add(getter);
		}

		{
			// Cascade percentage rebate with the Ue receipt: PercentageOffBasket reward,
			// percentageOff setter and oneProductOnly strategy, as in the Nue variant.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.PercentageRebateCascadeUe,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.UeReceipt, ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.PercentageOffBasket))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.oneProductOnly, valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, percentageOff, quantity) -> p.setPercentageOff(percentageOff), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);
			result.add(getter);
		}
		
		{
			// Cascade buy X for Y percent less with the Ue receipt: same filters as
			// PercentageRebateCascadeUe, with multipleProductsOnly as the strategy.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXForYPercentLessCascadeUe,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.UeReceipt, ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.PercentageOffBasket))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.multipleProductsOnly, 
					valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, percentageOff, quantity) -> p.setPercentageOff(percentageOff), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}

		{
			// Cascade buy-X-pay-less with the Ue receipt: BasketNewPrice reward, and like the Nue
			// variant it stores the value divided by quantity as price.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXPayLessCascadeUe,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.UeReceipt, ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.BasketNewPrice))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.irrelevant, valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price / quantity), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}

		{
			// The three cascade getters without a receipt suffix pass only ArticlePurchase to
			// ConditionChecker, so no receipt condition is part of their filter. Otherwise they
			// mirror the Nue and Ue trios, starting with the oneProductOnly percentage rebate.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.PercentageRebateCascade,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.PercentageOffBasket))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.oneProductOnly, valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, percentageOff, quantity) -> p.setPercentageOff(percentageOff), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}

		{
			// Receipt-free buy X for Y percent less: identical filters to PercentageRebateCascade,
			// told apart only by multipleProductsOnly.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXForYPercentLessCascade,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.PercentageOffBasket))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.multipleProductsOnly, 
					valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, percentageOff, quantity) -> p.setPercentageOff(percentageOff), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}

		{
			// Receipt-free buy-X-pay-less: BasketNewPrice reward with the price divided by
			// quantity, as in the two receipt variants above.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXPayLessCascade,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.BasketNewPrice))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.irrelevant, valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price / quantity), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}

		{
			// Buy X get Y free with the Nue receipt: accepts the ItemNewPrice reward type and adds
			// ZeroRewardValueValidator as the last filter, so it runs only after every other check
			// has passed. The value is stored unchanged as price, with the multipleProductsOnly
			// strategy.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXGetYForFreeCascadeNue,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.NueReceipt, ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.ItemNewPrice))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test,
						(new ZeroRewardValueValidator())::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.multipleProductsOnly, 
					valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}
		
		{
			// Ue counterpart of BuyXGetYForFreeCascadeNue; only the receipt condition differs.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXGetYForFreeCascadeUe,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.UeReceipt, ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.ItemNewPrice))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test,
						(new ZeroRewardValueValidator())::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.multipleProductsOnly, 
					valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}

		{
			// Receipt-free counterpart that accepts only the ArticlePurchase condition, with the
			// same ItemNewPrice reward and zero-value filter.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.BuyXGetYForFreeCascade,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.ItemNewPrice))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test,
						(new ZeroRewardValueValidator())::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.multipleProductsOnly, 
					valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price), 
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}

		{
			// New-price cascade getters accept the same ItemNewPrice reward as the get-Y-free
			// ones; their filters differ only in NonzeroRewardValueValidator taking the place of
			// ZeroRewardValueValidator, and their strategy is irrelevant instead of
			// multipleProductsOnly. ConditionChecker gets ArticlePurchase first and the receipt
			// second here, the reverse of the earlier blocks.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.NewPriceCascadeNue,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.ArticlePurchase, ConditionType.NueReceipt))::check,
						(new RewardTypeChecker(RewardType.ItemNewPrice))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test,
						(new NonzeroRewardValueValidator())::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.irrelevant,
					valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price),
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}
		
		{
			// Ue counterpart of NewPriceCascadeNue, storing the value unchanged as price.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.NewPriceCascadeUe,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.ArticlePurchase, ConditionType.UeReceipt))::check,
						(new RewardTypeChecker(RewardType.ItemNewPrice))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test,
						(new NonzeroRewardValueValidator())::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.irrelevant,
					valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price),
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}

		{
			// Receipt-free new-price cascade getter, the last of the 23; it requires only the
			// ArticlePurchase condition and a value accepted by NonzeroRewardValueValidator.
			IBenefitDataGetter valueGetter = new EnhancedCascadeProfitDiscountValuesGetter();
			SesDataGetter getter = new SesDataGetter(
					SesPromotionType.NewPriceCascade,
					Stream.<Predicate<MegaPromocja>>of(
						(new BenefitTypeChecker(BenefitType.EnhancedCascadeProfit))::test,
						(new ConditionChecker(ConditionType.ArticlePurchase))::check,
						(new RewardTypeChecker(RewardType.ItemNewPrice))::test,
						(new NoGroupsValidator())::test,
						(new SameProductsValidator(
								(new EnhancedCascadeProfitProductsGetter())::collect,
								(new ArticlePurchaseProductGetter())::collect
							))::test,
						(new NonzeroRewardValueValidator())::test
					).reduce((MegaPromocja x) -> true, Predicate::and),
					ProductQuantityStrategyType.irrelevant,
					valueGetter,
					(new EnhancedCascadeProfitProductsGetter())::collect,
					(p, price, quantity) -> p.setPrice(price),
					(new ArticlePurchaseRequiredQuantityGetter())::get,
					currentTimeSupplier);

			result.add(getter);
		}

		// Hands back the same ArrayList that was filled above, not a copy, in insertion order: the
		// eight article-consuming getters first, then the fifteen cascade getters.
		return result;

	}
}
