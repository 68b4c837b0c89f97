/*
 * Builds a Towar import entity from a web-service Product, copying scalar fields one to one and
 * resolving each measure unit either from its explicit id or, when that id is null, from the SAP
 * unit code via SapConverters. The VAT rate list is then sorted into three outcomes: a warning in
 * result, the product's current rate, or a dated ZmianaVAT appended to the caller's
 * vatRateChangeList. Conversion fails with InvalidDataException when no rate applies today. PLU
 * codes, set components and extra measure units are then copied into the Towar's own lists.
 */
package pl.peltero.transfer.webservices.imports.products;

import java.util.List;

import pl.peltero.business.towar.PluStatus;
import pl.peltero.business.towar.VatRates;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.JednostkaMiary;
import pl.peltero.transfer.imports.entities.Skladnik;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.entities.ZmianaVAT;
import pl.peltero.transfer.webservices.entities.MeasureUnit;
import pl.peltero.transfer.webservices.entities.Plu;
import pl.peltero.transfer.webservices.entities.ProductSetItem;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.VatRate;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.tools.SapConverters;

public class ProductToImportEntity {

	/**
	 * Both vatRateChangeList and result are filled in place, so the caller must pass mutable
	 * instances and read the future VAT changes and warnings from them after the call.
	 */
	public static Towar getTowar(final pl.peltero.transfer.webservices.entities.Product p, List<ZmianaVAT> vatRateChangeList, Result result) {
		final Towar towar = new Towar();
		towar.setSartindex(p.getProductIndex());
		towar.setSgrindex(p.getHierarchyIndex());
		towar.setSnazwa(p.getName());
		towar.setSkrnazwa(p.getReceiptName());
		towar.setBytyp(p.getProductType());
		// An explicit unit id wins over the SAP code; the same fallback is used for the base,
		// label, PLU and extra measure units below.
		towar.setNjmsprz(p.getSaleMeasureUnitId() != null ? p.getSaleMeasureUnitId() : SapConverters.convertSapMeasureUnitToMarket(p.getSapSaleMeasureUnitCode()).code());
		towar.setBwagowy(p.getWeighted());
		towar.setNstatusaktywnosci(p.getActivityStatus());
		// Stored as 1 or 0 rather than as a boolean.
		towar.setByrabatowy(p.getDiscountable() ? 1 : 0);
		towar.setBwielecen(p.getMultiPrice());
		towar.setNjmbase(p.getBaseMeasureUnitId() != null ? p.getBaseMeasureUnitId() : SapConverters.convertSapMeasureUnitToMarket(p.getSapBaseMeasureUnitCode()).code());
		towar.setNjmporown(p.getLabelMeasureUnitId() != null ? p.getLabelMeasureUnitId() : SapConverters.convertSapMeasureUnitToMarket(p.getSapLabelMeasureUnitCode()).code());
		towar.setDprzeliczniksprz2base(p.getSaleToBaseMeasureUnitFactor());
		towar.setDprzeljmporown(p.getSaleToLabelMeasureUnitFactor());
		towar.setSmarka(p.getBrand());
		towar.setNmarza(p.getMargin());
		towar.setSindexopak(p.getPackageProductIndex());
		towar.setGlownydostawcaguid(p.getMainSupplierGuid());
		towar.setByeletyk(p.getElectronicLabel());
		towar.setNokresusred(p.getMeanCalculationPeriod());
		towar.setBetykieta(p.getLabel());
		towar.setNtypetykiety(p.getLabelType());
		towar.setBmetka(p.getTicket());
		towar.setNtypmetki(p.getTicketType());
		towar.setSisbn(p.getIsbn());
		towar.setNiloscpierwzam(p.getFirstOrderQuantity());
		towar.setNzapasdnimin(p.getMinStockInDays());
		towar.setNzapasdniopt(p.getOptStockInDays());
		towar.setBcenaotwarta(p.getSalePriceOpen());
		towar.setSinfo(p.getInfo());
		towar.setSpkwiu(p.getPkwiu());
		towar.setNszerokosc(p.getWidth());
		towar.setNwysokosc(p.getHeight());
		towar.setNglebokosc(p.getDepth());
		towar.setDobjetosc(p.getVolume());
		towar.setNokresprzydatnosci(p.getFreshnessInDays());
		towar.setNsposobzam(p.getOrderingMethod());
		towar.setSsposobzamarg(p.getOrderingMethodParams());
		towar.setMinstockinsaleunit(p.getMinStockInSaleUnit());
		towar.setSskladsurowcowytowaru(p.getIngredients());
		towar.setNsaleagelimit(p.getSaleAgeLimit());
		towar.setNpurchaseagelimit(p.getPurchaseAgeLimit());
		towar.setByweighttype(p.getWeighttype());
		towar.setBincreasedrisk(p.getIncreasedRisk());
		// Unlike the discountable flag, a null here stays null instead of becoming 0.
		towar.setBselfservicenotallowed(p.getSelfServiceNotAllowed() != null ? (p.getSelfServiceNotAllowed() ? 1 : 0) : null);
		towar.setQuantityrequired(p.getQuantityRequired());
		towar.setNsecurityweight(p.getSecurityWeight());
		towar.setNweighttolerance(p.getWeightTolerance());
		towar.setWeight(p.getWeight());
		towar.setBwielewydan(p.getMultipleIssues());
		towar.setAlternativevatrate(p.getAlternativeVatRate());
		towar.setNokresprzydatnoscimag(p.getWarehouseFreshnessInDays());
		towar.setOrderingmandatory(p.getOrderingMandatory());
		towar.setExcludedfromsetcompensation(p.getExcludedFromSetCompensation());
		towar.setMaximalstock(p.getMaximalStock());
		towar.setStockmanagement(p.getStockManagement());
		towar.setLinked_product_quantity(p.getLinkedProductQuantity());
		for (VatRate importRate : p.getVatRateList()) {
			Integer vatRateId = importRate.getVatRateId() != null ? importRate.getVatRateId() : SapConverters.convertSapRateToMarket(importRate.getSapVatRateCode());
			pl.peltero.business.towar.VatRate marketRate = VatRates.getInstance().get(vatRateId);
			// Today, begin and end are compared as the integer parts of their TDateTime values, so
			// any fractional part is dropped.
			int currentDate = DateTime.getCurrentTDateTime().intValue();
			int beginDate = DateTime.getTDateTime(importRate.getBeginDate()).intValue();
			final int endDate = DateTime.getTDateTime(importRate.getEndDate()).intValue();
			if(endDate < currentDate){
				result.getWarningMessages().add(Messages.tr("Stawka Vat {0} obowiązuje w przeszłości i nie zostanie zaimportowana.", marketRate));
			} else {
				// Clamping makes a rate that started in the past be checked against today.
				// Example: with today 100, begin 90 and end 120, begin becomes 100, the rate is
				// valid now and becomes the product's VAT; with begin 110 it stays 110 and the
				// rate goes to the change list.
				beginDate = Math.max(beginDate, currentDate);
				if(! marketRate.isValidForProduct(beginDate)) {
					result.getWarningMessages().add(Messages.tr("Stawka Vat {0} nie obowiązuje dla towaru w dniu {1} i nie zostanie zaimportowana.", marketRate, DateTime.getDate(beginDate)));
				} else if(currentDate >=beginDate && currentDate <= endDate) {
					// After the clamp and the past-rate check, the branch above holds only when
					// beginDate equals today, so only rates starting later reach the change list.
					// When more than one rate covers today, the last one in the list overwrites
					// the earlier ones.
					towar.setByvat(marketRate.toInt());
				} else {
					final ZmianaVAT zv = new ZmianaVAT();
					zv.setByvat(marketRate.toInt());
					// The change keeps the original begin date, not the clamped integer value.
					zv.setDdata(importRate.getBeginDate());
					zv.setSartindex(p.getProductIndex());
					vatRateChangeList.add(zv);
				}
			}
		}
		// Future changes already added to vatRateChangeList stay there even when this exception is
		// thrown.
		if(towar.getByvat() == null ){
			throw new InvalidDataException("[Product] Brak aktualnej stawki VAT przypisanej do towaru.");
		}
		for (Plu plu : p.getPluList()) {
			final pl.peltero.transfer.imports.entities.Plu marketPlu = new pl.peltero.transfer.imports.entities.Plu();
			marketPlu.setSplu(plu.getPluCode());
			marketPlu.setNjm(plu.getMeasureUnitId() != null ? plu.getMeasureUnitId() : SapConverters.convertSapMeasureUnitToMarket(plu.getSapMeasureUnitCode()).code());
			// Every imported PLU starts with status NOWE.
			marketPlu.setStatus(PluStatus.NOWE);
			towar.getPluList().add(marketPlu);
		}
		for (ProductSetItem setItem : p.getProductSetItemList()) {
			final Skladnik marketSetItem = new Skladnik();
			marketSetItem.setSartindex(setItem.getProductIndex());
			marketSetItem.setDilosc(setItem.getQuantity());
			towar.getSkladnikList().add(marketSetItem);
		}
		for (MeasureUnit mu : p.getMeasureUnitList()) {
			final JednostkaMiary jm = new JednostkaMiary();
			jm.setNjm(mu.getMeasureUnitId() != null ? mu.getMeasureUnitId() : SapConverters.convertSapMeasureUnitToMarket(mu.getSapMeasureUnitCode()).code());
			jm.setDprzelicznik(mu.getFactor());
			towar.getJednostkaMiaryList().add(jm);
		}
		return towar;
	}

}
