/*
 * Package-private holder pairing a feature class id with its ProductFeatureType and
 * ProductFeatureRecipient; it carries no logic, and all three fields start null until set.
 */
package pl.peltero.transfer.webservices.imports.products;

import pl.peltero.business.productfeatures.ProductFeatureRecipient;
import pl.peltero.business.productfeatures.ProductFeatureType;

class FeatureClass {
	private Long id;
	private ProductFeatureType type;
	private ProductFeatureRecipient recipient;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ProductFeatureType getType() {
		return type;
	}

	public void setType(ProductFeatureType type) {
		this.type = type;
	}

	public ProductFeatureRecipient getRecipient() {
		return recipient;
	}

	public void setRecipient(ProductFeatureRecipient recipient) {
		this.recipient = recipient;
	}

}
