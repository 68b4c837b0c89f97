/*
 * Converts one web-service Promotion into the MegaPromocja import entity. Name, dates and the
 * repeat flag are copied, each condition becomes a Warunek and each benefit a Korzysc. Product IDs
 * must already be filled in on conditions, benefits and group products. Conditions are built first
 * because they collect the product indexes they cover into a shared set. Benefits then compare
 * that set with their own products when building the ProductsAndGroups parameter XML. Invalid
 * combinations raise InvalidDataException.
 */
package pl.peltero.transfer.webservices.imports;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.business.megapromocje.ConditionType;
import pl.peltero.business.megapromocje.RebateType;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.XmlFormatter;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.entities.megapromocje.Towar;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;
import pl.peltero.transfer.webservices.entities.Promotion;
import pl.peltero.transfer.webservices.entities.PromotionBenefit;
import pl.peltero.transfer.webservices.entities.PromotionCondition;
import pl.peltero.transfer.webservices.entities.PromotionProduct;
import pl.peltero.transfer.webservices.entities.PromotionProductGroup;
import pl.peltero.transfer.webservices.tools.SapConverters;

public class PromotionToImportEntity {

	public static MegaPromocja getMegaPromocja(Promotion p) throws ParserConfigurationException {
		MegaPromocja mp = new MegaPromocja();
		mp.setGuid(p.getPromotionId());
		mp.setNazwa(p.getPromotionName());
		// A single promotion gets 0, any other gets 1.
		mp.setWielokrotna(p.getSingle() ? 0 : 1);
		// The sale and purchase periods both take the same incoming date range.
		mp.setSaledatefrom(p.getDateFrom());
		mp.setSaledateto(p.getDateTo());
		mp.setPurchasedatefrom(p.getDateFrom());
		mp.setPurchasedateto(p.getDateTo());

		// warunki
		Set<String> conditionProducts = new HashSet<>();
		Set<ConditionType> conditionTypes = EnumSet.noneOf(ConditionType.class);
		for (PromotionCondition pc : p.getConditions()) {
			Warunek w = getWarunek(pc, p, conditionProducts, conditionTypes);
			
			mp.getWarunki().add(w);
		}

		// korzyści
		for (PromotionBenefit pb : p.getBenefits()) {			
			Korzysc k = getKorzysc(pb, p, conditionProducts);
			
			mp.getKorzysci().add(k);
		}

		return mp;
	}

	/**
	 * Shared by conditions and benefits, so every product entry gets the same fixed kod.
	 */
	private static Towar getTowar(Long productId, String productIndex) {
		Towar t = new Towar();
		t.setIndeks(productIndex);
		t.setLtowarref(productId);
		t.setKod(6);
		return t;
	}

	private static Warunek getWarunek(PromotionCondition pc, Promotion p, Set<String> conditionProducts, Set<ConditionType> conditionTypes) {
		Warunek w = new Warunek();

		//typwarunku / warunek na wartość koszyka
		ConditionType conditionType =
				pc.getProductId() == null && StringTools.isNullOrEmpty(pc.getProductGroupId())
				? ConditionType.BasketValue : ConditionType.Product;
		// EnumSet.add returns false on a repeat, so a second basket-value condition in one
		// promotion is rejected. Product conditions may repeat.
		if (conditionType == ConditionType.BasketValue && conditionTypes.add(conditionType) == false) {
			throw new InvalidDataException(p, "Zdublowany warunek na wartość koszyka");
		}
		w.setTypwarunku(conditionType.type());
		// Product conditions take a required quantity and value. Basket conditions use the
		// required value as a threshold, plus an offset.
		if (conditionType == ConditionType.Product) {
			w.setWymaganailosc(pc.getRequiredQuantity());
			w.setWymaganawartosc(pc.getRequiredValue());
		} else if (conditionType == ConditionType.BasketValue) {
			w.setProgwartosci(pc.getRequiredValue());
			w.setOffsetwartosci(pc.getValueOffset());
		}

		//warunki <TOWARY>
		Set<String> currentConditionProducts = new HashSet<>();
		
		//Product
		if (pc.getProductId() != null) {
			w.getTowary().add(getTowar(pc.getProductId(), pc.getProductIndex()));
			currentConditionProducts.add(pc.getProductIndex());
		}
		//ProductGroups
		if (StringTools.isNullOrEmpty(pc.getProductGroupId()) == false) {
			// Group members are found through the promotion's product group map by the condition's
			// group ID.
			for (PromotionProduct pp : p.getProductGroupMap().get(pc.getProductGroupId()).getProducts()) {
				if (currentConditionProducts.add(pp.getProductIndex()) == false) {
					continue; //jak warunek był dodawany jako pojedynczy produkt, a też istnieje w grupie to go nie duplikujemy
				}
				w.getTowary().add(getTowar(pp.getProductId(), pp.getProductIndex()));
			}
		}
        
        conditionProducts.addAll(currentConditionProducts); //grupowanie produktów w warunkach i korzyściach danej promocji
		return w;
	}
	
