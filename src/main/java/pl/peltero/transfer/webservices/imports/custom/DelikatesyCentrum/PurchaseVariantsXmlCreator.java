/*
 * Serializes a list of purchase variants into a prettified XML string, with one variant element
 * per entry, each holding seven child tags in a fixed order. A list of zero or one variant yields
 * null instead of XML.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.util.List;

import pl.peltero.tools.XmlFormatter;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.PurchaseVariant;

class PurchaseVariantsXmlCreator {
	private final List<PurchaseVariant> purchaseVariants;

	public PurchaseVariantsXmlCreator(List<PurchaseVariant> purchaseVariants) {
		this.purchaseVariants = purchaseVariants;
	}

	public String createXml() {
		if (purchaseVariants.size() <= 1) return null;
		return XmlFormatter.prettifyXml(createTag("variants", serializeEveryVariant()));
	}

	private String serializeEveryVariant() {
		StringBuilder stringBuilder = new StringBuilder();

		for (PurchaseVariant purchaseVariant : purchaseVariants) {
			stringBuilder.append(createTag("variant", serializeSingleVariant(purchaseVariant)));
		}
		return stringBuilder.toString();
	}

	private static String serializeSingleVariant(PurchaseVariant purchaseVariant) {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(createTag("netPurchasePrice", purchaseVariant.getPurchasePrice()));
		// The measure unit is written as its enum constant name in lower case.
		stringBuilder.append(createTag("purchaseMeasureUnit", escapeXml(purchaseVariant.getMeasureUnitCode().name().toLowerCase())));
		stringBuilder.append(createTag("purchaseMeasureUnitRate", purchaseVariant.getOrderToSaleMeasureUnitFactor()));
		stringBuilder.append(createTag("logisticMinimum", purchaseVariant.getLogisticMinimum()));
		stringBuilder.append(createTag("catalogNetPurchasePrice", purchaseVariant.getCatalogNetPurchasePrice()));
		stringBuilder.append(createTag("supplierIndex", escapeXml(purchaseVariant.getSupplierProductIndex())));
		// The boolean is written as 1 or 0.
		stringBuilder.append(createTag("clearanceSale", purchaseVariant.getClearanceSale() ? 1 : 0));

		return stringBuilder.toString();
	}

	// Escapes markup characters in text taken from input data
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// Ampersands are replaced first; doing it later would turn the entities made for '<' and
		// '>' into '&amp;lt;' and '&amp;gt;'.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * A null value becomes a self-closing tag: ('logisticMinimum', null) gives <logisticMinimum/>,
	 * and ('clearanceSale', 1) gives <clearanceSale>1</clearanceSale>. Values go in through
	 * toString unescaped, so text fields pass through escapeXml first.
	 */
	private static String createTag(String tagName, Object value) {
		if (value != null) {
			return String.format("<%1$s>%2$s</%1$s>", tagName, value);
		} else {
			return String.format("<%1$s/>", tagName);
		}
	}
}
