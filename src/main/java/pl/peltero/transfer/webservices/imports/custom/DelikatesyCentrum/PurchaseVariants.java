/*
 * Static helpers for purchase variants: one sorts a list in place by ascending purchase price, the
 * other passes XML building to PurchaseVariantsXmlCreator, which returns null for fewer than two
 * variants.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.util.Comparator;
import java.util.List;

import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.PurchaseVariant;

public class PurchaseVariants {
	public static String createPurchaseVariantsXml(List<PurchaseVariant> purchaseVariants) {
		return new PurchaseVariantsXmlCreator(purchaseVariants).createXml();
	}

	public static void sortVariants(List<PurchaseVariant> purchaseVariantList) {
		purchaseVariantList.sort(Comparator.comparing(PurchaseVariant::getPurchasePrice));
	}
}
