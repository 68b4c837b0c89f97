/*
 * Builds the XML tag string attached to a promotion: an <xml><Tags> wrapper holding one Item
 * element for each flag that is set.
 */
package pl.peltero.common.market.promotions;

import pl.peltero.transfer.imports.entities.Promocja;
import pl.peltero.transfer.webservices.entities.SimplePromotion;

public class TagsManager {
	private static final String openTags = "<xml><Tags>";
	private static final String closeTags = "</Tags></xml>";

	private static final String printPromotionLabelTag = "<Item><Tag>PrintPromotionLabelEnabled</Tag></Item>";
	private static final String excludeFromOrderProposedQuantityTag = "<Item><Tag>ExcludeFromOrderProposedQuantity</Tag></Item>";
	
	public static String getSimplePromotionTags(SimplePromotion promotion) {
		String tags = openTags;
		
		// Boolean.TRUE.equals treats a null flag as false, so with both flags unset the result is
		// just "<xml><Tags></Tags></xml>". With both set, the print-label item comes before the
		// exclusion item.
		if (Boolean.TRUE.equals(promotion.getPrintPromotionLabel()))
			tags += printPromotionLabelTag;
		
		if (Boolean.TRUE.equals(promotion.getExcludeFromOrderProposedQuantity()))
			tags += excludeFromOrderProposedQuantityTag;
		
		tags += closeTags;
		
		return tags;
	}
	
	/**
	 * Import-side promotions carry only the print-label flag, so this variant adds at most one
	 * item.
	 */
	public static String getPromotionTags(Promocja promotion) {
		String tags = openTags;
		
		if (Boolean.TRUE.equals(promotion.getPrint_promotion_label_enabled()))
			tags += printPromotionLabelTag;
		
		tags += closeTags;
		
		return tags;
	}
}
