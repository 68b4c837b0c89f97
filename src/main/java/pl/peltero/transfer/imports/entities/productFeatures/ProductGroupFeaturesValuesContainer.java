/*
 * Groups a list of ProductGroupFeatureValue entries under one group_id string, with a clear() that
 * nulls the id and empties the list.
 */
package pl.peltero.transfer.imports.entities.productFeatures;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ProductGroupFeaturesValuesContainer extends BaseImportEntity {
    @Override
    public void clear() {
        group_id = null;
        // Empties the existing list rather than assigning a new one, so a list passed to
        // setFeaturesInfo is emptied too.
        featuresInfo.clear();
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public List<ProductGroupFeatureValue> getFeaturesInfo() {
        return featuresInfo;
    }

    public void setFeaturesInfo(List<ProductGroupFeatureValue> featuresInfo) {
        this.featuresInfo = featuresInfo;
    }

    private String group_id;
    private List<ProductGroupFeatureValue> featuresInfo = new ArrayList<>();
}