	/**
	 * The benefit type decides which fields are filled. Discounts get a rebate type and value.
	 * Free-or-fixed-price benefits get a quantity and price taken from rebateQuantity and
	 * rebateValue. The product part is then either one Towar or parameter XML.
	 */
	private static Korzysc getKorzysc(PromotionBenefit pb, Promotion p, Set<String> conditionProducts) throws ParserConfigurationException {		
		Korzysc k = new Korzysc();
		
		// typkorzysci
		BenefitType benefitType = getBenefitType(pb, p);
		k.setTypkorzysci(benefitType.type());

		// typrabatu, wartoscrabatu
		if (EnumSet.of(BenefitType.ProductDiscount, BenefitType.BasketDiscount).contains(benefitType)) {
			RebateType rebateType = SapConverters.convertSapRebateTypeToMarket(pb.getRebateType());
			if (rebateType == null) {
				throw new InvalidDataException(pb, "Błędny typ rabatu dla danego typu korzyści");
			}
			k.setTyprabatu(rebateType.type());
			k.setWartoscrabatu(pb.getRebateValue());
		} else if (EnumSet.of(BenefitType.FreeOrFixedPriceProduct, BenefitType.FreeOrFixedPriceProductList).contains(benefitType)) {
			k.setTowarilosc(pb.getRebateQuantity());
			k.setTowarcena(pb.getRebateValue());
		}

		// <TOWAR>
		if (benefitType == BenefitType.FreeOrFixedPriceProduct) {
			// getBenefitType chose this type only when the product count was exactly 1. So the
			// product is either the benefit's own product or the first product of its group.
			if (pb.getProductId() != null) {
				k.setTowar(getTowar(pb.getProductId(), pb.getProductIndex()));
			} else { //groupid
				PromotionProduct pp = p.getProductGroupMap().get(pb.getProductGroupId()).getProducts().get(0); //grupa ma tylko jeden produkt
				k.setTowar(getTowar(pp.getProductId(), pp.getProductIndex()));
			}
		
		} else if (EnumSet.of(BenefitType.ProductDiscount, BenefitType.FreeOrFixedPriceProductList).contains(benefitType)) {
			// The benefit's own index and its group's indexes are gathered into one set, which is
			// compared with the condition indexes in getProductXml.
			Set<String> benefitProducts = new HashSet<>();
			
			if (pb.getProductId() != null) {
				benefitProducts.add(pb.getProductIndex());
			}			
			if (StringTools.isNullOrEmpty(pb.getProductGroupId()) == false) {
				for (PromotionProduct pp : p.getProductGroupMap().get(pb.getProductGroupId()).getProducts()) {
					benefitProducts.add(pp.getProductIndex());
				}				
			}			
			k.setParameters(getProductXml(benefitType, conditionProducts, benefitProducts));
		}
		
		k.setSposobrealizacji(1);
		return k;
	}

	/**
	 * The type depends on whether the rebate type converts. No conversion means a free or fixed
	 * price benefit, which needs a non-zero rebateQuantity. A converted type means a discount,
	 * which must have no rebateQuantity and a rebateValue of at least 0.01.
	 */
	private static BenefitType getBenefitType(PromotionBenefit pb, Promotion p) {
		RebateType rebateType = SapConverters.convertSapRebateTypeToMarket(pb.getRebateType());

		if (rebateType == null) { // NIE znaleziono rabatu
			if (pb.getRebateQuantity() == null || pb.getRebateQuantity() == 0)
				throw new InvalidDataException(pb, "Pole rebateQuantity musi być wypełnione dla danego typu korzyści");
			
			// Counts the products the benefit covers: one for its own product plus the size of its
			// group. E.g. a product plus a two-product group gives 3 and therefore a list.
			int productCount = 0;
			if (pb.getProductId() != null) { //productid
				productCount++;
			}
			if (StringTools.isNullOrEmpty(pb.getProductGroupId()) == false) {
				productCount += p.getProductGroupMap().get(pb.getProductGroupId()).getProducts().size();
			}
			return productCount == 1 ? BenefitType.FreeOrFixedPriceProduct : BenefitType.FreeOrFixedPriceProductList;
		
		} else { // znaleziono rabat
			if (pb.getRebateQuantity() != null && pb.getRebateQuantity() != 0)
				throw new InvalidDataException(pb, "Pole rebateQuantity nie może być wypełnione dla danego typu korzyści");

			if (pb.getRebateValue() < 0.01)
				throw new InvalidDataException(pb, "Dla danego typu korzyści wartość pola rebateValue musi być większa od 0");

			// A discount without a product or group applies to the whole basket.
			return pb.getProductId() == null && StringTools.isNullOrEmpty(pb.getProductGroupId()) == true
					? BenefitType.BasketDiscount : BenefitType.ProductDiscount;
		}
	}
	

	/**
	 * Builds a ProductsAndGroups document with one Product element per benefit index and returns
	 * it pretty-printed.
	 */
	private static String getProductXml(BenefitType benefitType, Set<String> conditionProducts, Set<String> benefitProducts) throws ParserConfigurationException {
		
		DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		
		Element products = doc.createElement("ProductsAndGroups");
		doc.appendChild(products);

		// For discounts, the list stays empty when the benefit and condition index sets are equal;
		// mutual containsAll is set equality. E.g. conditions {A, B} with a discount on {B, A}
		// give an empty element, while a discount on {A} gives one Product A. Free-or-fixed-price
		// lists always name their products.
		boolean emptyProductListDisallowed =
			EnumSet.of(BenefitType.FreeOrFixedPriceProduct, BenefitType.FreeOrFixedPriceProductList).contains(benefitType);
		if (emptyProductListDisallowed == false) { // lista produktów pozostaje pusta, gdy produkty korzyści są takie same jak produkty warunków
			if (conditionProducts.containsAll(benefitProducts) && benefitProducts.containsAll(conditionProducts)) {
				return XmlFormatter.prettifyNode(doc);
			}
		}

		// The order of the Product elements follows HashSet iteration order.
		for (String index : benefitProducts) {
			Element product = doc.createElement("Product");
			product.setAttribute("index", index);
			products.appendChild(product);
		}
		
		return XmlFormatter.prettifyNode(doc);
	}
}
