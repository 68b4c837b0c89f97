/*
 * Groups a list of ProductFeatureValue entries under one product_id string; clear() nulls the id
 * and empties the list in place.
 */
package pl.peltero.transfer.imports.entities.productFeatures;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ProductFeaturesValuesContainer extends BaseImportEntity {
    @Override
    public void clear() {
        // Goes through setProduct_id rather than the field, so a subclass that overrides that
        // setter also sees the reset.
        setProduct_id(null);
        featuresInfo.clear();
    }

    public List<ProductFeatureValue> getFeaturesInfo() {
        return featuresInfo;
    }

    public void setFeaturesInfo(List<ProductFeatureValue> featuresInfo) {
        this.featuresInfo = featuresInfo;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    private String product_id;
    private List<ProductFeatureValue> featuresInfo = new ArrayList<>();
}
