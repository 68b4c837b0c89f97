/*
 * Maps one purchase price into a WarunekZakupu. Dates, suggested price, promotion id and
 * additional-info XML are always set. When variants exist, the order fields come from the first
 * variant after sorting, and all variants are stored as XML. Product, supplier, user, recipient
 * and price list ids are left for the caller to fill in.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.sql.SQLException;

import javax.xml.parsers.ParserConfigurationException;

import pl.peltero.business.warunki.ConditionsAdditionalInfo;
import pl.peltero.i18n.Messages;
import pl.peltero.transfer.imports.entities.PurchaseConditionAdditionalInfo;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.PurchasePrice;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.PurchaseVariant;

public class ProductConditionFromProductPriceGetter {
    public static WarunekZakupu getPurchaseCondition(PurchasePrice purchasePrice, IPromotionLookup promotionLookup) throws Exception {
        WarunekZakupu purchaseCondition = new WarunekZakupu();
        purchaseCondition.setDataod(purchasePrice.getDateFrom());
        purchaseCondition.setDatado(purchasePrice.getDateTo());
        // Every new condition starts marked as not deleted.
        purchaseCondition.setBydeleted(0);
        purchaseCondition.setDsugcenasprz(purchasePrice.getSuggestedPrice());
        // The promotion is resolved before the variants are looked at, so an unknown promotion
        // GUID fails even for a price without variants.
        purchaseCondition.setLpromoref(getPromotionId(purchasePrice, promotionLookup));
        purchaseCondition.setAdditional_info_xml(getAdditionalInfoXml(purchasePrice));

        if (purchasePrice.getPurchaseVariantList() == null)
            return purchaseCondition;

        // The return value, if any, is ignored, so the order used below is whatever sortVariants
        // leaves in the caller's own list.
        PurchaseVariants.sortVariants(purchasePrice.getPurchaseVariantList());
        PurchaseVariant cheapestPurchaseVariant = purchasePrice.getPurchaseVariantList().get(0);
        purchaseCondition.setSindextowarudost(cheapestPurchaseVariant.getSupplierProductIndex());
        purchaseCondition.setDcenazak(cheapestPurchaseVariant.getPurchasePrice());
        // The order unit is stored as its code, taken from the variant's measure unit.
        purchaseCondition.setNjmzam(cheapestPurchaseVariant.getMeasureUnitCode().code());
        purchaseCondition.setDsztukwopak(cheapestPurchaseVariant.getOrderToSaleMeasureUnitFactor());
        purchaseCondition.setDcenakat(cheapestPurchaseVariant.getCatalogNetPurchasePrice());
        // The flag is stored as 1 or 0.
        purchaseCondition.setClearancesale(cheapestPurchaseVariant.getClearanceSale() ? 1 : 0);
        purchaseCondition.setLogisticminimum(cheapestPurchaseVariant.getLogisticMinimum());

        // Built from the same reordered list, so the XML lists variants in the order the first
        // pick came from.
        purchaseCondition.setPurchasevariant(PurchaseVariants.createPurchaseVariantsXml(purchasePrice.getPurchaseVariantList()));

        return purchaseCondition;
    }

    /**
     * A null GUID means no promotion. A GUID that the lookup cannot resolve throws
     * InvalidDataException rather than storing the price without its promotion.
     */
    private static Long getPromotionId(PurchasePrice purchasePrice, IPromotionLookup promotionLookup) throws SQLException {
        String promotionGuid = purchasePrice.getPromotionGuid();
        if (promotionGuid == null)
            return null;

        Long promotionId = promotionLookup.getPromoId(promotionGuid);

        if (promotionId == null)
            throw new InvalidDataException(Messages.tr("Brak promocji o GUIDzie \"{0}\"", promotionGuid));

        return promotionId;
    }

    /**
     * Copies seven descriptive price fields into PurchaseConditionAdditionalInfo and serialises
     * them with ConditionsAdditionalInfo. The XML is built for every price, whether or not those
     * fields are set.
     */
    private static String getAdditionalInfoXml(PurchasePrice purchasePrice) throws ParserConfigurationException {
        PurchaseConditionAdditionalInfo additionalInfo = new PurchaseConditionAdditionalInfo();

        additionalInfo.setIn_out(purchasePrice.getInOut());
        additionalInfo.setFlyer_page_number(purchasePrice.getFlyerPageNumber());
        additionalInfo.setProduct_with_photo(purchasePrice.getProductWithPhoto());
        additionalInfo.setPromotion_group(purchasePrice.getPromotionGroup());
        additionalInfo.setDelivery_department(purchasePrice.getDeliveryDepartment());
        additionalInfo.setAssortment_list_guid(purchasePrice.getAssortmentListGuid());
        additionalInfo.setSuggested_order_quantity(purchasePrice.getSuggestedOrderQuantity());

        return ConditionsAdditionalInfo.getAdditionalInfoXml(additionalInfo);
    }
}
