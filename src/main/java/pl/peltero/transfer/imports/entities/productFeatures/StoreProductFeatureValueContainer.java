/*
 * Adds a recipient_id string to the product feature container; clear() first runs the parent reset
 * of product_id and featuresInfo, then nulls recipient_id.
 */
package pl.peltero.transfer.imports.entities.productFeatures;

public class StoreProductFeatureValueContainer extends ProductFeaturesValuesContainer {
    @Override
    public void clear() {
        super.clear();
        recipient_id = null;
    }

    public String getRecipient_id() {
        return recipient_id;
    }

    public void setRecipient_id(String recipient_id) {
        this.recipient_id = recipient_id;
    }

    private String recipient_id;
}
